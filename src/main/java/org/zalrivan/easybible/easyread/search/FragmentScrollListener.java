/*
 * Closes the activity's search view when the user starts dragging a result list, so the
 * suggestions panel gets out of the way of scrolling.
 */
package org.zalrivan.easybible.easyread.search;

import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchView.SearchView;

public final class FragmentScrollListener extends RecyclerView.OnScrollListener {
    public final EasyReadSearchFragment fragment;

    public FragmentScrollListener(EasyReadSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Only the start of a drag matters; settling and idle states are ignored.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // Guards against a fragment that is detached or hosted by a different activity, and
            // against a search view field already cleared by unbind.
            if (fragment.getActivity() != null && fragment.getActivity() instanceof EasyReadSearchActivity) {
                SearchView mSearchView = ((EasyReadSearchActivity) fragment.getActivity()).mSearchView;
                if (mSearchView != null) {
                    mSearchView.close(true);
                }
            }
        }
    }
}
