/*
 * Scrolls the verses view lsSplit0 to verseIndex and gives the view a BookPositionRunnable built
 * from the same values. If the view is not found, nothing runs.
 */
package org.zalrivan.easybible.viewbible;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.view.VersesView;

public final class VersesRefreshRunnable implements Runnable {

	public VersesRefreshRunnable(int verseIndex, int chapterId, String s, ViewBibleFragment fragment) {
		this.fragment = fragment;
		this.verseIndex = verseIndex;
		this.s = s;
		this.chapterId = chapterId;
	}

	public final ViewBibleFragment fragment;

	public final int verseIndex;

	public final String s;

	public final int chapterId;

	@Override
	public final void run() {
		VersesView versesView = (VersesView) fragment.findViewCached(R.id.lsSplit0);
		if (versesView != null) {
			// BookPositionRunnable receives chapterId first, then the same verseIndex used for the
			// scroll, then s.
			versesView.scrollToPosition(verseIndex,
					new BookPositionRunnable(chapterId, verseIndex, s, fragment));
		}
	}
}
