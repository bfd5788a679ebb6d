/*
 * Shows the daily-read card. On bind it sets the section's content and title and sizes the card's
 * constraint layout as a square from a dimension resource. It then routes clicks on four controls.
 * The bound ListBean is kept so the click handler can read its title, category, code and content,
 * so it must be bound before any click. Clicks are dropped while the shared click guard reports
 * them disabled. Otherwise each control opens the scripture list, posts a verse range on the event
 * bus, opens the image picker, or copies the content, and then logs a tracking event.
 */
package org.zalrivan.easybible.easyread.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.zalrivan.easybible.base.adapter.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;

import app.analytics.ClipboardUtil;
import app.analytics.EventTracker;
import app.analytics.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import verse.VerseRange;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.api.entity.BaseDataSource;
import org.zalrivan.easybible.api.entity.ModeHomeData;
import org.zalrivan.easybible.easyread.editimage.ImagePickerActivity;
import org.zalrivan.easybible.easyread.list.ScriptureListActivity;
import org.zalrivan.easybible.util.ResourceUtils;

public class ViewHolderT0002 extends BaseCardViewHolder {

    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.constraint_layout)
    ConstraintLayout constraintLayout;

    ModeHomeData.ListBean listBean;

    public static BaseViewHolder newViewHolder(ViewGroup viewGroup) {
        // Inflates view_holder_daily into the parent and wraps it in this holder.
        return new ViewHolderT0002(BaseViewHolder.ViewHolderCreator.create(R.layout.view_holder_daily, viewGroup));
    }

    public ViewHolderT0002(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        // modeTitle comes from the base card holder; this card gives it a 4dp top margin.
        ViewUtils.setMarginTop(SizeUtils.dp2px(4), modeTitle);
    }

    @Override
    public void onBindViewHolder(BaseDataSource data) {
        super.onBindViewHolder(data);
        // Both width and height take this one value, so the layout is square; the float dimension
        // is truncated to int.
        int itemHeight = (int)ResourceUtils.getDimension2(R.dimen.item_daily_read_button_position);
        ViewUtils.setSize(constraintLayout, itemHeight, itemHeight);

        // The data must be a ModeHomeData.ListBean, or this cast throws.
        listBean = (ModeHomeData.ListBean) data;
        tvContent.setText(listBean.getContent());
        modeTitle.setText(listBean.getTitle());
    }

    @OnClick({R.id.mode_more, R.id.tv_read_entire, R.id.iv_select_image, R.id.iv_share})
    public void onViewClicked(View view) {
        if(!ViewUtils.isClickEnabled()){
            return;
        }
        switch (view.getId()) {
            //Go to Verse List
            case R.id.mode_more:
                ScriptureListActivity.start(view.getContext(), listBean.getTitle(), listBean.getCategory());
                EventTracker.trackEasyReadNav(1, listBean.getTitle());
                break;
            case R.id.tv_read_entire:
                // Reading the whole passage is handed off through EventBus as a VerseRange built
                // from the section code; this holder does not navigate by itself.
                EventBus.getDefault().post(new VerseRange(listBean.getCode()));
                // Daily-read actions are tracked as 0 for read entire, 1 for image and 2 for copy.
                EventTracker.trackDailyReadAction(0);
                break;
            //Go to Image Editor
            case R.id.iv_select_image:
                Context context = view.getContext();
                Intent intent = new Intent(context, ImagePickerActivity.class);
                // The verse text travels to the picker under the EXTRA_CONTENT key.
                intent.putExtra("EXTRA_CONTENT", listBean.getContent());
                context.startActivity(intent);
                EventTracker.trackDailyReadAction(1);
                break;
            //Copy Daily Verse
            case R.id.iv_share:
                ClipboardUtil.copyText(itemView.getContext(), listBean.getContent());
                EventTracker.trackDailyReadAction(2);
                break;
        }
    }
}
