package org.zalrivan.easybible.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.base.adapter.BaseViewHolder;
/**
 * Adapter that shows string items as titles and all other items with the subclass layout.
 *
 * @param <T> base entity class
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<T> items = new ArrayList<>();

    public final T getItem(int position) {
        return items.get(position);
    }

    @Override
    final public int getItemCount() {
        return items.size();
    }

    /**
     * String items use the title view type (2), all other items use type 1.
     *
     * @param position item position
     * @return item view type
     */
    @Override
    final public int getItemViewType(int position) {
        // Any String item is a section title; 2 and 1 must stay in step with onCreateViewHolder.
        if (getItem(position) instanceof String) {
            return 2;
        }
        return 1;
    }

    @Override
    final public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Subclasses receive title Strings here too, cast as T, so bindItem must handle both
        // kinds.
        bindItem((BaseViewHolder) holder, getItem(position));
    }

    @NonNull
    @Override
    final public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            // Title rows use a fixed shared layout that getLayoutId cannot override.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_collection_item_title, parent, false);
            return new BaseViewHolder(view);
        }
        int layoutId = getLayoutId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseViewHolder(view);
    }

    public abstract int getLayoutId();

    public abstract void bindItem(BaseViewHolder holder, T item);
}
