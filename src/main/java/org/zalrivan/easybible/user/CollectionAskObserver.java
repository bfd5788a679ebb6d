/*
 * Applies each emitted list to the host fragment's collected-asks RecyclerView. DiffUtil is used
 * so that only the rows that changed are redrawn. The fragment's askIds list holds the items shown
 * last time: the new data is diffed against it and then replaces it. askIds must therefore always
 * match what the adapter currently shows.
 */
package org.zalrivan.easybible.user;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.ask.adapter.ArticleDiffCallback;
import org.zalrivan.easybible.ask.adapter.AskListAdapter;

final public class CollectionAskObserver implements Observer {
    public final CollectionAskFragment fragment;

    public CollectionAskObserver(CollectionAskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        List data = (List) value;
        CollectionAskFragment hostFragment = this.fragment;
        if (data == null) {
            int defaultIndex = CollectionAskFragment.defaultIndex;
            data = new ArrayList<>();
        }
        // The adapter is created and attached only the first time a RecyclerView without one is
        // present. After that, hostFragment.adapter is reused.
        if (hostFragment.rvList != null && hostFragment.rvList.getAdapter() == null) {
            hostFragment.adapter = new AskListAdapter();
            hostFragment.rvList.setAdapter(hostFragment.adapter);
        }
        // The diff needs the old askIds snapshot, so it must run before askIds is overwritten
        // below. setData comes before dispatchUpdatesTo so that the adapter already holds the new
        // items when it is notified.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ArticleDiffCallback(hostFragment.askIds, data));
        hostFragment.adapter.setData(data);
        result.dispatchUpdatesTo(hostFragment.adapter);
        hostFragment.askIds.clear();
        hostFragment.askIds.addAll(data);
        // A non-empty list shows the extra children and an empty list shows the content child.
        if (hostFragment.loadingLayout != null) {
            if (data.size() > 0) {
                hostFragment.loadingLayout.showExtraChildren();
            } else {
                hostFragment.loadingLayout.showContentChild();
            }
        }
    }
}
