/*
 * Attaches a new SurveyReplyWatcher to a survey row's reply field when the field gains focus, and
 * detaches it when focus leaves. The shared Ref.ObjectRef carries the watcher from the gain to the
 * loss, so removal targets the instance that was added.
 */
package org.zalrivan.easybible.more

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import kotlin.jvm.internal.Ref
import org.zalrivan.easybible.R
import org.zalrivan.easybible.api.entity.SurveyModel

class SurveyFocusListener(val textWatcher: Ref.ObjectRef<TextWatcher>,
                          val holder: BaseViewHolder,
                          val item: SurveyModel.ListBean,
                          val activity: SurveyActivity): View.OnFocusChangeListener{
	override fun onFocusChange(view: View?, hasFocus: Boolean) {
		if (hasFocus){
			holder.containerView.findViewById<EditText>(R.id.et_reply).run {
				SurveyReplyWatcher(holder, item, activity).let {
					addTextChangedListener(it)
					textWatcher.element = it
				}
			}
		}else{
			// Removes whichever watcher the ref holds, which is the one stored on the latest focus
			// gain.
			holder.containerView.findViewById<EditText>(R.id.et_reply).removeTextChangedListener(textWatcher.element)
		}
	}
}
