/*
 * Routes a click by type: 0 switches the three-dot popup to list style and reports it; any other
 * value asks the bookmark editor to add labels.
 */
package ui.animation

import android.view.View
import android.widget.RadioGroup
import org.zalrivan.easybible.R
import org.zalrivan.easybible.popup.GotoThreeDotPopup
import org.zalrivan.easybible.viewbible.EditBMFragment

/**
 * target must match type, or the cast throws.
 */
class OnAddLabelClickListener(private val target: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val popup = target as GotoThreeDotPopup
                // Selecting the list always reports false, the counterpart of the grid selection.
                popup.findViewById<RadioGroup>(R.id.rg_style_group).check(R.id.rb_list_style)
                popup.onVersesChanged?.invoke(false)
            }
            else -> (target as EditBMFragment).onAddLabelsClick()
        }
    }
}
