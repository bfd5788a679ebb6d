/*
 * Click handler that toggles the given CheckBox rather than the clicked view, then reports that
 * box's new checked state and id to the callback.
 */
package org.zalrivan.easybible.more

import android.view.View
import android.widget.CheckBox

class CheckBoxClickListener(val view: View, val checkedChangeListener: (Boolean, Int) -> Unit):View.OnClickListener {
	override fun onClick(clicked: View?) {
		val cb = view as CheckBox
		cb.toggle()
		checkedChangeListener(cb.isChecked, cb.id)
	}
}
