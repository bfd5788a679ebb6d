/*
 * Shows a dialog for jumping to a place in the Bible through a ViewPager with book, chapter and
 * optional verse tabs. initView builds the book list, sorting it by names with numeral prefixes
 * removed when the preference asks, and reads the start book and chapter that newInstance stores.
 * loadData then wires the toolbar icons, tabs and the three lazily created child fragments. With
 * no start book, the verse tab is always shown and the done button turns on only while the verse
 * selection is non-null. With a start book, the three-dot popup can add or remove the verse tab
 * and change the book layout, and navigateTo either reports the choice through onBookSelected or
 * moves on to the verse tab.
 */
package org.zalrivan.easybible.viewbible.gotobible

import org.zalrivan.easybible.app.Session
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import android.content.res.Configuration
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.analytics.DeviceUtils
import app.analytics.MarkerUtils
import org.zalrivan.easybible.util.ResourceUtils
import app.dao.PrefsStore
import com.flyco.tablayout.SlidingTabLayout
import org.zalrivan.easybible.R
import org.zalrivan.easybible.app.App
import org.zalrivan.easybible.app.AppConfig
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter
import org.zalrivan.easybible.model.Book
import org.zalrivan.easybible.popup.GotoThreeDotPopup
import org.zalrivan.easybible.util.BookEntry
import org.zalrivan.easybible.util.BookEntryComparator
import org.zalrivan.easybible.util.BookNames
import org.zalrivan.easybible.util.BooleanPreference
import org.zalrivan.easybible.util.DrawableTintUtils
import org.zalrivan.easybible.view.LanguageUtils
import org.zalrivan.easybible.viewbible.BaseDialogFragment
import java.util.Arrays

class GotoFragment : BaseDialogFragment() {

