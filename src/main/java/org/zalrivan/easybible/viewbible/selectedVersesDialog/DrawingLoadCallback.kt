/*
 * Receives one page of online drawings. It appends them to the dialog's adapter, advances the
 * dialog's page counter and ends the refresh layout's load-more state, turning load-more off after
 * the last page.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog

import net.melsatia.ResultCallback
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.analytics.NetworkUtils2
import app.analytics.ToastHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.OnlineDrawing
import org.zalrivan.easybible.view.LanguageUtils

internal class DrawingLoadCallback(private val dialog: DialogOnVersesSelected) :
        ResultCallback() {
    /**
     * Always ends the load-more spinner, but shows a toast only when the device is offline.
     */
    override fun showError(msg: String?) {
        dialog.rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        if (!NetworkUtils2.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.app_no_internet))
        }
    }

    override fun showResult(result: Any?) {
        // A null or non-OnlineDrawing result throws here.
        val drawing = result as OnlineDrawing
        dialog.rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        // A status of 1 with a non-null list counts as success. editImageAdapter must be set, or
        // the !! throws.
        if (drawing.status == 1 && drawing.drawings != null) {
            dialog.editImageAdapter!!.addData(drawing.drawings)
            dialog.editImageAdapter!!.notifyDataSetChanged()

            // Page 2 of 3 moves the counter to 3. At 3 of 3, load-more is ended and disabled.
            if (dialog.drawingPage < drawing.totalPage) {
                dialog.drawingPage++
            } else {
                dialog.rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMoreWithNoMoreData()
                dialog.rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
            }

        } else if (!NetworkUtils2.isConnected()) {
            ToastHelper.showToast(LanguageUtils.getString(R.string.app_no_internet))
        }
    }
}
