/*
 * Runs once, on the grid RecyclerView's next pre-draw after onBackPressed has scrolled it, and
 * shrinks the current gallery image back onto its grid cell. It finds the cell's view at the
 * return position, measures it and animates the image there; ReturnToGridAnimatorListener then
 * finishes the activity. If any piece is missing, the activity finishes at once instead.
 */
package org.zalrivan.easybible.easyread.detail;

import android.graphics.Color;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import org.zalrivan.easybible.easyread.util.SharedElementHelper;
import org.zalrivan.easybible.entity.ShareAttrs;
import org.zalrivan.easybible.entity.ShareAttrsKt;

/**
 * 返回格子视图后执行动画
 */
public final class ReturnToGridPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    @NonNull
    public final GalleryActivity activity;
    public final int position;
    public final ImageView view;

    public ReturnToGridPreDrawListener(@NonNull GalleryActivity activity, int position, ImageView view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {

        // Removed first, so the listener fires for this one frame only.
        SharedElementHelper.INSTANCE.getRecyclerView().getViewTreeObserver().
                removeOnPreDrawListener(this);

        RecyclerView.ViewHolder shareElementViewHolder = SharedElementHelper.INSTANCE.getRecyclerView().findViewHolderForLayoutPosition(position);
        // Cleared only after the view holder lookup, because that lookup still needs the helper's
        // RecyclerView.
        SharedElementHelper.INSTANCE.reset(null, null);

        if (shareElementViewHolder == null) {
            // 如果未生成viewHolder，直接退出
            activity.finish();
            return true;
        }
        View target = shareElementViewHolder.itemView.findViewById(activity.shareAttrs.getId());

        if (target == null) {
            activity.finish();
            return true;
        }
        // Measured again because the grid has just been scrolled to the return position, so the
        // position recorded at entry may be out of date.
        activity.shareAttrs = ShareAttrsKt.getShareAttrs(target);

        // The scale shrinks the full-width image to the thumbnail's width: a 270px cell on a
        // 1080px screen gives 0.25.
        int screenWidth = ScreenUtils.getAppScreenWidth();

        // Figure out where the thumbnail and full size versions are, relative
        // to the screen and each other
        float shareTargetScale = 1.0f * activity.shareAttrs.getWidth() / screenWidth;

        ShareAttrs curAttrs = ShareAttrsKt.getShareAttrs(view);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the center of the view.
        view.setPivotX(curAttrs.getWidth() / 2);
        view.setPivotY(curAttrs.getHeight() / 2);

        // Compute the offset from the current position to the thumbnail's position.
        float translateX = (activity.shareAttrs.getScreenX() + activity.shareAttrs.getWidth() / 2)
                - (curAttrs.getScreenX() + curAttrs.getWidth() / 2);
        // Both offsets move the image's centre onto the cell's centre; vertically the image is
        // treated as a width-by-width square centred in its view. For a 270px cell at (100, 600)
        // and a 1080x1920 view at (0, 0): x = 235 - 540 = -305, and y = 735 - (420 + 540) = -225.
        float translateY = (activity.shareAttrs.getScreenY() + activity.shareAttrs.getHeight() / 2)
                - (curAttrs.getScreenY() + (curAttrs.getHeight() - curAttrs.getWidth()) / 2 + curAttrs.getWidth() / 2);

        // 隐藏工具栏等UI元素
        activity.toolbar.setVisibility(View.GONE);
        activity.clAction.setVisibility(View.GONE);
        // Transparent backgrounds let the grid behind the transparent window show around the
        // shrinking image.
        activity.rootView.setBackgroundColor(Color.TRANSPARENT);
        activity.pagerAdapter.currentView.setBackgroundColor(Color.TRANSPARENT);
        view.animate().scaleX(shareTargetScale).scaleY(shareTargetScale)
                .translationX(translateX).translationY(translateY).setListener(new ReturnToGridAnimatorListener(this)).
                setDuration(300).start();

        return true;
    }
}