	companion object Factory {

		/**
		 * The book may be null; initView reads both values back under these same keys, and a null
		 * book selects the no-book mode.
		 */
		fun newInstance(book: Book?, chapter: Int): GotoFragment {
			val fragment = GotoFragment()
			val args = Bundle()
			args.putParcelable("selectBook", book)
			args.putInt("selectChapter1", chapter)
			fragment.arguments = args
			return fragment
		}

		/**
		 * Runs on each change of verseFragment.selectionLiveData. It touches the done button only
		 * while the pager holds the third (verse) page, and enables it for any non-null value.
		 */
		class DoneButtonObserver(val fragment: GotoFragment) : Observer<Any?> {
			override fun onChanged(it: Any?) {
				val count = fragment.requireView().findViewById<ViewPager>(R.id.vp_goto)?.adapter?.count ?: 0
				if (count > 2) {
					fragment.requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = it != null
				}
			}
		}

		/**
		 * Any earlier popup is dismissed first, so moreDialog tracks only one popup at a time.
		 */
		fun showMorePopup(fragment: GotoFragment) {
			fragment.moreDialog?.dismiss(true)
			val popup = GotoThreeDotPopup(fragment.context!!)
			val vp = fragment.view?.findViewById<ViewPager>(R.id.vp_goto)
			val count = if (vp == null || vp.adapter == null) 0 else vp.adapter!!.count
			// The verse switch mirrors the current page count: three pages means verses are shown.
			popup.showVerses = count > 2
			val sc = popup.findViewById<SwitchCompat>(R.id.sc_show_verses)
			sc?.isChecked = popup.showVerses
			// Grid style is offered only when MarkerUtils.isSupportedVersion is false for the
			// active version.
			popup.gridStyleEnabled = !MarkerUtils.isSupportedVersion(Session.activeVersionId)
			popup.updateGridStyleState()
			val rg = popup.findViewById<RadioGroup>(R.id.rg_style_group)
			// Grid is checked only if the popup's grid style is set and grid style is offered;
			// otherwise list is checked.
			val checkId = if (popup.bookGridStyle && popup.gridStyleEnabled) {
				R.id.rb_grid
			} else {
				R.id.rb_list
			}
			rg.check(checkId)
			// This callback switches the book tab between grid and list. A book fragment with
			// forceListLayout set ignores it, but the analytics event is still logged.
			popup.onVersesChanged = {
				val gridBookFragment = fragment.bookFragment
				if (!gridBookFragment.forceListLayout) {
					gridBookFragment.bookGridStyle = it
					gridBookFragment.gridStyle = it
					gridBookFragment.updateLayout()
				}
				val style = if (it) 0 else 1
				val values = arrayOf("列表模式", "网格模式")
				App.instance.firebaseAnalytics.logEvent("读经查经查看模式", bundleOf(
						"语言" to LanguageUtils.currentLanguage(),
						"模式" to values[style]
					))
			}
			// This callback adds or removes the verse tab. It also assigns showVerse, which writes
			// through the BooleanPreference delegate, and keeps isShowVerse in step with it.
			popup.onStyleChanged = {
				fragment.isShowVerse = it
				fragment.showVerse = it
				if (fragment.selectedBook != null) {
					// Tabs change only when a start book was given; in the no-book mode the verse
					// tab is fixed.
					if (fragment.isShowVerse) {
						val vp2 = fragment.view?.findViewById<ViewPager>(R.id.vp_goto)
						if (vp2 != null) {
							val ad = vp2.adapter
							if (ad != null) {
								ad as FragmentTabAdapter
								// The verse tab goes in at index 2 only when it is missing, so
								// toggling on twice does not add it twice.
								if (ad.count < 3) {
									val f = fragment.verseFragment
									val title = ResourceUtils.getString(R.string.get_capitulo, fragment.context)
									ad.fragments.add(2, f)
									ad.titles.add(2, title)
									ad.notifyDataSetChanged()
									val sTab = fragment.requireView().findViewById<SlidingTabLayout>(R.id.tab_goto_fragment)
									// The tab strip is bound again so it picks up the new page
									// count.
									sTab?.setViewPager(fragment.requireView().findViewById(R.id.vp_goto))
								}
							}
						}
					} else {
						val vp2 = fragment.view?.findViewById<ViewPager>(R.id.vp_goto)
						if (vp2 != null) {
							val ad = vp2.adapter
							if (ad != null) {
								ad as FragmentTabAdapter
								if (ad.count == 3) {
									// Moving off page 2 before removing the tab keeps the current
									// item inside the smaller page range.
									if (vp2.currentItem == 2) {
										vp2.currentItem = 1
									}
									ad.removeExtraTab()
									val sTab = fragment.requireView().findViewById<SlidingTabLayout>(R.id.tab_goto_fragment)
									sTab?.setViewPager(fragment.requireView().findViewById(R.id.vp_goto))
								}
							}
						}
					}
				}
				val style = if (it) 0 else 1
				val values = arrayOf("开启", "关闭")
				App.instance.firebaseAnalytics.logEvent("读经查经显示节", bundleOf(
						"语言" to LanguageUtils.currentLanguage(),
						"操作" to values[style]
					))
			}
			// Keeping the popup here lets the next showMorePopup call or a tablet configuration
			// change dismiss it.
			fragment.moreDialog = popup
			popup.showPopupWindow(fragment.view?.findViewById<ImageView>(R.id.iv_more))
		}

		/**
		 * This dialog is dismissed before the chosen history string is passed on to
		 * onHistorySelected.
		 */
		fun showHistoryPopup(fragment: GotoFragment) {
			val dialog = HistoryFragment()
			dialog.onHistorySelected = {
				fragment.dismiss()
				fragment.onHistorySelected?.invoke(it)
			}
			dialog.show2(fragment.activity!!.supportFragmentManager)
		}
	}

	/**
	 * Three cases. With no start book, the verse tab gets a linear selection. With a start book
	 * and verses hidden, the dialog reports and closes, passing verse list [1]. Otherwise the
	 * verse tab gets a grid selection. The verse tab is switched to only when scrollToTab is true
	 * and the pager has more than two pages.
	 */
	fun navigateTo(book: Book, chapter: Int, scrollToTab: Boolean) {
		if (selectedBook == null) {
			val vp = requireView().findViewById<ViewPager>(R.id.vp_goto)
			val adapter = vp.adapter
			val count = adapter?.count ?: 0
			if (count > 2) {
				verseFragment.selectChapterLinear(book, chapter)
				if (scrollToTab) {
					requireView().findViewById<ViewPager>(R.id.vp_goto).setCurrentItem(2)
				}
			}
		} else if (!isShowVerse) {
			// The book argument is not used here: the book tab's selection, or books[0] if none,
			// is reported with the chapter tab's selected chapter.
			onBookSelected?.invoke(bookFragment.selectedBook ?: books[0], chapterFragment.selectedChapter, listOf(1))
			dismiss()
		} else {
			val vp = requireView().findViewById<ViewPager>(R.id.vp_goto)
			val adapter = vp.adapter
			val count = adapter?.count ?: 0
			if (count > 2) {
				verseFragment.selectChapterGrid(book, chapter)
				if (scrollToTab) {
					requireView().findViewById<ViewPager>(R.id.vp_goto).setCurrentItem(2)
				}
			}
		}
	}

