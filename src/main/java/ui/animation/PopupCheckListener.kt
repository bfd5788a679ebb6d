/*
 * Forwards each checked-state change to the popup's onStyleChanged callback, doing nothing when
 * that callback is null.
 */
package ui.animation

import android.widget.CompoundButton
import org.zalrivan.easybible.popup.GotoThreeDotPopup

class PopupCheckListener(private val popup: GotoThreeDotPopup) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(compoundButton: CompoundButton?, checked: Boolean) {
        popup.onStyleChanged?.invoke(checked)
    }
}
