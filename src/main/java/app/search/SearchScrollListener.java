package app.search;

import androidx.recyclerview.widget.RecyclerView;

import com.lapism.searchView.SearchView;

/**
 * Hides the keyboard of the search view as soon as the user starts dragging the list.
 */
public final class SearchScrollListener extends RecyclerView.OnScrollListener {

    public final SearchView searchView;

    public SearchScrollListener(SearchView searchView) {
        super();
        this.searchView = searchView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            searchView.hideKeyboard();
        }
    }
}