	override fun getPageName(): String {
		return "读经查经页"
	}

	override fun getLayoutId(): Int {
		return R.layout.fragment_goto
	}

	/**
	 * The popup is dismissed on configuration changes only on tablets.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		if (DeviceUtils.isTablet()) {
			moreDialog?.dismiss(true)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun initView() {
		// Collect the consecutive books, optionally regrouped by their numeral prefixes.
		val bookList = ArrayList<Book>()
		val resources = App.instance.resources
		val storedValue = PrefsStore.getRawValue(resources.getString(R.string.pref_key_sort_books1))
		// A stored value is cast to Boolean; when nothing is stored, the resource default decides.
		val prf = if (storedValue == null) resources.getBoolean(R.bool.default_sort_books) else storedValue as Boolean
		if (prf) {
			// A grouped book loses its leading numeral prefix in the name and keeps the group index for sorting.
			val consecutiveBooks = AppConfig.internalVersion.consecutiveBooks
			val bookEntries: Array<BookEntry> = Array(consecutiveBooks.size, init = { BookEntry() })
			for (i: Int in consecutiveBooks.indices) {
				val prefix: Int
				bookEntries[i].book = consecutiveBooks[i]
				bookEntries[i].name = bookEntries[i].book.shortName
				bookEntries[i].sortIndex = 0 // 0 means the book belongs to no prefix group
				val bookId: Int = bookEntries[i].book.bookId
				// BOOK_GROUPS is indexed by bookId, and any id past the end of the table counts as
				// no group.
				prefix = when {
					bookId < BookNames.BOOK_GROUPS.size -> {
						BookNames.BOOK_GROUPS[bookId]
					}
					else -> 0
				}
				// Worked case: a short name of length 7 that starts with a 2-character prefix
				// becomes its last 5 characters, trimmed, with sortIndex set to the group number.
				if (prefix > 0) { // The book has a sort index in this case
					val romanPrefix = BookNames.ROMAN_PREFIXES[prefix]
					if (bookEntries[i].book.shortName.startsWith(romanPrefix)) {
						bookEntries[i].name = bookEntries[i].book.shortName.substring(romanPrefix.length).trim()
						bookEntries[i].sortIndex = prefix
					} else {
						// The Arabic form is tried only when the Roman form does not match. If
						// neither matches, the full short name and sortIndex 0 are kept.
						val arabicPrefix = BookNames.ARABIC_NUMBERS[prefix]
						if (bookEntries[i].book.shortName.startsWith(arabicPrefix)) {
							bookEntries[i].name = bookEntries[i].book.shortName.substring(arabicPrefix.length).trim()
							bookEntries[i].sortIndex = prefix
						}
					}
				}
			}
			// Once sorted, only the books are copied out; the names and indexes are used just for
			// ordering.
			Arrays.sort(bookEntries, BookEntryComparator())
			bookList.addAll(Array<Book>(bookEntries.size, {
				bookEntries[it].book
			}))
		} else {
			// clone copies the array, so bookList does not share the config's array.
			bookList.addAll(AppConfig.internalVersion.consecutiveBooks.clone())
		}
		books = bookList
		selectedBook = arguments?.getParcelable("selectBook")
		// When arguments exist but hold no chapter, getInt gives 0; the fallback of 1 applies only
		// to null arguments.
		selectedChapter = arguments?.getInt("selectChapter1") ?: 1
	}

	override fun loadData() {
		// History and more icons appear only with a start book, and the done icon only without
		// one.
		requireView().findViewById<ImageView>(R.id.iv_history).setVisibility(if (selectedBook != null) View.VISIBLE else View.GONE)
		requireView().findViewById<ImageView>(R.id.iv_more).setVisibility(if (selectedBook != null) View.VISIBLE else View.GONE)
		requireView().findViewById<ImageView>(R.id.iv_done).setVisibility(if (selectedBook == null) View.VISIBLE else View.GONE)
		// The done icon starts disabled until DoneButtonObserver sees a selection.
		requireView().findViewById<ImageView>(R.id.iv_done).isEnabled = false
		requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener {
			showMorePopup(this)
		}
		requireView().findViewById<ImageView>(R.id.iv_history).setOnClickListener {
			showHistoryPopup(this)
		}

		val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
		toolbar.title = ResourceUtils.getString(R.string.goto_bible, context)
		val drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_arrow_up_24dp)
		DrawableTintUtils.applyTint(drawable, ContextCompat.getColor(context!!, R.color.colorTextBlack))
		toolbar.navigationIcon = drawable
		requireView().findViewById<ImageView>(R.id.iv_done).setOnClickListener {
			dismiss()
		}

		val vp = requireView().findViewById<ViewPager>(R.id.vp_goto)
		val adapter = FragmentTabAdapter(childFragmentManager)
		adapter.addFragment(bookFragment, ResourceUtils.getString(R.string.chang, context))
		adapter.addFragment(chapterFragment, ResourceUtils.getString(R.string.get_capitulo1, context))
		// The verse tab is added when the preference is on or when there is no start book.
		if (isShowVerse || selectedBook == null) {
			adapter.addFragment(verseFragment, ResourceUtils.getString(R.string.get_capitulo, context))
		}
		vp.adapter = adapter
		val slidingTab = requireView().findViewById<SlidingTabLayout>(R.id.tab_goto_fragment)
		slidingTab.setViewPager(vp)
		// A limit of 2 keeps all three pages alive while the user swipes between them.
		vp.offscreenPageLimit = 2
		vp.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

			override fun onPageSelected(position: Int) {
				// Page 1 shows the chosen book's name, and pages past it show the book name with
				// the chapter number.
				requireView().findViewById<Toolbar>(R.id.toolbar).title = when (position) {
					0 -> ResourceUtils.getString(R.string.goto_bible, context)
					1 -> bookFragment.selectedBook?.shortName
					else -> "${bookFragment.selectedBook?.shortName} ${chapterFragment.selectedChapter}"
				}
				if (position == 2) {
					// The verse page loads its data each time it is selected.
					verseFragment.loadData2()
				}
			}
		})
		verseFragment.selectionLiveData.observe(this, DoneButtonObserver(this))
		// books[0] is the fallback here and below, so books must not be empty when there is no
		// start book.
		bookFragment.initBooks(books, selectedBook ?: books[0], MarkerUtils.isSupportedVersion(Session.activeVersionId))
		chapterFragment.setBook(selectedBook ?: books[0], selectedChapter)
		// No start book opens the verse tab at the first book, chapter 1, in linear form;
		// otherwise it opens at the given book and chapter in grid form.
		if (selectedBook == null) {
			verseFragment.selectChapterLinear(books[0], 1)
		} else {
			verseFragment.selectChapterGrid(selectedBook!!, selectedChapter)
		}
	}

	lateinit var books: List<Book>
	var selectedBook: Book? = null
	/**
	 * Each child fragment is created once per dialog, on first use, and is shared by the pager,
	 * navigateTo and the companion helpers.
	 */
	private val bookFragmentLazy = lazy { GridBookFragment() }
	val bookFragment: GridBookFragment by bookFragmentLazy
	var selectedChapter: Int = 1
	private val chapterFragmentLazy = lazy { GridChapterFragment() }
	val chapterFragment: GridChapterFragment by chapterFragmentLazy
	private val verseFragmentLazy = lazy { GridVerseFragment() }
	val verseFragment: GridVerseFragment by verseFragmentLazy
	var moreDialog: GotoThreeDotPopup? = null
	private val showVerseSetting = BooleanPreference(true, ResourceUtils.getString(R.string.pref_key_goto_auto_scroll, context), "")
	@set:JvmName("setShowVersePreference")
	private var showVerse: Boolean by showVerseSetting
	/**
	 * Read once when the dialog is built; after that the popup's verse switch updates it together
	 * with showVerse.
	 */
	var isShowVerse: Boolean = showVerse
	var onBookSelected: ((Book, Int, List<Int>) -> Unit)? = null
	var onHistorySelected: ((String) -> Unit)? = null

	/**
	 * Picking a book resets the chapter tab to chapter 1 and moves to it. When verses are shown,
	 * navigateTo prepares the verse tab without switching to it.
	 */
	fun selectBookFromList(book: Book) {
		chapterFragment.setBook(book, 1)
		requireView().findViewById<ViewPager>(R.id.vp_goto).currentItem = 1
		if (isShowVerse) {
			navigateTo(book, 1, false)
		}
	}
}
