/*
 * RecyclerView ListAdapter that keeps a copy of the reference to its last submitted list in items
 * and inflates one layout per row through subclass hooks. Every list change goes through
 * submitList, which also updates items, so replaceItems and appendItems build on the current list.
 * Subclasses either give a single layout through getItemLayoutId or return 0 there and pick a
 * layout per view type through getLayoutId.
 */
package org.zalrivan.easybible.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;


/**
 * 支持的功能：
 * <ul>
 *   <li>多条目视图</li>
 * </ul>
 */
@SuppressWarnings("unused")
public abstract class BaseListAdapter<T> extends ListAdapter<T, BaseViewHolder> {
    /**
     * Always the list most recently passed to submitList, or an empty list after a null submit;
     * appendItems reads from it.
     */
    public List<T> items = new ArrayList<>();

    public BaseListAdapter() {
        // Both checks return false, so DiffUtil sees no item in common between old and new lists
        // and every submit replaces all rows instead of moving or updating matching ones.
        super(new DiffUtil.ItemCallback<T>() {
            @Override
            public boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
                return false;
            }
        });
    }

    @SuppressWarnings("unused")
    public BaseListAdapter(List<T> items) {
        this();
        if (items != null) {
            this.items.addAll(items);
        }
        // Sends the internal list itself to ListAdapter, and submitList then stores that same
        // object back in items.
        submitList(this.items);
    }

    public BaseListAdapter(DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }

    @Override
    public final void submitList(@Nullable List<T> list) {
        super.submitList(list);
        // A null list is kept as an empty list so later appends and reads never meet null.
        this.items = list != null ? list : new ArrayList<>();
    }

    @SuppressWarnings("unused")
    public final void replaceItems(List<T> items) {
        // An empty non-null list is swapped for a fresh ArrayList; null passes through and ends up
        // as an empty items list.
        if (items != null && items.isEmpty()) {
            submitList(new ArrayList<>());
        } else {
            submitList(items);
        }
    }

    @SuppressWarnings("unused")
    public final void appendItems(Collection<T> items) {
        // A new list object is built because ListAdapter skips a submit of the same list instance
        // it already holds. Passing null as items throws NullPointerException from addAll.
        List<T> joinItem = new ArrayList<>();
        joinItem.addAll(this.items);
        joinItem.addAll(items);
        submitList(joinItem);
    }

    public abstract int getItemLayoutId();

    public abstract void convert(BaseViewHolder holder, T item);

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A non-zero layout from getItemLayoutId is used for every view type; only 0 falls back to
        // getLayoutId(viewType).
        int layoutRes = getItemLayoutId();
        if (layoutRes == 0) {
            layoutRes = getLayoutId(viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // getItem reads ListAdapter's current list, which after a submit can differ from items
        // until the diff has been applied.
        convert(holder, getItem(position));
    }

    @SuppressWarnings("unused")
    public int getLayoutId(int viewType) {
        return 0;
    }
}
