/*
 * Runnable dispatching on kind: 0 builds the filter PopupWindow of an AskQuestionActivity, 1
 * pauses a MusicPlayerService, and any other value opens an EasyReadSearchActivity search view.
 */
package org.zalrivan.easybible.ask

import android.content.ContextWrapper
import android.view.WindowManager
import android.widget.PopupWindow
import org.zalrivan.easybible.R
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService
import org.zalrivan.easybible.easyread.search.EasyReadSearchActivity

class PopupRunnable(private val context: ContextWrapper, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                context as AskQuestionActivity
                // The popup is only created and stored here, not shown.
                context.filterPopup = PopupWindow(context).apply {
                    isOutsideTouchable = true
                    // Width is the question field's width plus popupOffsetY; a 600 px field with
                    // offset 40 gives 640.
                    width = context.etQuestion.width + context.popupOffsetY
                    height = context.popupMaxHeight
                    contentView = context.filterRecyclerView

                    // The popup asks for the input method and resizes around the soft keyboard.
                    softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
                    setBackgroundDrawable(context.resources.getDrawable(R.drawable.retro_popup))
                }
            }

            1 -> {
                context as MusicPlayerService
                context.pausePlayback()
            }

            else -> {
                // Any kind other than 0 or 1 needs an EasyReadSearchActivity, or this cast throws.
                EasyReadSearchActivity.openSearchView(context as EasyReadSearchActivity)
            }
        }
    }
}
