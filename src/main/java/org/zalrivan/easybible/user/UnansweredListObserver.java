/*
 * Refreshes UnansweredFragment's list when the observed articles change, treating a null list as
 * empty. The first change, when rvList has no adapter, creates and attaches an
 * UnansweredListAdapter. Later changes apply a DiffUtil diff from the previous list to the new
 * one. items holds the previous snapshot for that diff and is refilled with the current articles
 * afterwards. loadingLayout shows its content child for an empty list and its extra children
 * otherwise.
 */
package org.zalrivan.easybible.user;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.ask.adapter.ArticleDiffCallback;

public final class UnansweredListObserver implements Observer {
    public final UnansweredFragment fragment;

    public UnansweredListObserver(UnansweredFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object list) {
        List newList = (List) list;
        UnansweredFragment fragment = this.fragment;
        if (newList == null) {
            newList = new ArrayList<>();
        }
        // items is filled with the old articles before articles is replaced, which gives the diff
        // its old list.
        fragment.items.clear();
        fragment.items.addAll(fragment.articles);
        fragment.articles = newList;

        if (fragment.rvList.getAdapter() == null) {
            // With no adapter yet there is nothing to diff, so items is simply synced to the new
            // list.
            fragment.items.clear();
            fragment.items.addAll(fragment.articles);
            fragment.adapter = new UnansweredListAdapter(fragment, 
                    R.layout.item_article_simple_v2, fragment.articles);
            fragment.rvList.setAdapter(fragment.adapter);
        } else {
            ArticleDiffCallback mCallback = new ArticleDiffCallback(fragment.items, fragment.articles);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(mCallback);
            // setData comes before dispatchUpdatesTo so the adapter already holds the new list
            // when it is notified of the changes.
            fragment.adapter.setData(fragment.articles);
            result.dispatchUpdatesTo(fragment.adapter);
            fragment.items.clear();
            fragment.items.addAll(fragment.articles);
            if (fragment.articles.size() == 0) {
                fragment.loadingLayout.showContentChild();
            } else {
                fragment.loadingLayout.showExtraChildren();
            }
        }

        if (newList.size() == 0) {
            fragment.loadingLayout.showContentChild();
        } else {
            fragment.loadingLayout.showExtraChildren();
        }
    }
}
