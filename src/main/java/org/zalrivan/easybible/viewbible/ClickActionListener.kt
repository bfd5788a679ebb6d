package org.zalrivan.easybible.viewbible

import android.view.View
import org.zalrivan.easybible.util.ResourceUtils
import app.analytics.ToastHelper
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment
import org.zalrivan.easybible.viewbible.gotobible.GridChapterFragment
import org.zalrivan.easybible.base.adapter.BaseViewHolder

/**
 * The meaning and types of first, second and third depend on kind; wrong types throw
 * ClassCastException on click.
 */
class ClickActionListener(
        val first: Any?,
        val kind: Int,
        val second: Any?,
        val third: Any?
) : View.OnClickListener {

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    override fun onClick(v: View?) {
        when (kind) {
            // Kind 0: copies title and content on two lines, shows a toast and calls f on the
            // activity popup if present.
            0 -> {
                val title: CharSequence = first as CharSequence
                val content: CharSequence = second as CharSequence
                val activity: HighlightListActivity = third as HighlightListActivity
                TextHelper.copyToClipboard("$title\n$content")
                ToastHelper.showToastWithIcon(ResourceUtils.getString(R.string.msg_toast_note_copied))
                activity.popup?.dismiss()
            }
            else -> {
                val adapter = first as androidx.recyclerview.widget.RecyclerView.Adapter<*>
                /*
                  Invoked when the user clicks a chapter in the chapter grid.
                 */
                val fragment = second as GridChapterFragment
                val holder: BaseViewHolder = third as BaseViewHolder
                // Force row redraw on previously selected chapter.
                adapter.notifyItemChanged(fragment.selectedChapter - 1)
                // Update instance variable and force row redraw on new selected chapter.
                fragment.selectedChapter = holder.layoutPosition + 1
                adapter.notifyItemChanged(holder.layoutPosition)
                // Navigation happens only when the parent fragment is a GotoFragment; it throws if
                // no book is loaded.
                fragment.parentFragment?.takeIf { it is GotoFragment }?.let {
                    (it as GotoFragment).apply {
                        this.navigateTo(fragment.currentBook!!, fragment.selectedChapter, true);
                    }
                }
            }
        }
    }
}
