/*
 * Runs after a scroll and flashes the first verse in verseList. It does so only when
 * HistoryTrimmer.packRgb(0, bookIndex, chapterIndex) equals expectedValue.
 */
package org.zalrivan.easybible.viewbible;

import java.util.List;

import app.analytics.HistoryTrimmer;

public final class VerseIndexCheckRunnable implements Runnable {

	public VerseIndexCheckRunnable(int bookId, int chapterId, int verseId, List verseList, ViewBibleFragment fragment) {
		this.bookIndex = bookId;
		this.chapterIndex = chapterId;
		this.expectedValue = verseId;
		this.fragment = fragment;
		this.verseList = verseList;
	}

	public final int bookIndex;

	public final int chapterIndex;

	public final int expectedValue;

	public final List verseList;

	public final ViewBibleFragment fragment;

	@Override
	public final void run() {
		int currentVersePacked = HistoryTrimmer.packRgb(0, bookIndex, chapterIndex);
		if (currentVersePacked == expectedValue) {
			// verseList must be non-empty and hold a Number first; otherwise get or the cast
			// throws.
			int verseIndex = ((Number) verseList.get(0)).intValue();
			fragment.flashVerse(verseIndex);
		}
	}
}
