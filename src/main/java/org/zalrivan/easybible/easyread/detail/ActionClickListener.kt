/*
 * Handles clicks for three roles chosen by the integer given at construction, casting the untyped
 * data to the type that role expects. Type 0 treats data as a label, starts EasyReadListActivity
 * with it and records an analytics event. Type 1 treats it as a BaseViewHolder and puts its
 * et_label editor in focus. Any other value treats it as a HistoryFragment and shows a
 * confirmation dialog. The data's runtime type must match the code, or the cast throws
 * ClassCastException.
 */
package org.zalrivan.easybible.easyread.detail

import org.zalrivan.easybible.base.adapter.BaseViewHolder
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.EventTracker
import dialog.AppAlertDialogBuilder
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.list.EasyReadListActivity
import org.zalrivan.easybible.view.MyEditView
import org.zalrivan.easybible.viewbible.gotobible.ClearHistoryListener
import org.zalrivan.easybible.viewbible.gotobible.HistoryFragment

class ActionClickListener(private val data: Any, private val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // 0 opens the article list of a tag, 1 focuses the label editor, otherwise asks to clear the history
        when (type) {
            0 -> {
                val label = data as String
                val context = v.context
                val intent = Intent(context, EasyReadListActivity::class.java).apply {
                    // The same label string is passed as both the title and the tag extra.
                    putExtra("title", label)
                    putExtra("tag", label)
                    // The cast picks the String overload of putExtra, since a bare null would
                    // match several overloads; the category extra is present but null.
                    putExtra("category", null as String?)
                }
                context.startActivity(intent)
                EventTracker.trackEasyReadArticleSimple(4, null)
            }
            1 -> {
                val holder = data as BaseViewHolder
                holder.containerView.findViewById<MyEditView>(R.id.et_label).apply {
                    // Focusability is switched on first because requestFocus does nothing on a
                    // view that cannot take focus.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                }
                // The keyboard is shown only after the editor holds focus, so typing goes into
                // et_label.
                KeyboardUtils.showSoftInput(holder.containerView.findViewById<MyEditView>(R.id.et_label))
            }
            else -> {
                val fragment = data as HistoryFragment
                // The fragment must be attached when clicked; a null context throws at the `!!`.
                val context = fragment.context!!
                AppAlertDialogBuilder(context).apply {
                    setTitleText(ResourceUtils.getString(R.string.clear_history_confirm_title, fragment.context))
                    // Clearing happens only through ClearHistoryListener when the positive button
                    // is pressed; the negative button has no listener.
                    setPositiveButton(ResourceUtils.getString(R.string.clear, null), ClearHistoryListener(fragment))
                    setNegativeButton(ResourceUtils.getString(R.string.cancel, null), null)
                }.show()
            }
        }
    }
}
