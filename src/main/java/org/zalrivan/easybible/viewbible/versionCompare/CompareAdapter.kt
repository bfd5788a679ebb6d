/*
 * Shows one row per verse of the current chapter, each holding that verse's text from every
 * compared version in a nested list. Per-row state lives in adapter fields: checkedStates for
 * selection, attentionPositions with attentionTime for one highlighted verse, and the mark arrays
 * that loadMarks fills. Only the payload overload of onBindViewHolder binds rows; a full bind
 * builds the nested list and the MarkerView, while the "refreshMarks" payload re-applies only
 * checked state and marks. onAttachedToRecyclerView must run before highlightItem or
 * unCheckAllVerses, since both walk mRecyclerView's children.
 */
package org.zalrivan.easybible.viewbible.versionCompare

import android.util.SparseBooleanArray
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import ext.doOnChildAttached
import app.analytics.ErrorReportSender
import statusbar.StatusBarConfig
import java.util.ConcurrentModificationException
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.SingleChapterVerses
import org.zalrivan.easybible.model.Version
import org.zalrivan.easybible.util.ColorParser.HighlightColor
import org.zalrivan.easybible.util.ReadFontUtil
import org.zalrivan.easybible.view.MarkerView
import org.zalrivan.easybible.view.VersesTextRV
import org.zalrivan.easybible.view.VersesView
import org.zalrivan.easybible.viewbible.selectedVersesDialog.DialogOnVersesSelected
import org.zalrivan.easybible.base.adapter.BaseViewHolder

class CompareAdapter : BaseListAdapter<Int>() {
  override fun getItemLayoutId() = R.layout.item_verse_compare

  override fun getItemCount() = verseCount

  /**
   * The navigation bar height counts only when the status bar is translucent; otherwise it is 0,
   * so the scroll limit below subtracts nothing for it.
   */
  val navBarHeight = BarUtils.getNavBarHeight().takeIf { StatusBarConfig.translucent } ?: 0
  val statusBarHeight = BarUtils.getStatusBarHeight()

  lateinit var mRecyclerView: RecyclerView

  var chapter: Int = 0
  /**
   * getItemCount returns this value, so rows exist only for positions 0 until verseCount.
   */
  var verseCount = 0

  var mVersionList: List<Version> = listOf()
  var titles: List<String> = listOf()
  /**
   * Aligned by index with mVersionList; a null entry gives no text, so that version is left out of
   * every row.
   */
  var chapterVerses: List<SingleChapterVerses?> = listOf()
  /**
   * Indexed by row position, which is the verse number minus one; null means no markers were
   * found, and bindMarks then shows 0 for every row.
   */
  private var bookmarkCounts: IntArray? = null
  private var noteCounts: IntArray? = null
  var highlights: Array<HighlightColor?>? = null


  override fun convert(holder: BaseViewHolder, item: Int) {
  }

  /**
   * Keyed by row position; a position that was never put reads as false.
   */
  val checkedStates = SparseBooleanArray()

  /**
   * Holds at most one position, the last one set by highlightItem; rows not in it get time 0L.
   */
  val attentionPositions = ArrayList<Int>()
  var attentionTime: Long = 0

  /**
   * index is 1-based, so verse 1 maps to row 0; an index of 0 or above verseCount changes nothing.
   * Only attached rows are updated here; rows that attach later get the same time from the hook in
   * onAttachedToRecyclerView.
   */
  fun highlightItem(index: Int) {
    val target = index - 1
    if (target >= 0 && target < verseCount) {
      attentionPositions.clear()
      attentionPositions.add(target)

      attentionTime = System.currentTimeMillis()

      mRecyclerView.apply {
        for (i in 0 until childCount) {
          val itemView = getChildAt(i) ?: continue
          val position = getChildLayoutPosition(itemView)
          // This local shadows the field; 0L is passed to every row but the target, which clears
          // their highlight.
          val attentionTime = if (attentionPositions.contains(position)) {
            attentionTime
          } else 0L
          val rv_verses = itemView.findViewById<VersesTextRV>(R.id.rv_verses)
          (rv_verses.adapter as VersionCompareTextAdapter?)?.setHighlightVerse(attentionTime)
        }
      }
    }
  }

  /** Clears every checked verse, in the stored states and in the rows on screen. */
  fun unCheckAllVerses() {
    // Clearing makes later binds read false for every position; the loop handles rows that are
    // already on screen.
    checkedStates.clear()
    mRecyclerView.apply {
      for (i in 0 until childCount) {
        UnCheckAllVersesAction(getChildViewHolder(getChildAt(i)))
      }
    }
  }

  /**
   * Array sizes come from the first version's verse count. When the store reports no markers for
   * the chapter, all three fields go back to null. With refreshView, every row is rebound with the
   * "refreshMarks" payload, so only marks and checked state change.
   */
  fun loadMarks(refreshView: Boolean) {
    if (chapter == 0 || chapterVerses.isEmpty()) return
    val verseCount = chapterVerses[0]?.verseCount ?: 0
    var bookmarkCounts: IntArray? = null
    var noteCounts: IntArray? = null
    var highlights: Array<HighlightColor?>? = null
    val chapter = chapter

    if (AppConfig.getPreferenceStore().countMarkersAtVerse(chapter) > 0) {
      bookmarkCounts = IntArray(verseCount)
      noteCounts = IntArray(verseCount)
      highlights = arrayOfNulls(verseCount)
      AppConfig.getPreferenceStore()
        .loadVerseMarks(chapter, bookmarkCounts, noteCounts, highlights)

    }
    // The fields are assigned only after loading, so each holds either a filled array or null.
    this.bookmarkCounts = bookmarkCounts
    this.noteCounts = noteCounts
    this.highlights = highlights
    if (refreshView) {
      notifyItemRangeChanged(0, this.verseCount, "refreshMarks")
    }
  }

