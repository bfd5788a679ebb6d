/*
 * List adapter for easy-read posts that picks each item's view type from the post's type and the
 * list layout. It hands each view holder the search key, the host RecyclerView and whether its
 * title is constrained. addListData appends and notifies only the new range, while setListData and
 * clear notify a full data change.
 */
package org.zalrivan.easybible.easyread.list;

import org.zalrivan.easybible.R;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.base.adapter.BaseQuickAdapter;
import org.zalrivan.easybible.easyread.viewholder.ItemViewHolder;

public class RefreshViewItemAdapter extends BaseQuickAdapter<ModeHomeData.PostListBean, ItemViewHolder> {

    private RecyclerView recyclerView;
    private String listLayout;
    private String mSearchKey;

    public RefreshViewItemAdapter() {
        // Three layout entries, all item_home_post, matching the three values getItemViewType can
        // return.
        super(new int[]{R.layout.item_home_post, R.layout.item_home_post, R.layout.item_home_post});
    }

    public RefreshViewItemAdapter(String listLayout) {
        super(new int[]{R.layout.item_home_post, R.layout.item_home_post, R.layout.item_home_post});
        this.listLayout = listLayout;
    }

    public void addListData(List<ModeHomeData.PostListBean> listData) {
        int size = getItemCount();
        addData(listData);
        // Notifies from the old count: with 10 items and 5 added, positions 10 to 14 are inserted.
        notifyItemRangeInserted(size, listData.size());
    }

    public void clear() {
        clearData();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        String type = getData().get(position).getType();
        // type must be non-null. An image post is type 2 whatever the listLayout; other posts are
        // 1 in card or video lists and 0 otherwise.
        if (type.equals("image")) {
            return 2;
        }
        if (!TextUtils.isEmpty(listLayout) && (listLayout.equals("card") || listLayout.equals("video"))) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so onBind can hand the host list to each holder; it stays null until the adapter is
        // attached.
        this.recyclerView = recyclerView;
    }

    public void setListData(List<ModeHomeData.PostListBean> listData) {
        clearData();
        addData(listData);
        notifyDataSetChanged();
    }

    public void setListLayout(String listLayout) {
        this.listLayout = listLayout;
    }

    public void setSearchKey(String mSearchKey) {
        this.mSearchKey = mSearchKey;
    }


    @Override public void onBind(@NonNull ItemViewHolder holder, ModeHomeData.PostListBean data, int position) {
        if (!TextUtils.isEmpty(mSearchKey)) {
            holder.setmKey(mSearchKey);
        }
        holder.setRecyclerView(recyclerView);
        // Only type 0 items, meaning non-image posts outside card and video lists, get a
        // constrained title.
        holder.setConstraintTitle(getItemViewType(position) == 0);
        holder.onBindViewHolder(data);
    }
}
