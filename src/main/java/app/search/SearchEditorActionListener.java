package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lapism.searchView.SearchView;

/**
 * Any editor action, whatever actionId is, submits the query and is reported as handled.
 */
public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    public final SearchView searchView;

    public SearchEditorActionListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        searchView.submit();
        return true;
    }
}
