/*
 * Global-layout listener whose mode chooses what target is. With mode 0 it keeps a
 * FindPwd2Fragment's code input and progress bar in step with its views. With any other mode it
 * updates a PopupWindowHelper's layout and animates it if no animator exists. target is cast
 * without a check, so it must match mode.
 */
package org.zalrivan.easybible.user;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import popup.PopupWindowHelper;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    public final Object target;

    public LayoutListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onGlobalLayout() {
        boolean result = false;
        switch (this.mode) {
            case 0:
                FindPwd2Fragment fragment = (FindPwd2Fragment) this.target;
                if (fragment.pbSwitcher != null) {
                    // The code input is disabled while pbSwitcher shows child 1, and enabled for
                    // any other child.
                    fragment.verifyCodeView.setEnabled(fragment.pbSwitcher.getDisplayedChild() != 1);
                }

                if (fragment.progressBar != null) {
                    ViewGroup.LayoutParams lp = fragment.progressBar.getLayoutParams();
                    // progressBar takes tvCountDown's current width, written straight into its
                    // existing layout params.
                    int newWidth = fragment.tvCountDown.getWidth();
                    lp.width = newWidth;
                }
                break;
            default:
                PopupWindowHelper window = (PopupWindowHelper) this.target;
                View anchorView = window.owner.options.anchorView;
                if (anchorView != null) {

                    // isAttachedToWindow needs API 19, so older versions count a non-null window
                    // token as attached.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        result = anchorView.isAttachedToWindow();
                    } else {
                        result = anchorView.getWindowToken() != null;
                    }
                    // A detached anchor stops the update. A null anchor skips the check and the
                    // popup is still updated.
                    if (!result) {
                        return;
                    }
                }
                window.updateLayout();
                if (window.animator == null) {
                    window.startAnimation(1.0f, 1.0f);
                }
                break;
        }
    }
}
