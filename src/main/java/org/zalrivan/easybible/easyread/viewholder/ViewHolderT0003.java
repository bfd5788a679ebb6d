/*
 * Shows a card with a horizontal list of scripture images for one section, plus a more control
 * that opens the full scripture list. The constructor sets a horizontal layout manager and, on
 * tablets, a center snap helper. Bind stores the ListBean and sets padding by device and
 * orientation. It then either creates the list adapter once or loads the new post list into the
 * adapter already on the list. The adapter shows at most four items on tablets and one on phones,
 * however long the post list is.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import app.analytics.EventTracker;
import app.analytics.ViewUtils;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.easyread.list.ScriptureListActivity;
import org.zalrivan.easybible.easyread.list.ScriptureListAdapter;
import org.zalrivan.easybible.util.DensityUtils;

import snaphelper.GravitySnapHelper;

public class ViewHolderT0003 extends BaseCardViewHolder implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    ModeHomeData.ListBean mListBean;

    public static BaseViewHolder newViewHolder(ViewGroup viewGroup) {
        return new ViewHolderT0003(BaseViewHolder.ViewHolderCreator.create(R.layout.view_holder_date_bar, viewGroup));
    }

    public ViewHolderT0003(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // This holder handles the more control itself, not through binding annotations.
        modeMore.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));

        if (App.instance.isTablet()) {
            // Snapping is added only on tablets, where several items show at once; snapToPadding
            // is turned on for this helper.
            GravitySnapHelper gravitySnapHelper = new GravitySnapHelper(Gravity.CENTER);
            gravitySnapHelper.snapToPadding = true;
            gravitySnapHelper.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(BaseDataSource data) {
        super.onBindViewHolder(data);

        mListBean = (ModeHomeData.ListBean) data;
        int bottomPadding;
        int horizontalPadding;
        // Tablets get 12dp bottom padding and 22dp sides in landscape or 12dp in portrait; phones
        // get 4dp sides and 8 at the bottom.
        if (App.instance.isTablet()) {
            boolean landscape = ScreenUtils.isLandscape();
            bottomPadding = 12;
            horizontalPadding = landscape ? 22 : 12;
        } else {
            horizontalPadding = 4;
            bottomPadding = 8;
        }
        int horizontalPaddingPx = SizeUtils.dp2px(horizontalPadding);
        // The top is a fixed 4dp; the bottom value goes through sp2px, unlike the sides, so it
        // scales with font size.
        recyclerView.setPadding(horizontalPaddingPx, SizeUtils.dp2px(4), horizontalPaddingPx, SizeUtils.sp2px(bottomPadding));
        modeTitle.setText(mListBean.getTitle());
        // The adapter is created only on the first bind; a recycled holder reuses it and only
        // swaps in the post list.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new ScriptureListAdapter(R.layout.view_holder_verse_image, mListBean.getPostList(), mListBean.getCategory()) {

                @Override
                public int getItemCount() {
                    if (App.instance.isTablet()) {
                        // For example, 6 posts show 4 on a tablet and 1 on a phone; an empty list
                        // shows 0 on either.
                        return Math.min(4, getData().size());
                    } else {
                        return Math.min(1, getData().size());
                    }
                }

                @Override
                public void onBind(@NonNull BaseViewHolder holder, ModeHomeData.PostListBean item, int position) {
                    super.onBind(holder, item, position);
                    // When the adapter's isReadDailyImage flag is set, the card's top margin is
                    // removed and its width is set by device type.
                    if (isReadDailyImage) {
                        ViewUtils.setMarginTop(0, holder.getView(R.id.constraint_layout));
                        if (App.instance.isTablet()) {
                            // Half of the screen width less 150dp; for example, a 1200px screen at
                            // density 2 gives (1200 - 300) / 2 = 450px.
                            holder.itemView.getLayoutParams().width = (DensityUtils.getScreenWidth() - SizeUtils.dp2px(150)) / 2;
                        } else {
                            ViewUtils.setLayoutSize(holder.getView(R.id.constraint_layout), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        }
                    }
                }
            });
        } else if (recyclerView.getAdapter() instanceof ScriptureListAdapter) {
            ((ScriptureListAdapter) recyclerView.getAdapter()).setData(mListBean.getPostList());
            // A full refresh is used because the whole post list was replaced.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Only mode_more is given this listener, so no other id reaches this switch.
        switch (view.getId()) {
            case R.id.mode_more:
                ScriptureListActivity.start(view.getContext(), mListBean.getTitle(), mListBean.getCategory());
                EventTracker.trackEasyReadNav(1, mListBean.getTitle());
                break;
        }
    }
}
