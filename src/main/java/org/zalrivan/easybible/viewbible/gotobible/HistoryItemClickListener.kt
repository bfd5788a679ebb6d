/*
 * Handles a tap on one history row: passes the row's bcv to the fragment's onHistorySelected
 * callback if one is set, dismisses the dialog, then logs an analytics event tagged with the
 * current language.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.view.View
import androidx.core.os.bundleOf
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.entity.VBHistory
import org.zalrivan.easybible.view.LanguageUtils

class HistoryItemClickListener(
    private val owner: HistoryFragment,
    private val item: VBHistory
) : View.OnClickListener {

    override fun onClick(v: View) {
        owner.onHistorySelected?.invoke(item.bcv)
        owner.dismiss()
        App.instance.getFirebaseAnalytics().logEvent(
            "读经历史记录点击", bundleOf(
                "语言" to LanguageUtils.getLanguage()
            )
        )
    }

}
