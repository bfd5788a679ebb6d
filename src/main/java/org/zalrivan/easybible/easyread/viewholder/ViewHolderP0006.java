/*
 * Card that lays a block's posts out in a grid whose span count comes from the int1_2_3 integer
 * resource, and opens the full list on "more". Each bind updates or builds the grid manager, sets
 * padding, stores category and title, and creates or refreshes one HomePostAdapter. The click
 * handler uses the fields stored by the last bind.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;
import app.ui.handlers.HomePostAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;

import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.list.EasyReadListActivity;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LanguageUtils;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

public class ViewHolderP0006 extends BaseCardViewHolder implements View.OnClickListener {
    private String category;
    private ModeHomeData.ListBean listBean;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String title;

    public static BaseViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolderP0006(BaseViewHolder.Companion.inflate(R.layout.home_card_list, parent));
    }

    public ViewHolderP0006(View itemView) {
        super(itemView);
        // As in the row card, binding runs again after the base constructor has already done it.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataSource bean) {
        super.onBindViewHolder(bean);
        // The span count is read through App.instance's resources on every bind, so an existing
        // grid is set to whatever the resource holds at bind time.
        int spanCount = App.instance.getResources().getInteger(R.integer.int1_2_3);
        if (this.recyclerView.getLayoutManager() == null || !(this.recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
            this.recyclerView.setLayoutManager(new GridLayoutManager(this.itemView.getContext(), spanCount));
        } else {
            ((GridLayoutManager) this.recyclerView.getLayoutManager()).setSpanCount(spanCount);
        }
        int top;
        int bottom;
        // The vertical padding is 4/12 on tablets and 6/10 otherwise, converted with SizeUtils.px2dp,
        // unlike the SizeUtils.dp2px used in other cards.
        if (App.instance.isTablet()) {
            top = 4;
            bottom = 12;
        } else {
            top = 6;
            bottom = 10;
        }
        // Horizontal padding is easyread_card_padding, as in the row card, not the _wide value
        // used by ViewHolderI0001.
        int resolveDimension = (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding);
        this.recyclerView.setPadding(resolveDimension, SizeUtils.px2dp(top), resolveDimension, SizeUtils.px2dp(bottom));
        this.listBean = (ModeHomeData.ListBean) bean;
        this.category = this.listBean.getCategory();
        this.title = this.listBean.getTitle();
        this.modeTitle.setText(this.listBean.getTitle());
        this.modeMore.setOnClickListener(this);
        if (this.recyclerView.getAdapter() == null) {
            // This adapter uses the two-argument constructor, with no layout id or tag. On reuse
            // only its posts are swapped and the whole list is redrawn.
            this.recyclerView.setAdapter(new HomePostAdapter(this.listBean.getPostList(), this.listBean.getCategory()));
        } else if (this.recyclerView.getAdapter() instanceof HomePostAdapter) {
            HomePostAdapter adapter = (HomePostAdapter) this.recyclerView.getAdapter();
            adapter.posts = this.listBean.getPostList();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mode_more) {
            // When offline, only a toast is shown and no screen opens.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(LanguageUtils.getLocalizedString(R.string.easy_read_no_network));
                return;
            }
            // This is the same call as in the row card: the title, a null second argument, the
            // category and the block's list layout.
            EasyReadListActivity.start(v.getContext(), this.title, null, this.category, this.listBean.getListLayout());
            EventTracker.trackEasyReadNav(1, this.title);
        }
    }
}
