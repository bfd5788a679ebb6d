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

import anim.AnimationUtil;

import app.analytics.DisplayUtils;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.e_2;
import razerdp.widget.QuickPopup;

/**
 * A custom implementation of the Three dot pop up menu, implemented by {@link QuickPopup}
 */
public abstract class ThreeDotPopup extends QuickPopup {

  public static final int DEFAULT_GRAVITY = 0;

  public ThreeDotPopup(Context context) {
    super(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, new PopupAnimation(context));
    x();
  }

  @Override public View b() {
    final View rootView = e(getLayoutResId());

    if (rootView instanceof ViewGroup) {
      // A 1x1 child view is added so that a configuration change dismisses the popup. This happens
      // only when the root is a ViewGroup.
      final ConfigChangeView configChangeView = new ConfigChangeView(g);
      configChangeView.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
      configChangeView.setOnConfigChange(new DismissCallback(this));
      ((ViewGroup) rootView).addView(configChangeView);
    }

    return rootView;
  }

  @LayoutRes
  public abstract int getLayoutResId();

  @Override public final void u(View anchor) {

    final int[] anchorPosition = new int[2];
    anchor.getLocationOnScreen(anchorPosition);
    final View popupContentView = w;
    // Both specs are UNSPECIFIED, so this yields the content's natural height before it is laid
    // out.
    popupContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

    final int screenHeight = getScreenHeight();
    // The anchor top is measured from below the status bar, matching the screen height it is
    // compared against.
    final int anchorTop = anchorPosition[1] - getStatusBarHeight();

    // For example, with a screen height of 2000, an anchorTop of 1800 and a popup height of 300,
    // 200 < 300, so the popup goes above. A screen height of -1 also always selects above.
    final boolean shouldShowAbove = (screenHeight - anchorTop) < popupContentView.getMeasuredHeight();

    final razerdp.basepopup.a_2 config = e;
    if (shouldShowAbove) {

      if (!DisplayUtils.isRtl(anchor.getContext())) {
        config.I = config.J = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
        config.K = Gravity.TOP | Gravity.LEFT;
        config.L = DisplayUtils.pxFromDp(10) + anchor.getWidth();
        config.M = DisplayUtils.pxFromDp(24);
      } else {
        config.I = config.J = BasePopupWindow.GravityMode.RELATIVE_TO_ANCHOR;
        config.K = Gravity.TOP | Gravity.RIGHT;
        // In RTL the horizontal offset is negated and LEFT/RIGHT swap, mirroring the LTR
        // placement.
        config.L = -(DisplayUtils.pxFromDp(10) + anchor.getWidth());
        config.M = DisplayUtils.pxFromDp(24);
      }

      // Custom enter and exit animations are set only for the above-anchor placement.
      configureVerticalAnimation(config);
    } else {
      if (!DisplayUtils.isRtl(anchor.getContext())) {
        config.I = config.J = BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE;
        config.K = Gravity.TOP | Gravity.RIGHT;
        config.L = DisplayUtils.pxFromDp(10);
      } else {
        config.I = config.J = BasePopupWindow.GravityMode.ALIGN_TO_ANCHOR_SIDE;
        config.K = Gravity.TOP | Gravity.LEFT;
        config.L = -DisplayUtils.pxFromDp(10);
      }
    }

    // This must run after the config is filled in, so that showing uses these gravity and offset
    // values.
    super.u(anchor);
  }

  /**
   * This provides the default Android Status bar height for the device.
   */
  private int getStatusBarHeight() {
    final int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
    return Resources.getSystem().getDimensionPixelSize(resourceId);
  }

  /**
   * @return the screen height of the current device, or -1 if no window manager is available
   */
  private int getScreenHeight() {
    final WindowManager wm = (WindowManager) g.getSystemService(Context.WINDOW_SERVICE);
    if (wm == null) {
      // Returning -1 makes the caller choose placement above the anchor.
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
  private void configureVerticalAnimation(razerdp.basepopup.a_2 config) {
    configureEnterAnimation(config);
    configureExitAnimation(config);
  }

  private void configureEnterAnimation(final razerdp.basepopup.a_2 config) {
    final PopupAnimation popupAnimation = (PopupAnimation) E;
    final razerdp.util.animation.c_2 animationBuilder = new razerdp.util.animation.c_2();
    animationBuilder.a(razerdp.util.animation.a_2.o);
    animationBuilder.a(DisplayUtils.isRtl(popupAnimation.context) ? e_2.p : e_2.q);
    animationBuilder.a(e_2.s);
    final Animation enterAnimation = animationBuilder.c();
    enterAnimation.setInterpolator(new DecelerateInterpolator());
    // Enter and exit both run for 100 ms with deceleration.
    enterAnimation.setDuration(100);
    setEnterAnimation(config, enterAnimation);
  }

  private void configureExitAnimation(final razerdp.basepopup.a_2 config) {
    final PopupAnimation popupAnimation = (PopupAnimation) E;
    final razerdp.util.animation.c_2 animationBuilder = new razerdp.util.animation.c_2();
    animationBuilder.a(razerdp.util.animation.a_2.p);
    // Exit uses the two direction values in the opposite order from enter.
    animationBuilder.a(DisplayUtils.isRtl(popupAnimation.context) ? e_2.q : e_2.p);
    animationBuilder.a(e_2.r);
    final Animation dismissAnimation = animationBuilder.b();
    dismissAnimation.setInterpolator(new DecelerateInterpolator());
    dismissAnimation.setDuration(100);
    setExitAnimation(config, dismissAnimation);
  }

  private void setEnterAnimation(final razerdp.basepopup.a_2 config, final Animation animation) {
    // An identical animation is left alone. Otherwise the old one is cancelled before it is
    // replaced, and the stored duration is refreshed.
    if (config.w != animation) {
      if (config.w != null) config.w.cancel();
      config.w = animation;
      config.F = AnimationUtil.getDuration(config.w);
      config.m(config.O);
    }
  }

  private void setExitAnimation(final razerdp.basepopup.a_2 config, final Animation animation) {
    if (config.y != animation) {
      if (config.y != null) config.y.cancel();
      config.y = animation;
      config.G = AnimationUtil.getDuration(config.y);
      config.m(config.O);
    }
  }
}
