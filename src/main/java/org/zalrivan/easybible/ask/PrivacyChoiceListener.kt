/*
 * Forwards a radio-group change to the popup's callback, passing true exactly when the anonymous
 * button is checked.
 */
package org.zalrivan.easybible.ask

import android.widget.RadioGroup
import org.zalrivan.easybible.R

class PrivacyChoiceListener(
    val listener: (ask: PrivacyPopup, anonym: Boolean) -> Unit,
    val popup: PrivacyPopup
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        listener(popup, checkedId == R.id.rb_anonymous)
    }
}
