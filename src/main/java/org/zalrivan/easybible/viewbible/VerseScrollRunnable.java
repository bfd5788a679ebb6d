/*
 * Scrolls the verses view lsSplit0 to startVerse and hands the view a VerseIndexCheckRunnable,
 * which may flash a verse once it runs. If the view is not found, nothing runs.
 */
package org.zalrivan.easybible.viewbible;

import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.VersesView;

public final class VerseScrollRunnable implements Runnable {

	public VerseScrollRunnable(int verseId, int chapterId, int verseId2, List verseList, ViewBibleFragment fragment) {
		this.fragment = fragment;
		this.startVerse = verseId;
		this.chapterId = chapterId;
		this.endVerse = verseId2;
		this.verseList = verseList;
	}

	public final ViewBibleFragment fragment;

	public final int startVerse;

	public final int chapterId;

	public final int endVerse;

	public final List verseList;

	@Override
	public final void run() {
		int verseIndex = startVerse;
		int chapterIndex = chapterId;
		int targetVerse = endVerse;
		List verseList = this.verseList;
		VersesView versesView = (VersesView) fragment.findViewCached(R.id.lsSplit0);
		if (versesView != null) {
			// The argument order puts chapterId into the check's bookIndex and startVerse into its
			// chapterIndex. endVerse becomes the value that the packed result must equal.
			VerseIndexCheckRunnable runnable = new VerseIndexCheckRunnable(chapterIndex, verseIndex, targetVerse, verseList, fragment);
			versesView.scrollToPosition(verseIndex, runnable);
		}
	}
}
