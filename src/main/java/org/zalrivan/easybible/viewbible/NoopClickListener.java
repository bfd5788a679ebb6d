package org.zalrivan.easybible.viewbible;

import android.view.View;

/**
 * The handler has no effect, but attaching it still makes a view clickable.
 */
public final class NoopClickListener implements View.OnClickListener {

	public NoopClickListener() {}

	@Override
	public final void onClick(View view) {
		// Only reads the fragment's companion; the click itself does nothing.
		ViewBibleFragment.Companion companion = ViewBibleFragment.Companion;
	}
}
