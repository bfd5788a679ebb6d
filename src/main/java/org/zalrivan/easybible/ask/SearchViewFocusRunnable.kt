/*
 * Runs one of two posted actions chosen by kind: kind 0 opens the soft keyboard on the
 * AskSearchActivity search field, and any other kind fits the ImageEditorActivity text to its
 * image.
 */
package org.zalrivan.easybible.ask

import ui.base.BaseActivity
import com.blankj.utilcode.util.KeyboardUtils
import com.lapism.searchView.SearchView
import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity

class SearchViewFocusRunnable(val target: BaseActivity, val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as AskSearchActivity).run {
                findViewById<SearchView>(R.id.search_view)?.apply {
                    // The keyboard is skipped in layout edit mode and when the search view is
                    // missing.
                    if (!isInEditMode) {
                        KeyboardUtils.showSoftInput(searchEditText)
                    }
                }
            }
            else -> (target as ImageEditorActivity).run {
                ImageEditorActivity.fitTextToImage(this)
            }
        }
    }
}
