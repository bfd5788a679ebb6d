/*
 * Scrolls the verses view lsSplit0 to verseIndex and passes the view a DisplayVerseTask built from
 * the other captured values, together with the scroll. If the view is not found, nothing runs.
 */
package org.zalrivan.easybible.viewbible;

import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.model.Book;
import org.zalrivan.easybible.view.VersesView;

public final class VerseLoadRunnable implements Runnable {

	/**
	 * The second argument is kept as verseIndex and the fifth as chapter; DisplayVerseTask later
	 * receives chapterId, book, chapter and verses in that order.
	 */
	public VerseLoadRunnable(ViewBibleFragment fragment, int verseId, int chapterId, Book book, int verseId2,
			List verses) {
		this.fragment = fragment;
		this.verseIndex = verseId;
		this.chapterId = chapterId;
		this.book = book;
		this.chapter = verseId2;
		this.verses = verses;
	}

	public final ViewBibleFragment fragment;

	public final int verseIndex;

	public final int chapterId;

	public final Book book;

	public final int chapter;

	public final List verses;

	@Override
	public final void run() {
		int chapterId = this.chapterId;
		Book book = this.book;
		int chapter = this.chapter;
		List verseList = verses;
		// A null result skips both the scroll and the follow-up task.
		VersesView versesView = (VersesView) fragment.findViewCached(R.id.lsSplit0);
		if (versesView != null) {
			DisplayVerseTask task = new DisplayVerseTask(chapterId, book, chapter, verseList, fragment);
			versesView.scrollToPosition(verseIndex, task);
		}
	}
}
