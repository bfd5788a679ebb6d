/*
 * Layout listener that matches the visibility of two side views and a menu view to whether the
 * fragment's tab layout has any tabs. It runs on each global layout pass, does nothing until the
 * fragment's tabLayout is set, and allows any of the three views to be null.
 */
package app.ui.handlers;

import android.view.View;
import android.view.ViewTreeObserver;

import org.zalrivan.easybible.easyread.home.EasyReadFragment;

public final class TabVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final EasyReadFragment fragment;
    public final View leftView;
    public final View rightView;
    public final View menuView;

    public TabVisibilityListener(EasyReadFragment fragment, View leftView, View rightView, View menuView) {
        this.fragment = fragment;
        this.leftView = leftView;
        this.rightView = rightView;
        this.menuView = menuView;
    }

    @Override
    public final void onGlobalLayout() {
        EasyReadFragment fragment = this.fragment;
        if (fragment.tabLayout != null) {
            int tabCount = fragment.tabLayout.getTabCount();
            View leftView = this.leftView;
            View rightView = this.rightView;
            View menuView = this.menuView;
            // With no tabs the side views become INVISIBLE (4), keeping their space, and the menu
            // becomes GONE (8).
            if (tabCount == 0) {
                if (leftView != null) {
                    leftView.setVisibility(4);
                }
                if (rightView != null) {
                    rightView.setVisibility(4);
                }
                if (menuView != null) {
                    menuView.setVisibility(8);
                    return;
                }
                return;
            }
            if (leftView != null) {
                leftView.setVisibility(0);
            }
            if (rightView != null) {
                rightView.setVisibility(0);
            }
            // The menu is made VISIBLE (0) only when the fragment's menu is visible; otherwise its
            // visibility is left unchanged, so a menu hidden earlier stays hidden.
            if (this.fragment.isMenuVisible() && menuView != null) {
                menuView.setVisibility(0);
            }
        }
    }
}
