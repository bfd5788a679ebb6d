/*
 * Card holding two grids that both show the block's full post list. hRecyclerView uses the
 * item_home_post layout and tag "P0007_h", and vRecyclerView uses the one-argument adapter. Their
 * layout managers are set once in the constructor. Each bind sets padding, stores category and
 * title, and creates or refreshes both adapters, and "more" opens the full list with the stored
 * values.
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

public class ViewHolderP0007 extends BaseCardViewHolder implements View.OnClickListener {
    private String category;
    @BindView(R.id.hRecyclerView)
    RecyclerView hRecyclerView;
    private ModeHomeData.ListBean listBean;
    private String title;
    @BindView(R.id.vRecyclerView)
    RecyclerView vRecyclerView;

    public static BaseViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolderP0007(BaseViewHolder.Companion.inflate(R.layout.home_card_p0007, parent));
    }

    public ViewHolderP0007(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Two columns on tablets and one otherwise. This is fixed for the holder's lifetime,
        // because binding never touches these managers.
        int spanCount = App.instance.isTablet() ? 2 : 1;
        this.hRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
        this.vRecyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), spanCount));
    }

    @Override
    public void onBindViewHolder(BaseDataSource bean) {
        super.onBindViewHolder(bean);
        int resolveDimension = (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding);
        // The upper list gets only a 4dp top padding and the lower list only the bottom padding,
        // so no padding sits between the two lists.
        this.hRecyclerView.setPadding(resolveDimension, SizeUtils.dp2px(4.0f), resolveDimension, 0);
        this.vRecyclerView.setPadding(resolveDimension, 0, resolveDimension, (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding_bottom));
        this.listBean = (ModeHomeData.ListBean) bean;
        this.category = this.listBean.getCategory();
        this.title = this.listBean.getTitle();
        this.modeTitle.setText(this.listBean.getTitle());
        this.modeMore.setOnClickListener(this);
        // Each list keeps its own adapter. Both are given the same getPostList result, and each is
        // refreshed separately when the holder is reused.
        if (this.hRecyclerView.getAdapter() == null) {
            RecyclerView recyclerView = this.hRecyclerView;
            HomePostAdapter homePostAdapter = new HomePostAdapter(R.layout.item_home_post, this.listBean.getPostList(), "P0007_h", this.listBean.getCategory());
            recyclerView.setAdapter(homePostAdapter);
        } else if (this.hRecyclerView.getAdapter() instanceof HomePostAdapter) {
            HomePostAdapter adapter = (HomePostAdapter) this.hRecyclerView.getAdapter();
            adapter.posts = this.listBean.getPostList();
            adapter.notifyDataSetChanged();
        }
        if (this.vRecyclerView.getAdapter() == null) {
            // The one-argument constructor gets no layout id, tag or category.
            this.vRecyclerView.setAdapter(new HomePostAdapter(this.listBean.getPostList()));
        } else if (this.vRecyclerView.getAdapter() instanceof HomePostAdapter) {
            HomePostAdapter adapter2 = (HomePostAdapter) this.vRecyclerView.getAdapter();
            adapter2.posts = this.listBean.getPostList();
            adapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mode_more) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(LanguageUtils.getLocalizedString(R.string.easy_read_no_network));
                return;
            }
            // As in the other cards, the second argument is null and the list layout comes from
            // listBean; the event is logged only after the start call.
            EasyReadListActivity.start(v.getContext(), this.title, null, this.category, this.listBean.getListLayout());
            EventTracker.trackEasyReadNav(1, this.title);
        }
    }
}
