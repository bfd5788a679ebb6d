/*
 * A click listener that ignores every click.
 */
package org.zalrivan.easybible.app;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
    }
}
