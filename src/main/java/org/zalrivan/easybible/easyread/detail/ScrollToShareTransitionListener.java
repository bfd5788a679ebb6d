/*
 * Plays the opening animation on the gallery's first frame that can be drawn. The current page's
 * image is placed over the thumbnail it came from, then grown back to its normal full-screen
 * place. onCreate registers this listener on the decor view when ShareAttrs were passed, and
 * ShareTransitionAnimatorListener ends the transition.
 */
package org.zalrivan.easybible.easyread.detail;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.R;

import org.zalrivan.easybible.entity.ShareAttrs;
import org.zalrivan.easybible.entity.ShareAttrsKt;

/**
 * 进入时的共享元素过渡动画
 */
public final class ScrollToShareTransitionListener implements ViewTreeObserver.OnPreDrawListener {
    @NonNull
    public final GalleryActivity activity;

    public ScrollToShareTransitionListener(@NonNull GalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Until the pager has set its primary page there is no image to move. Returning false
        // cancels this frame, and the listener stays registered for the next one.
        if (activity.pagerAdapter.currentView == null) {
            return false;
        }
        activity.getWindow().getDecorView().getViewTreeObserver().
                removeOnPreDrawListener(this);

        // 隐藏工具栏等UI元素（动画期间）
        activity.toolbar.setVisibility(View.GONE);
        activity.clAction.setVisibility(View.GONE);

        ImageView image = activity.pagerAdapter.currentView.findViewById(R.id.image);
        // The starting scale is thumbnail width over screen width, for example 270 / 1080 = 0.25.
        int screenWidth = ScreenUtils.getAppScreenWidth();

        // Figure out where the thumbnail and full size versions are, relative
        // to the screen and each other
        float shareTargetScale = 1.0f * activity.shareAttrs.getWidth() / screenWidth;

        ShareAttrs curAttrs = ShareAttrsKt.getShareAttrs(image);
        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the center of the view.
        image.setPivotX(curAttrs.getWidth() / 2);
        image.setPivotY(curAttrs.getHeight() / 2);

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        float translateX = (activity.shareAttrs.getScreenX() + activity.shareAttrs.getWidth() / 2)
                - (curAttrs.getScreenX() + curAttrs.getWidth() / 2);
        // Uses the same centre-to-centre offsets as the return animation, here as the starting
        // translation.
        float translateY = (activity.shareAttrs.getScreenY() + activity.shareAttrs.getHeight() / 2)
                - (curAttrs.getScreenY() + (curAttrs.getHeight() - curAttrs.getWidth()) / 2 + curAttrs.getWidth() / 2);

        // The thumbnail transform is set before this frame draws, so the image first appears at
        // the thumbnail. The 300ms animation then brings it back to scale 1 with no translation.
        image.setTranslationX(translateX);
        image.setTranslationY(translateY);
        image.setScaleX(shareTargetScale);
        image.setScaleY(shareTargetScale);
        image.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).
                setListener(new ShareTransitionAnimatorListener(this)).setDuration(300).start();

        return true;
    }
}
