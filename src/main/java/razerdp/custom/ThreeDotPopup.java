/*
 * Shows a wrap-content popup beside an anchor view, using a layout that a subclass supplies. The
 * constructor inflates that layout and, when its root is a ViewGroup, appends a 1x1
 * ConfigChangeView whose DismissCallback dismisses the popup on a configuration change.
 * showPopupWindow measures the content and compares its height with the room between the anchor
 * and the screen bottom. From that it picks gravity mode, gravity and offsets, mirrored for
 * right-to-left layouts, before handing off to the base class. Only the first placement installs
 * the 100 ms fade-and-scale animations.
 */
package razerdp.custom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.LayoutRes;

import app.analytics.DisplayUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AlphaConfig;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.ScaleConfig;
import razerdp.widget.QuickPopup;

/**
 * A custom implementation of the Three dot pop up menu, implemented by {@link QuickPopup}
 */
public abstract class ThreeDotPopup extends QuickPopup {

  public static final int DEFAULT_GRAVITY = 0;

  public ThreeDotPopup(Context context) {
    // getLayoutResId runs from this constructor before subclass fields are initialized, so an
    // override must not depend on them. The animation setup casts getConfig to the PopupAnimation
    // created here.
    super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new PopupAnimation(context));
    setContentView(createContentView());
  }

  public View createContentView() {
    final View rootView = createPopupById(getLayoutResId());

    // A root that is not a ViewGroup gets no listener view, so that popup is not dismissed on a
    // configuration change.
    if (rootView instanceof ViewGroup) {
      final ConfigChangeView configChangeView = new ConfigChangeView(getContext());
      configChangeView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
      configChangeView.setOnConfigChange(new DismissCallback(this));
      ((ViewGroup) rootView).addView(configChangeView);
    }

    return rootView;
  }

  @LayoutRes
  public abstract int getLayoutResId();

  @Override public final void showPopupWindow(View anchor) {

    final int[] anchorPosition = new int[2];
    anchor.getLocationOnScreen(anchorPosition);
    final View popupContentView = getContentView();
    // Measuring with UNSPECIFIED gives the content's natural height before it is shown, which the
    // placement test needs.
    popupContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    final int screenHeight = getScreenHeight();
    final int anchorTop = anchorPosition[1] - getStatusBarHeight();

    // Example: a 2000 px screen, a 60 px status bar and an anchor at y 1700 give anchorTop 1640
    // and 360 px of room, so a 400 px popup takes the first branch. If getScreenHeight returns -1,
    // the room is negative and that branch is always taken.
    final boolean shouldShowAbove = (screenHeight - anchorTop) < popupContentView.getMeasuredHeight();

    if (shouldShowAbove) {

      if (!DisplayUtils.isRtl(anchor.getContext())) {
        setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.TOP | Gravity.LEFT);
        // The popup is shifted past the anchor's width plus 10 dp and moved 24 dp down. The RTL
        // branch negates the horizontal shift and uses RIGHT gravity.
        setOffsetX(DisplayUtils.pxFromDp(10) + anchor.getWidth());
        setOffsetY(DisplayUtils.pxFromDp(24));
      } else {
        setPopupGravityMode(BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR, BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR);
        setPopupGravity(Gravity.TOP | Gravity.RIGHT);
        setOffsetX(-(DisplayUtils.pxFromDp(10) + anchor.getWidth()));
        setOffsetY(DisplayUtils.pxFromDp(24));
      }

      // Only this branch sets animations. The other branch keeps whatever show and dismiss
      // animations were set before, including those set by an earlier call.
      configureVerticalAnimation();
    } else {
      if (!DisplayUtils.isRtl(anchor.getContext())) {
        setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE);
        setPopupGravity(Gravity.TOP | Gravity.RIGHT);
        // Only a 10 dp horizontal nudge is applied here, negated for RTL. The vertical offset
        // keeps any value set by an earlier call.
        setOffsetX(DisplayUtils.pxFromDp(10));
      } else {
        setPopupGravityMode(BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE, BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE);
        setPopupGravity(Gravity.TOP | Gravity.LEFT);
        setOffsetX(-DisplayUtils.pxFromDp(10));
      }
    }

    super.showPopupWindow(anchor);
  }

  /**
   * This provides the default Android Status bar height for the device.
   */
  private int getStatusBarHeight() {
    // If the dimen is not found, getIdentifier returns 0 and getDimensionPixelSize throws
    // Resources.NotFoundException.
    final int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
    return Resources.getSystem().getDimensionPixelSize(resourceId);
  }

  /**
   * @return the screen height of the current device, or -1 if no window manager is available
   */
  private int getScreenHeight() {
    final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      return -1;
    }
    Point point = new Point();
    Display display = wm.getDefaultDisplay();
    display.getSize(point);
    return point.y;
  }

  /**
   * Configures the enter and exit animations of the pop up.
   */
  private void configureVerticalAnimation() {
    configureEnterAnimation();
    configureExitAnimation();
  }

  private void configureEnterAnimation() {
    // Only the config's context is used, to choose the horizontal scale direction for RTL.
    final PopupAnimation popupAnimation = (PopupAnimation) getConfig();
    final AnimationHelper.AnimationBuilder animationBuilder = AnimationHelper.asAnimation();
    animationBuilder.withAlpha(AlphaConfig.IN);
    animationBuilder.withScale(DisplayUtils.isRtl(popupAnimation.getContext()) ? ScaleConfig.LEFT_TO_RIGHT : ScaleConfig.RIGHT_TO_LEFT);
    animationBuilder.withScale(ScaleConfig.BOTTOM_TO_TOP);
    final Animation enterAnimation = animationBuilder.toShow();
    enterAnimation.setInterpolator(new DecelerateInterpolator());
    enterAnimation.setDuration(100);
    setEnterAnimation(enterAnimation);
  }

  private void configureExitAnimation() {
    final PopupAnimation popupAnimation = (PopupAnimation) getConfig();
    final AnimationHelper.AnimationBuilder animationBuilder = AnimationHelper.asAnimation();
    animationBuilder.withAlpha(AlphaConfig.OUT);
    // Exit mirrors enter: it fades out, swaps the horizontal direction for each layout direction,
    // and scales from top to bottom.
    animationBuilder.withScale(DisplayUtils.isRtl(popupAnimation.getContext()) ? ScaleConfig.RIGHT_TO_LEFT : ScaleConfig.LEFT_TO_RIGHT);
    animationBuilder.withScale(ScaleConfig.TOP_TO_BOTTOM);
    final Animation dismissAnimation = animationBuilder.toDismiss();
    dismissAnimation.setInterpolator(new DecelerateInterpolator());
    dismissAnimation.setDuration(100);
    setExitAnimation(dismissAnimation);
  }

  private void setEnterAnimation(final Animation animation) {
    // The popup cancels the animation it replaces and takes the new one's duration.
    setShowAnimation(animation);
  }

  private void setExitAnimation(final Animation animation) {
    setDismissAnimation(animation);
  }
}
