/*
 * Copies text typed in a survey row's reply field into that question's content. For a required
 * question it adds or removes the question id in requiredIds, then refreshes progress.
 */
package org.zalrivan.easybible.more

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyModel

class SurveyReplyWatcher( val container: BaseViewHolder,
                          val item: SurveyModel.ListBean,
                          val activity: SurveyActivity):TextWatcher{
	override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
	}

	override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
	}

	override fun afterTextChanged(editable: Editable?) {
		// Changes made while the field is unfocused are ignored and leave content unchanged.
		if (container.containerView.findViewById<EditText>(R.id.et_reply).hasFocus()){
			item.content = editable.toString().trim()
			if (item.required == "1"){
				// Whitespace-only input trims to empty, so "  " counts as unanswered and removes
				// the id.
				if (item.content.isNullOrEmpty()){
					activity.requiredIds.remove(item.id)
				}else{
					activity.requiredIds.add(item.id)
				}
				activity.updateProgress()
			}
		}
	}

}
