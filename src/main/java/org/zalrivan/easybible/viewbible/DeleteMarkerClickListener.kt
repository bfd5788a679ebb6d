/*
 * Opens the delete dialog for a highlight row. The item popup is closed first. The dialog's
 * confirm button carries a HighlightDeleteListener built with the same position, marker, adapter
 * and activity, so the actual removal happens only there.
 */
package org.zalrivan.easybible.viewbible

import org.zalrivan.easybible.R
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import android.view.View
import org.zalrivan.easybible.util.ResourceUtils
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.model.Marker

class DeleteMarkerClickListener(
    private val position: Int,
    private val marker: Marker,
    private val adapter: BaseListAdapter<Marker>,
    private val activity: HighlightListActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.popup?.dismiss()
        AppAlertDialogBuilder(activity).apply {
            setTitleText(ResourceUtils.getString(R.string.delete_highlight, null))
            setPositiveButtonText(
                ResourceUtils.getString(R.string.confirm_delete, null),
                HighlightDeleteListener(position, marker, adapter, activity)
            )
            // The cancel button gets no listener, so nothing is deleted when the user backs out.
            setNegativeButtonText(ResourceUtils.getString(R.string.cancel, null), null)
        }.show()
    }
}
