/*
 * Card that shows a block's posts in a grid and opens the full list when "more" is tapped. Each
 * bind stores the block in listBean along with its title, category and type, sizes the grid, and
 * then either creates its HomePostAdapter or hands the existing one the new posts. The click
 * handler builds its intent from the fields stored by the last bind, so it relies on
 * onBindViewHolder having run first.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.analytics.GridSpanUtils;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;
import app.ui.handlers.HomePostAdapter;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import java.util.ArrayList;

import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.list.EasyReadListActivity;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LanguageUtils;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

public class ViewHolderI0001 extends BaseCardViewHolder implements View.OnClickListener {
    private String category;
    private String categoryType;
    private ModeHomeData.ListBean listBean;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String title;

    public static BaseViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolderI0001(BaseViewHolder.Companion.inflate(R.layout.home_card_list, parent));
    }

    /**
     * There is no second ButterKnife.bind here, because the call in the base constructor already
     * fills recyclerView through this class's binding.
     */
    public ViewHolderI0001(View itemView) {
        super(itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataSource bean) {
        super.onBindViewHolder(bean);
        this.listBean = (ModeHomeData.ListBean) bean;
        int resolveDimension = (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding_wide);
        this.recyclerView.setPadding(resolveDimension, SizeUtils.dp2px(4.0f), resolveDimension, (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding_bottom));
        // A grid manager already in place is kept and only its span count is refreshed, so a
        // recycled holder does not build a new manager on every bind.
        if (this.recyclerView.getLayoutManager() == null || !(this.recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.itemView.getContext(), GridSpanUtils.getSpanCount()));
        } else {
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(GridSpanUtils.getSpanCount());
        }
        this.categoryType = this.listBean.getType();
        this.category = this.listBean.getCategory();
        this.title = this.listBean.getTitle();
        this.modeTitle.setText(this.listBean.getTitle());
        this.modeMore.setOnClickListener(this);
        // The adapter is built once per RecyclerView with tag "I0001" and the block title. When
        // the holder is reused for another block, the same adapter gets the new post list and a
        // full refresh.
        if (this.recyclerView.getAdapter() == null) {
            RecyclerView recyclerView = this.recyclerView;
            HomePostAdapter homePostAdapter = new HomePostAdapter(R.layout.item_home_post, this.listBean.getPostList(), "I0001", this.listBean.getTitle());
            recyclerView.setAdapter(homePostAdapter);
        } else if (this.recyclerView.getAdapter() instanceof HomePostAdapter) {
            HomePostAdapter adapter = (HomePostAdapter) this.recyclerView.getAdapter();
            adapter.posts = this.listBean.getPostList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mode_more) {
            // When offline, the tap only shows a toast and nothing else happens.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(LanguageUtils.getLocalizedString(R.string.easy_read_no_network));
                return;
            }
            Intent intent = new Intent(v.getContext(), EasyReadListActivity.class);
            // The cast requires getPostList to return an ArrayList of Parcelable items at run
            // time; otherwise building the intent fails.
            intent.putParcelableArrayListExtra("listBean", (ArrayList) this.listBean.getPostList());
            intent.putExtra("category", this.category);
            intent.putExtra("categoryType", this.categoryType);
            intent.putExtra("title", this.title);
            v.getContext().startActivity(intent);
            // The event is logged after startActivity, with 1 and the block title.
            EventTracker.trackEasyReadNav(1, this.title);
        }
    }
}
