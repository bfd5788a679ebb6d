/*
 * Card that shows a block's posts in a horizontal, snapping row and opens the full list on "more".
 * Each bind forces a horizontal LinearLayoutManager, pads both sides, stores the block's category
 * and title, and creates or refreshes a single HomePostAdapter. The click handler passes the
 * stored values to EasyReadListActivity.start, so it depends on an earlier bind.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.analytics.NetworkUtils2;
import app.analytics.ToastHelper;
import app.ui.handlers.HomePostAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.list.EasyReadListActivity;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.LanguageUtils;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import snap.CardSnapHelper;

public class ViewHolderP0001 extends BaseCardViewHolder implements View.OnClickListener {
    private String category;
    private ModeHomeData.ListBean listBean;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private String title;

    public static BaseViewHolder newViewHolder(ViewGroup parent) {
        return new ViewHolderP0001(BaseViewHolder.Companion.inflate(R.layout.home_card_list, parent));
    }

    public ViewHolderP0001(View itemView) {
        super(itemView);
        // The base constructor has already bound this holder through this class's binding, so this
        // call looks up the same views again.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataSource bean) {
        super.onBindViewHolder(bean);
        // Orientation 0 is horizontal. An existing LinearLayoutManager is kept and only set back
        // to horizontal; a GridLayoutManager also passes this check because it is a subclass.
        if (this.recyclerView.getLayoutManager() == null || !(this.recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            this.recyclerView.setLayoutManager(new LinearLayoutManager(this.itemView.getContext(), 0, false));
        } else {
            ((LinearLayoutManager) this.recyclerView.getLayoutManager()).setOrientation(0);
        }
        int resolveDimension = (int) ResourceUtils.resolveDimension(R.dimen.easyread_card_padding);
        // Only horizontal padding is set; top and bottom are 0.
        this.recyclerView.setPadding(resolveDimension, 0, resolveDimension, 0);
        this.listBean = (ModeHomeData.ListBean) bean;
        this.category = this.listBean.getCategory();
        this.title = this.listBean.getTitle();
        this.modeTitle.setText(this.listBean.getTitle());
        this.modeMore.setOnClickListener(this);
        // The snap helper is attached only together with the first adapter, so a recycled holder
        // does not attach a second one to the same list.
        if (this.recyclerView.getAdapter() == null) {
            CardSnapHelper snapHelper = new CardSnapHelper(17);
            snapHelper.snapEnabled = true;
            snapHelper.attachToRecyclerView(this.recyclerView);
            RecyclerView recyclerView = this.recyclerView;
            // The adapter is tagged "P0001" and given the category, whereas the grid card passes
            // its title.
            HomePostAdapter homePostAdapter = new HomePostAdapter(R.layout.item_home_post, this.listBean.getPostList(), "P0001", this.listBean.getCategory());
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
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showToast(LanguageUtils.getLocalizedString(R.string.easy_read_no_network));
                return;
            }
            // The second argument is null, and getListLayout is read from listBean at the time of
            // the tap.
            EasyReadListActivity.start(v.getContext(), this.title, null, this.category, this.listBean.getListLayout());
            EventTracker.trackEasyReadNav(1, this.title);
        }
    }
}
