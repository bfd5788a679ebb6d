/*
 * Shows one chapter's verses, either as a grid of verse numbers with a single highlighted verse or
 * as a list of verse texts where several can be checked. A caller first sets book, chapter and
 * mode through selectChapterGrid or selectChapterLinear. loadData2 then fetches the text off the
 * main thread and installs the matching layout and adapter. Taps from both adapters go through
 * selectVerses, which updates selectedVerse or checkedVerses, refreshes rows and reports the
 * checked count.
 */
package org.zalrivan.easybible.viewbible.gotobible

import android.graphics.Color
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.SizeUtils
import app.analytics.ViewUtils
import kotlinx.android.synthetic.main.fragment_goto.iv_done
import kotlinx.android.synthetic.main.fragment_grid_book.loading_layout
import kotlinx.android.synthetic.main.fragment_grid_book.rv_grid_content
import kotlinx.android.synthetic.main.item_chapter_number.tv_grid_content_title
import kotlinx.android.synthetic.main.item_verse_chapter.cb_verse
import kotlinx.android.synthetic.main.item_verse_chapter.tv_index_number
import kotlinx.android.synthetic.main.item_verse_chapter.tv_verse_content
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.app.TextHelper
import org.zalrivan.easybible.base.adapter.BaseListAdapter
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.model.SingleChapterVerses
import org.zalrivan.easybible.model.version.DBTVersionImpl
import org.zalrivan.easybible.util.DensityUtils
import org.zalrivan.easybible.base.adapter.BaseViewHolder
import org.zalrivan.easybible.user.ActionClickListener

class GridVerseFragment : GridBookFragment() {
  /**
   * Null until loadData2 gets a result, and then both adapters report zero items.
   */
  private var verses: SingleChapterVerses? = null

  // True when the verses are shown as a checkable list instead of a number grid.
  private var linearMode: Boolean = false

  override fun onDestroy() {
    super.onDestroy()
    loadingTask?.cancel()
  }

  override fun loadData() {
    if (App.instance.isTablet()) {
      val totalWidth = SizeUtils.dp2px(134F)
      // Tablet spacing is 24dp minus a twelfth of 134dp, in pixels.
      ViewUtils.setSpacing(SizeUtils.dp2px(24F) - totalWidth / 12, rv_grid_content)
    } else {
      // Phone spacing is the width left after five 54dp cells, divided by twelve: 1080 px at 3x
      // density gives (1080 - 5*162) / 12 = 22 px.
      val totalWidth = DensityUtils.getRealScreenWidth(activity) - SizeUtils.dp2px(54F) * 5
      ViewUtils.setSpacing(totalWidth / 12, rv_grid_content)
    }
    loading_layout.setRetryClickListener { loadData2() }
    rv_grid_content.layoutManager = LinearLayoutManager(context)
  }

  /**
   * Kept so a newer load or onDestroy can cancel the request in flight.
   */
  private var loadingTask: Deferred<SingleChapterVerses>? = null

  fun loadData2() {
    // Nothing to load before a chapter is chosen or once the view is gone.
    if (currentBook == null || rv_grid_content == null) {
      return
    }
    launch {
      loading_layout.showErrorChild()
      // Cancelling the older load makes its await throw, so a slow earlier chapter can't overwrite
      // the newer one.
      loadingTask?.cancel()
      loadingTask = async(Dispatchers.IO) {
        AppConfig.internalVersion.loadChapterText(currentBook!!, chapter)
      }
      verses = loadingTask?.await()
      if (verses == null) {
        // An empty result counts as offline only with no network and a DBTVersionImpl text source.
        if (!NetworkUtils.isConnected() && AppConfig.internalVersion is DBTVersionImpl) {
          loading_layout.showOfflineChild()
        } else {
          loading_layout.showContentChild()
        }
      } else {
        loading_layout?.showExtraChildren()
        val chapterContent = verses
        if (chapterContent != null) {
          rv_grid_content.layoutManager = if (linearMode) LinearLayoutManager(context) else GridLayoutManager(context!!, if (isTablet) 7 else 5)
          rv_grid_content.adapter = if (linearMode) {
            VerseAdapter()
          } else {
            ChapterNumberAdapter()
          }
        }
      }
    }
  }


  /**
   * Verse highlighted in grid mode, 1-based; its adapter position is selectedVerse - 1.
   */
  var selectedVerse = 1

  /**
   * Verse numbers checked in list mode, 1-based, kept ascending by selectVerses.
   */
  val checkedVerses = ArrayList<Int>()

  /**
   * Gets the number of checked verses after each toggle in list mode.
   */
  val selectionLiveData = MutableLiveData<Int>()

  private var currentBook: Book? = null

  private var chapter = 1

  companion object {
    private const val INITIAL_STATE = 0
  }

  // Select specific chapter.
  fun selectChapterLinear(book: Book, chapter: Int) {
    // Calling again with the same book and chapter keeps the checked verses and the current mode,
    // and selectedVerse is never touched here.
    if (currentBook == null || currentBook!!.bookId != book.bookId || chapter != this.chapter) {
      checkedVerses.clear()
      currentBook = book
      this.chapter = chapter
      this.linearMode = true
    }
  }

