package app.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.easyread.list.ScriptureListAdapter;

import base.BaseViewHolder;

import dialog.AppAlertDialogBuilder;

/**
 * One listener class for two click kinds, chosen by clickType; the meaning of adapter and payload
 * depends on that type.
 */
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
                final com.lapism.searchView.a_2 searchView = (com.lapism.searchView.a_2) adapter;
                final SearchResultItem searchResultItem = (SearchResultItem) payload;

                // getClass() here only forces a null check on searchView.
                searchView.getClass();

                int key = searchResultItem.key;
                int titleResId = 0;
                // Only keys 0 and 2 show the clear-history confirmation; any other key does
                // nothing.
                if (key == 0) {
                    titleResId = 2131951802;
                } else if (key == 2) {
                    titleResId = 2131951801;
                }
                if (titleResId != 0) {
                    AppAlertDialogBuilder builder = new AppAlertDialogBuilder(searchView.x.getContext());
                    builder.setTitleResource(titleResId);
                    builder.setPositiveButtonResource(2131952054,
                            new ClearHistoryListener(searchView, key));
                    builder.setNegativeButtonResource(2131951648, null);
                    builder.show();
                }
                break;
            // Every type except 0 is treated as a scripture list item click.
            default:
                ScriptureListAdapter listAdapter = (ScriptureListAdapter) adapter;
                BaseViewHolder holder = (BaseViewHolder) payload;
                ScriptureListAdapter.onItemClick(listAdapter, holder, view);
                break;
        }
    }
}
