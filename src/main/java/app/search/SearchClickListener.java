/*
 * Click handler for two kinds of list items, chosen by clickType. For 0 the adapter is a search
 * adapter and the payload a SearchResultItem, and the click may open a confirmation dialog that
 * hands the item's key to ClearHistoryListener. For any other type the click goes to
 * ScriptureListAdapter.onItemClick with the holder given as payload.
 */
package app.search;

import org.zalrivan.easybible.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.easyread.list.ScriptureListAdapter;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import dialog.AppAlertDialogBuilder;

public final class SearchClickListener implements View.OnClickListener {

    public final int clickType;
    public final RecyclerView.Adapter adapter;
    public final Object payload;

    public SearchClickListener(RecyclerView.Adapter adapter, Object payload, int type) {
        this.clickType = type;
        this.adapter = adapter;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            case 0:
                final com.lapism.searchView.SearchAdapter searchView = (com.lapism.searchView.SearchAdapter) adapter;
                final SearchResultItem searchResultItem = (SearchResultItem) payload;

                searchView.getClass();

                int key = searchResultItem.key;
                // Key 0 asks to clear all search history and key 2 to clear only some of it. Any
                // other key leaves titleResId at 0, so no dialog is shown.
                int titleResId = 0;
                if (key == 0) {
                    titleResId = R.string.clear_all_search_history_title;
                } else if (key == 2) {
                    titleResId = R.string.clear_search_history_title;
                }
                if (titleResId != 0) {
                    AppAlertDialogBuilder builder = new AppAlertDialogBuilder(view.getContext());
                    builder.setTitleResource(titleResId);
                    // The same key becomes ClearHistoryListener's which, and that value decides
                    // which items and rows are removed.
                    builder.setPositiveButtonResource(R.string.clear_history_confirm,
                            new ClearHistoryListener(searchView, key));
                    // A null listener means Cancel only closes the dialog.
                    builder.setNegativeButtonResource(R.string.cancel, null);
                    builder.show();
                }
                break;
            default:
                ScriptureListAdapter listAdapter = (ScriptureListAdapter) adapter;
                BaseViewHolder holder = (BaseViewHolder) payload;
                ScriptureListAdapter.onItemClick(listAdapter, holder, view);
                break;
        }
    }
}