  // Select specific chapter.
  fun selectChapterGrid(book: Book, chapter: Int) {
    // A new book or chapter resets the highlight to verse 1 and drops checked verses; the same
    // book and chapter changes nothing.
    if (currentBook == null || currentBook!!.bookId != book.bookId || chapter != this.chapter) {
      checkedVerses.clear()
      currentBook = book
      this.selectedVerse = 1
      this.chapter = chapter
      this.linearMode = false
    }
  }

  private fun selectVerses(verses: Int) {
    // Grid Mode selecting only one verse.
    if (!linearMode && selectedVerse != verses) {
      // Moving from verse 4 to verse 2 refreshes positions 3 and 1.
      val oldIndex = selectedVerse
      selectedVerse = verses
      rv_grid_content.adapter?.notifyItemChanged(oldIndex - 1)
      rv_grid_content.adapter?.notifyItemChanged(verses - 1)
    }
    // Linear mode checked verses.
    if (linearMode) {
      // Tapping a checked verse unchecks it: with [3], tapping 1 gives [1, 3] after the sort and
      // posts 2.
      if (checkedVerses.contains(verses)) {
        checkedVerses.remove(verses)
      } else {
        checkedVerses.add(verses)
      }
      if (checkedVerses.size > 0) {
        checkedVerses.sort()
      }
      selectionLiveData.value = checkedVerses.size
    }
    // Refreshes the tapped row in both modes; in grid mode this repeats the refresh above.
    rv_grid_content.adapter?.notifyItemChanged(verses - 1)
  }

  fun setDoneEnabled(enabled: Boolean) {
    val parent = parentFragment
    if (parent is GotoFragment) {
      parent.iv_done.isEnabled = enabled
    }
  }

  inner class VerseAdapter : BaseListAdapter<String>() {
    override fun getItemLayoutId(): Int {
      return R.layout.item_verse_chapter
    }

    override fun convert(holder: BaseViewHolder, item: String) {
    }

    override fun getItemCount(): Int {
      return verses?.verseCount ?: 0
    }

    /**
     * A call with payloads only resyncs the checkbox from checkedVerses rather than rebinding the
     * row.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
      if (payloads.isEmpty()) {
        super.onBindViewHolder(holder, position, payloads)
      } else {
        holder.cb_verse.isChecked = checkedVerses.contains(position + 1)
      }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
      // Row text is the verse at this 0-based position with markup stripped; the shown number is
      // position + 1.
      holder.tv_verse_content.text = TextHelper.stripMarkup(verses?.getVerse(position))
      holder.tv_index_number.text = "${position + 1}"
      holder.itemView.setOnClickListener(VerseClickListener(this@GridVerseFragment, position, holder))
      // The listener is detached first, so restoring the checkbox on a reused row doesn't call
      // selectVerses and toggle the verse again.
      holder.cb_verse.setOnCheckedChangeListener(null)

      holder.cb_verse.isChecked = checkedVerses.contains(position + 1)
      holder.cb_verse.setOnCheckedChangeListener(VerseCheckedChangeListener(this@GridVerseFragment, position, holder))
    }
  }

  private class VerseClickListener(private val fragment: GridVerseFragment, private val position: Int, private val holder: BaseViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
      // Acts only when selectedVerse is 0 or the fragment is in linear mode.
      if (fragment.selectedVerse == INITIAL_STATE || fragment.linearMode) {
        fragment.selectVerses(position + 1)
        fragment.setDoneEnabled(fragment.checkedVerses.size > 0)
      }
    }
  }

  private class VerseCheckedChangeListener(private val fragment: GridVerseFragment, private val position: Int, private val holder: BaseViewHolder) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
      // A user toggle of the checkbox acts like a row tap; bind-time changes never reach here.
      if (fragment.selectedVerse == INITIAL_STATE || fragment.linearMode) {
        fragment.selectVerses(position + 1)
        fragment.setDoneEnabled(fragment.checkedVerses.size > 0)
      }
    }

  }

  private inner class ChapterNumberAdapter : BaseListAdapter<String>() {
    override fun getItemLayoutId(): Int {
      return R.layout.item_chapter_number
    }

    override fun convert(holder: BaseViewHolder, item: String) {
    }

    override fun getItemCount(): Int {
      return verses?.verseCount ?: 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
      holder.tv_grid_content_title.text = "${position + 1}"
      val checked = (position + 1) == selectedVerse
      if (checked) {
        ViewUtils.setTextScale(holder.tv_grid_content_title, 0.8F)
      } else {
        // Holders are reused, so a touch listener set on this view by an earlier bind would
        // otherwise stay.
        holder.tv_grid_content_title.setOnTouchListener(null)
      }
      holder.tv_grid_content_title.setBackgroundResource(if (checked) {
        GridBookFragment.getBookBackgroundRes(currentBook!!.bookId)
      } else {
        R.drawable.chapter_default_bg
      })
      holder.tv_grid_content_title.setTextColor(if ((position + 1) == selectedVerse) {
        Color.WHITE
      } else {
        ContextCompat.getColor(context!!, R.color.color_text_primary)
      })
      holder.tv_grid_content_title.setOnClickListener ActionClickListener@{
        // Cells act only in grid mode: they move the highlight, then pass the click on to
        // ActionClickListener.
        if (!linearMode) {
          selectVerses(position + 1)
          setDoneEnabled(this@GridVerseFragment.checkedVerses.size > 0)
          ActionClickListener(this, 2, this@GridVerseFragment, holder).onClick(it)
          return@ActionClickListener
        }
      }
    }
  }

}
