/*
 * Builds the font manager's mixed list of String headers and Font items whenever the font LiveData
 * emits. Fonts with downloadStatus 3 follow a title header, and the downloading fonts plus their
 * hint header are placed above that group.
 */
package org.zalrivan.easybible.user

import androidx.lifecycle.Observer

import org.zalrivan.easybible.R
import org.zalrivan.easybible.easyread.entity.Font
import org.zalrivan.easybible.util.font.FontDownloadManager
import org.zalrivan.easybible.view.LoadingLayout

class FontListObserver(val fragment: FontDownloadManagerFragment) : Observer<List<Font>> {
    companion object {
        private const val FONT_LIST_INDEX = 0
    }

    override fun onChanged(fonts: List<Font>) {
        // Example: two stored fonts f1, f2 and one download d1 give [title (2), f1, f2], then
        // [hint (1), d1, title (2), f1, f2]. An empty group adds no header.
        val items = fonts.filter { font -> font.downloadStatus == 3 }
            .let { list ->
                list.size.let { size ->
                    list.toMutableList<Any>().apply {
                        if (size > 0) {
                            add(FONT_LIST_INDEX, "${fragment.fontTitle} ($size)")
                        }
                    }
                }
            }.let { list ->
                FontDownloadManager.downloadingFonts.map { it.deepClone() as Any }
                    .let { downList ->
                        downList.size.let { size ->
                            list.toMutableList().apply {
                                if (size > 0) {
                                    add(FONT_LIST_INDEX, "${fragment.fontHint} ($size)")
                                    // The downloads go in at index 1, right after their header and
                                    // before the title header.
                                    addAll(1, downList)
                                }
                            }
                        }
                    }
            }
        fragment.fontAdapter.submitList(items)
        // Forces a full rebind after the submit, since headers and counts may change without any
        // row identity changing.
        fragment.fontAdapter.notifyDataSetChanged()
        // A non-empty list shows the layout's extra children; an empty one shows its content
        // child.
        if (items.isNotEmpty()) {
            (fragment.getCachedView(R.id.loading_layout) as LoadingLayout).showExtraChildren()
        } else {
            (fragment.getCachedView(R.id.loading_layout) as LoadingLayout).showContentChild()
        }
    }
}
