package listeners

import android.widget.CompoundButton
import org.zalrivan.easybible.popup.GotoThreeDotPopup

/** The "show verses" switch of the go-to menu: keeps the choice and tells the go-to screen. */
class ShowVersesCheckedChangeListener(private val popup: GotoThreeDotPopup) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        popup.showVerses = isChecked
        popup.onVersesChanged?.invoke(isChecked)
    }
}
