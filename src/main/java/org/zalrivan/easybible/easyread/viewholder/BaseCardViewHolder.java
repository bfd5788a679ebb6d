/*
 * Base for the home cards. It binds the shared title and "more" text views, and on each bind it
 * restyles them on tablets and sets the card's top padding by list position. Subclasses call
 * super.onBindViewHolder first and then fill their own lists.
 */
package org.zalrivan.easybible.easyread.viewholder;

import org.zalrivan.easybible.R;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;

import app.analytics.ViewUtils;

import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.util.ResourceUtils;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

public abstract class BaseCardViewHolder extends BaseViewHolder {
    @BindView(R.id.mode_more)
    TextView modeMore;
    @BindView(R.id.mode_title)
    TextView modeTitle;

    /**
     * ButterKnife.bind looks up the binding for the runtime class, so a subclass's binding fills
     * its own fields as well as these two.
     */
    public BaseCardViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder(BaseDataSource listBean) {
        if (App.instance.isTablet() && this.modeTitle != null) {
            // On tablets both labels get the same size, read from one dimension resource and
            // passed to both style calls.
            int pt = (int) ResourceUtils.getDimension2(R.dimen.easyread_card_title_size);
            ViewUtils.applyTitleStyle(pt, this.modeTitle);
            ViewUtils.applyMoreStyle(pt, this.modeMore);
        }
        // The first card uses a dimension resource as its top padding, while later cards use a
        // fixed 24 on tablets or 20 otherwise, converted by SizeUtils.dp2px.
        if (getLayoutPosition() == 0) {
            ViewUtils.setTopPadding((int) ResourceUtils.getDimension2(R.dimen.easyread_first_card_top), this.itemView);
        } else {
            ViewUtils.setTopPadding(SizeUtils.dp2px(App.instance.isTablet() ? 24 : 20), this.itemView);
        }
    }
}
