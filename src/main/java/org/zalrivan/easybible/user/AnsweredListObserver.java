/*
 * Shows the list of answered asks in the host fragment's RecyclerView. The first call builds and
 * attaches the adapter. Every later call replaces the adapter data and picks a loading-layout
 * child based on whether the list is empty.
 */
package org.zalrivan.easybible.user;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.ask.adapter.AskListAdapter;

final public class AnsweredListObserver implements Observer {
    public final AnsweredFragment fragment;


    public AnsweredListObserver(AnsweredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List data = (List) value;
        AnsweredFragment hostFragment = this.fragment;
        // The adapter is built only when the RecyclerView has none. Later emissions reuse
        // hostFragment.adapter, which hides the user and allows editing.
        if (hostFragment.rvList.getAdapter() == null) {
            // 使用自定义布局
            hostFragment.adapter = new AskListAdapter(R.layout.recycler_viewpoint_item);
            hostFragment.adapter.setShowUser(false);
            hostFragment.adapter.setEditAsk(true);
            hostFragment.rvList.setAdapter(hostFragment.adapter);
        }

        // A null emission is treated as an empty list, which shows the content child.
        if (data == null) {
            data = new ArrayList<>();
        }

        hostFragment.adapter.setData(data);
        hostFragment.adapter.notifyDataSetChanged();
        if (data.size() == 0) {
            hostFragment.loadingLayout.showContentChild();
        } else {
            hostFragment.loadingLayout.showExtraChildren();
        }
    }
}
