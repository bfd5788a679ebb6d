package ui.animation

import android.widget.RadioGroup
import org.zalrivan.easybible.R
import org.zalrivan.easybible.popup.GotoThreeDotPopup

class StyleGroupListener(private val popup: GotoThreeDotPopup) :
    RadioGroup.OnCheckedChangeListener {

    /**
     * Reports true only for rb_grid_style; any other id, including -1 when the group is cleared,
     * reports false.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, checkedId: Int) {
        popup.onVersesChanged?.invoke(checkedId == R.id.rb_grid_style)
    }
}
