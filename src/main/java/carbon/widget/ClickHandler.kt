/*
 * One click listener serves four targets, chosen by kind. Kind 0 shows a floating button's menu,
 * kinds 1 and 2 hand off to a fragment and an activity, and any other kind reports a
 * GotoFragment's selection.
 */
package carbon.widget

import android.view.View

import org.zalrivan.easybible.easyread.home.EasyReadPageFragment
import org.zalrivan.easybible.livechat.ChatActivity
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment

class ClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> (target as FloatingActionButton).floatingMenu.show()
            1 -> EasyReadPageFragment.handleClick(target as EasyReadPageFragment)
            2 -> (target as ChatActivity).handleClick()
            else -> {
                val target_ = target as GotoFragment
                // Falls back to the first book when none is selected. dismiss still runs when
                // onBookSelected is null.
                target_.onBookSelected?.invoke(
                    target_.bookFragment.selectedBook
                        ?: target_.books[0], target_.chapterFragment.selectedChapter,
                    listOf(target_.verseFragment.selectedVerse)
                )
                target_.dismiss()
            }
        }
    }
}
