/*
 * Gives DiffUtil the old and new article lists and tells it how to compare their entries, so it
 * can work out the row updates.
 */
package org.zalrivan.easybible.ask.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.api.entity.AskArticle;

public final class ArticleDiffCallback extends DiffUtil.Callback {
    public final List<AskArticle> oldList;
    public final List<AskArticle> newList;

    public ArticleDiffCallback(ArrayList<AskArticle> oldList, List<AskArticle> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        return oldItem.getClass().equals(newItem.getClass());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        AskArticle oldItem = oldList.get(oldItemPosition);
        AskArticle newItem = newList.get(newItemPosition);
        return oldItem.equals(newItem);
    }
}
