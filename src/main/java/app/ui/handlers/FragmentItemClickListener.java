/*
 * Holds the EasyReadFragment for as long as the view keeps this listener, and passes every clicked
 * view to onItemClick.
 */
package app.ui.handlers;

import android.view.View;

import org.zalrivan.easybible.easyread.home.EasyReadFragment;

/**
 * Forwards each click to the fragment's onItemClick along with the clicked view.
 */
public final class FragmentItemClickListener implements View.OnClickListener {
    public final EasyReadFragment fragment;

    public FragmentItemClickListener(EasyReadFragment easyReadFragment) {
        this.fragment = easyReadFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = EasyReadFragment.DEFAULT_INDEX;
        this.fragment.onItemClick(view);
    }
}