  private fun bindMarks(holder: BaseViewHolder, position: Int) {
    holder.containerView.findViewById<MarkerView>(R.id.attributeView).apply {
      // getOrNull gives 0 for a null array or a position past its end.
      this.bookmark_count = bookmarkCounts?.getOrNull(position) ?: 0
    }
    holder.containerView.findViewById<MarkerView>(R.id.attributeView).apply {
      this.note_count = noteCounts?.getOrNull(position) ?: 0
    }
    val highlight = highlights?.getOrNull(position)?.colorRgb ?: 0
    if (highlight != 0) {
      // The alpha goes into the top byte: 0x4C in night mode, 0xFF otherwise, so colour 0x00FFEE00
      // becomes 0x4CFFEE00 at night.
      val alpha: Int = when {
        ErrorReportSender.isNightMode() -> 0x4C
        else -> 0xFF
      }
      holder.containerView
        .findViewById<VersesTextRV>(R.id.rv_verses).setHighlight(highlight or (alpha shl 24))
    } else {
      // highlight is 0 here, which clears any earlier highlight on a recycled row.
      holder.containerView.findViewById<VersesTextRV>(R.id.rv_verses).setHighlight(highlight)
    }
  }

  var versesListener: VersesView.AttributeListener? = null
  var onSelectionChanged: ((CompareAdapter) -> Unit)? = null

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // Must run before highlightItem, unCheckAllVerses or ScrollToPositionRunnable use this
    // lateinit field.
    mRecyclerView = recyclerView
    mRecyclerView.doOnChildAttached {
      val position = mRecyclerView.getChildLayoutPosition(it)
      it.findViewById<VersesTextRV>(R.id.rv_verses).setChecked(checkedStates[position])
      val time = if (attentionPositions.contains(position)) attentionTime else 0L
      (it.findViewById<VersesTextRV>(R.id.rv_verses).adapter as VersionCompareTextAdapter?)
        ?.setHighlightVerse(time)
    }
  }

  override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

  }

  /**
   * An empty payload list means a full bind; any other payload except "refreshMarks" changes
   * nothing.
   */
  override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
    if (payloads.isEmpty()) {
      holder.containerView
        .findViewById<VersesTextRV>(R.id.rv_verses).setChecked(checkedStates[position])
      bindMarks(holder, position)
      holder.containerView.findViewById<TextView>(R.id.tv_verse_index).apply {
        ReadFontUtil.applyReadFont(this, 1F)
        text = (position + 1).toString()
      }
      val items: MutableList<VersionVerse> = mutableListOf()
      val verseLists = chapterVerses
      val size = verseLists.size
      for (index in 0..verseLists.lastIndex) {
        if (verseLists.size != size) throw ConcurrentModificationException()
        val songVerse = verseLists[index]
        val verse = songVerse?.getVerse(position)
        val text = TextHelper.stripMarkup(verse)
        // A version is skipped when it has no text at this position or no matching entry in
        // mVersionList, so a row can list fewer versions than are compared.
        if (text.isNullOrEmpty() || index >= mVersionList.size) continue
        val item =
          VersionVerse(
            mVersionList[index].shortName,
            text,
            mVersionList[index].locale,
            position
          )
        items.add(item)
      }
      holder.containerView.findViewById<VersesTextRV>(R.id.rv_verses).also { rv ->
        rv.adapter = VersionCompareTextAdapter(items)
        // The click runs on the clicked list itself, which is taken as view.
        rv.onItemRVClick = { val view = this
          view.toggle()
          checkedStates.put(holder.layoutPosition, view.isChecked)
          if (view.isChecked) {
            val selectedPosition = holder.layoutPosition
            val pivotLocation = IntArray(2)
            view.getLocationOnScreen(pivotLocation)
            val rootLocation = IntArray(2)
            (view.parent.parent as ViewGroup).getLocationOnScreen(rootLocation)
            // pivotY is the list's top measured from its grandparent's top on screen.
            val pivotY = pivotLocation[1] - rootLocation[1]
            // Example: screen 2000, peek 600, status bar 80, nav bar 0 and view height 200 give
            // limit 1120; a pivotY of 1300 gives 1220, which is above 1120, so the list scrolls.
            val limit =
              ScreenUtils.getAppScreenHeight() - DialogOnVersesSelected.peekHeight - statusBarHeight - navBarHeight - view.height
            // scroll the checked verse up when the selection dialog would cover it
            if (pivotY - statusBarHeight > limit) {
              // After 400 ms, the row is placed limit pixels below the top of the list.
              view.postDelayed(ScrollToPositionRunnable(this@CompareAdapter, selectedPosition, limit), 400)
            }
          }
          onSelectionChanged?.invoke(this@CompareAdapter)
        }

        // The MarkerView gets only the first version and the first title.
        if (mVersionList.isNotEmpty() && titles.isNotEmpty()) {

          holder.containerView.findViewById<MarkerView>(R.id.attributeView).apply {
            verseListener = versesListener
            version = mVersionList[0]
            label = titles[0]
            // chapter bits combined with the verse number in the lowest byte
            this.position = this@CompareAdapter.chapter and 0xffff00 or ((position + 1) and 0xff)
          }
        }
      }
    } else if (payloads.contains("refreshMarks")) {
      // The nested list is not rebuilt here, only the checked state and marks.
      holder.containerView
        .findViewById<VersesTextRV>(R.id.rv_verses).setChecked(checkedStates[position])
      bindMarks(holder, position)
    }
  }

}
