/*
 * Click listener whose onClick reads NavigationFragment.DEFAULT_INDEX into a local variable.
 */
package app.ui.handlers;

import android.view.View;

import org.zalrivan.easybible.easyread.home.NavigationFragment;

public final class NavigationClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int i = NavigationFragment.DEFAULT_INDEX;
    }
}
