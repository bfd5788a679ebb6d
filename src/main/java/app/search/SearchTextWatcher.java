/*
 * Keeps a SearchView in step with its typed text on every change. It saves the trimmed text of G
 * into M and runs a filter from a_2 when the text has no surrounding whitespace. It then calls i
 * and shows or hides D and C depending on whether M is empty. When the raw text differs from L, it
 * passes the trimmed text to g, and L then stores the new trimmed text.
 */
package app.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lapism.searchView.SearchView;
import com.lapism.searchView.a_2;

public final class SearchTextWatcher implements TextWatcher {

    public final SearchView searchView;

    public SearchTextWatcher(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        SearchView searchView = this.searchView;

        String query = searchView.G.getText().toString().trim();
        searchView.M = query;

        // Compares the untrimmed length with the trimmed one. For "abc " the lengths 4 and 3
        // differ and filtering is skipped; for "abc" both are 3.
        if (searchView.e != null && searchView.G.getText().length() == query.trim().length()) {
            a_2 adapter = searchView.e;
            adapter.getClass();
            a_2.a filter = new a_2.a(adapter);
            filter.filter(query);
        }

        searchView.i();

        if (!TextUtils.isEmpty(searchView.M)) {
            searchView.D.setVisibility(View.VISIBLE);
            // C is set opposite to D only when O is true; otherwise C is left as it was.
            if (searchView.O) {
                searchView.C.setVisibility(View.GONE);
            }
        } else {
            searchView.D.setVisibility(View.GONE);
            if (searchView.O) {
                searchView.C.setVisibility(View.VISIBLE);
            }
        }

        // L holds trimmed text while s is raw, so typing "abc " after "abc" still notifies g,
        // passing "abc".
        if (searchView.g != null && !TextUtils.equals(s, searchView.L)) {
            searchView.b();
            searchView.g.onQueryTextChange(query.trim());
        }

        searchView.L = s.toString().trim();
    }
}
