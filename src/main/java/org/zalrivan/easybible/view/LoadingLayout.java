/*
 * A FrameLayout that switches between three inflated state layouts and any content children
 * declared inside it in XML. The constructor inflates the three layouts from attribute ids as
 * children 0 to 2, so every show method chooses by index: one state child visible and all others
 * GONE, or, for content, every index above 2 visible and 0 to 2 GONE. Buttons in children 0 and 1
 * forward clicks to retryClickListener, which is read at click time. When the view sits directly
 * in a CoordinatorLayout, a posted call to expandAppBar expands the first sibling AppBarLayout,
 * stops it from being dragged and pads the state layouts by one app-bar height.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.appbar.AppBarLayout;

import java.util.List;

import org.zalrivan.easybible.viewbible.BaseDialogFragment;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.DrawableTintUtils;
import org.zalrivan.easybible.util.ResourceUtils;

public class LoadingLayout extends FrameLayout {
    public static LoadingInitializer defaultInitializer;
    /**
     * The layout ids are used only by the constructor while inflating; changing them afterwards
     * does not affect the children already inflated.
     */
    public int firstLayoutId = R.layout.view_error;
    public int secondLayoutId = R.layout.view_empty;
    public final TextView secondaryText;
    public final TextView primaryText;
    public OnClickListener retryClickListener;
    /**
     * -1 marks no tint; because opaque white is also -1 as an int, a tint_color of opaque white is
     * treated as no tint.
     */
    public int tintColor = -1;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs, -1);

        if (defaultInitializer != null) {
            boolean appInitialized = App.appInitialized;
            secondLayoutId = R.layout.view_empty;
            firstLayoutId = R.layout.view_error;
        }

        boolean appBarAdjust = false;
        final int thirdLayoutId;
        // Attributes override the default layout ids; the third layout falls back to view_loading.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout, -1, 0);
        if (typedArray != null) {
            appBarAdjust = typedArray.getBoolean(R.styleable.LoadingLayout_app_bar_adjust, false);
            firstLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_first_layout, firstLayoutId);
            secondLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_second_layout, secondLayoutId);
            thirdLayoutId = typedArray.getResourceId(R.styleable.LoadingLayout_third_layout, R.layout.view_loading);
            // getColor falls back to -1 when the attribute is absent, which keeps the no-tint
            // marker.
            tintColor = typedArray.getColor(R.styleable.LoadingLayout_tint_color, -1);

            typedArray.recycle();
        } else {
            thirdLayoutId = R.layout.view_loading;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflation order fixes the child indexes: the error layout at 0 (showOfflineChild), the
        // empty layout at 1 (showContentChild), the loading layout at 2 (showErrorChild). The show
        // and hide methods depend on this order.
        inflater.inflate(firstLayoutId, this, true);
        inflater.inflate(secondLayoutId, this, true);
        inflater.inflate(thirdLayoutId, this, true);

        // Both lookups search all three state layouts, so each returns the first view with that id
        // in tree order, or null when no layout has it.
        primaryText = findViewById(R.id.primary_text);
        secondaryText = findViewById(R.id.secondary_text);

        if (tintColor != -1) {
            DrawableTintUtils.setTextColorAndTint(secondaryText, tintColor);
            DrawableTintUtils.setTextColorAndTint(primaryText, tintColor);
        }

        // Padding from app_bar_adjust is applied here; expandAppBar calls this again with true for
        // a CoordinatorLayout parent, and the padding and += margin amounts stack across calls.
        applyBottomPadding(appBarAdjust);

        // The parent is not set while the constructor runs, so the app-bar check is posted and
        // runs after this view has been added to its hierarchy.
        post(() -> {
            expandAppBar(this);
        });

        // Only children 0 and 1 get the retry button; the loading layout at index 2 gets no retry
        // listener.
        attachRetryClick(getChildAt(0));
        attachRetryClick(getChildAt(1));
    }



    /**
     * Returns at once unless the direct parent is a CoordinatorLayout; a null parent also fails
     * the instanceof test. Only the first AppBarLayout among the siblings is handled, because the
     * loop breaks after it.
     */
    public static void expandAppBar(@NonNull LoadingLayout loadingLayout) {
        ViewGroup viewGroup = (ViewGroup)loadingLayout.getParent();
        if (!(loadingLayout.getParent() instanceof CoordinatorLayout)) {
            return;
        }
        // Pads the state layouts as if app_bar_adjust were set, whatever the attribute said.
        loadingLayout.applyBottomPadding(true);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof AppBarLayout) {
                AppBarLayout appBarLayout = ((AppBarLayout) child);
                // Expands with animation on every call, even when the drag lock was installed
                // earlier.
                appBarLayout.setExpanded(true, true);
                boolean attached = false;
                // The app bar's tag serves as a Boolean marker that the drag lock is in place; a
                // tag of another type throws ClassCastException here, which is caught and leaves
                // attached false.
                try {
                    if (appBarLayout.getTag() != null) {
                        attached = (Boolean) appBarLayout.getTag();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (true == attached) return;
                // Before the app bar's first layout, the lock waits for a one-shot global layout
                // listener that removes itself before installing the callback.
                if (ViewCompat.isLaidOut(appBarLayout)) {
                    // canDrag returning false stops the user from dragging the app bar itself.
                    setAppBarDragCallback(appBarLayout, new AppBarLayout.Behavior.DragCallback() {
                        @Override
                        public boolean canDrag(AppBarLayout appBarLayout) {
                            return false;
                        }
                    });
                } else {
                    appBarLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            appBarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            setAppBarDragCallback(appBarLayout, new AppBarLayout.Behavior.DragCallback() {
                                @Override
                                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                                    return false;
                                }
                            });
                        }
                    });
                }
                // The marker is set at once, even while the callback still waits for layout, so a
                // second call before that layout pass adds no second listener.
                child.setTag(true);

                break;
            }
        }
    }

    /**
     * The app bar must have CoordinatorLayout.LayoutParams, and any behavior it has must be an
     * AppBarLayout.Behavior, or the casts throw; with no behavior nothing is set.
     */
    public static void setAppBarDragCallback(AppBarLayout appBarLayout, AppBarLayout.Behavior.DragCallback callback) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(callback);
        }
    }

    /**
     * Stored statically for every later instance; the constructor only checks it for null and
     * keeps the default layout ids either way.
     */
    public static void setDefaultInitializer(@NonNull LoadingInitializer initializer) {
        LoadingLayout.defaultInitializer = initializer;
    }

    /**
     * Wires only the first Button among the view's direct children; nested buttons and
     * non-ViewGroup views get nothing. The lambda reads retryClickListener at click time, so
     * setRetryClickListener may be called after construction, and a null listener makes the click
     * do nothing.
     */
    public final void attachRetryClick(View view) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (((ViewGroup) view).getChildAt(i) instanceof Button) {
                    ((ViewGroup) view).getChildAt(i).setOnClickListener(v -> {
                        if (retryClickListener != null) {
                            retryClickListener.onClick(v);
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * Expects at least three children, which the constructor guarantees. INVISIBLE counts as
     * shown; only GONE counts as hidden.
     */
    public final boolean isAllChildrenHidden() {
        return getChildAt(0).getVisibility() == GONE && getChildAt(1).getVisibility() == GONE && getChildAt(2).getVisibility() == GONE;
    }

    /** The content (the children added after the three state layouts) is what shows. */
    public final boolean isContentVisible() {
        return isAllChildrenHidden();
    }

    public void setRetryClickListener(OnClickListener retryClickListener) {
        this.retryClickListener = retryClickListener;
    }

    /**
     * Applies the color to the two text views only; the tintColor field keeps its earlier value.
     */
    public void setTintColor(int tintColor) {
        DrawableTintUtils.setTextColorAndTint(secondaryText, tintColor);
        DrawableTintUtils.setTextColorAndTint(primaryText, tintColor);
    }

    /**
     * dp2px(56) is one app-bar height in pixels, for example 112 px at density 2. Only the three
     * state layouts, children 0 to 2, are changed; content children are not.
     */
    public final void applyBottomPadding(boolean appBarAdjust) {
        int appBarHeight = DensityUtils.dp2px(56.0F);
        if (!appBarAdjust) {
            return;
        }
        for(int i = 0; i < 3; i++) {
            if (getChildAt(i) instanceof ViewGroup) {
                ViewGroup viewGroup = ((ViewGroup) getChildAt(i));
                // For a ConstraintLayout the bottom margin of its last child moves instead of
                // padding, so the layout needs at least one child, and that child needs
                // MarginLayoutParams.
                if (viewGroup instanceof ConstraintLayout) {
                    View lastChild = viewGroup.getChildAt(viewGroup.getChildCount() - 1);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)lastChild.getLayoutParams();
                    // Inside MainActivity the last fragment in the manager decides: with a
                    // BaseDialogFragment on top the margin grows by 56 dp, otherwise it is set
                    // outright to 2.5 times that, for example 112 * 5 / 2 = 280 px at density 2.
                    // Any other context adds 56 dp.
                    if (getContext() instanceof MainActivity) {
                        List<Fragment> fragmentList = ((MainActivity) getContext()).getSupportFragmentManager().getFragments();
                        if (fragmentList.size() != 0 && fragmentList.get(fragmentList.size() - 1) instanceof BaseDialogFragment) {
                            layoutParams.bottomMargin += appBarHeight;
                        } else {
                            layoutParams.bottomMargin = (int) ((appBarHeight) * 5.0F / 2.0F);
                        }
                    } else {
                        layoutParams.bottomMargin += appBarHeight;
                    }
                    lastChild.setLayoutParams(layoutParams);
                } else {
                    // Other ViewGroups pad each direct child rather than the group itself; a state
                    // child that is not a ViewGroup is padded directly.
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View child = viewGroup.getChildAt(j);
                        child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom() + appBarHeight);
                    }
                }
            } else {
                View child = getChildAt(i);
                child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom() + appBarHeight);

            }
        }
    }

    /**
     * Children at index 3 and up, the ones declared inside this layout in XML, become visible, and
     * the three state layouts are hidden.
     */
    public final void showExtraChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i > 2) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows child 1, the second_layout (view_empty by default), and hides every other child,
     * content included.
     */
    public final void showContentChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 1) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Uses the utility library's connectivity check: when connected it shows child 1, and when not
     * it shows child 0, the first_layout (view_error by default).
     */
    public final void showByNetworkState() {
        if (NetworkUtils.isConnected()) {
            showContentChild();
        } else {
            showOfflineChild();
        }
    }

    /** Shows the content: the children added after the three state layouts. */
    public final void showContent() {
        showExtraChildren();
    }

    /** Shows the loading layout (child 2). */
    public final void showLoading() {
        showErrorChild();
    }

    /** Shows the empty layout (child 1). */
    public final void showEmpty() {
        showContentChild();
    }

    /**
     * Shows child 2, the third_layout (view_loading by default), and hides all other children.
     */
    public final void showErrorChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 2) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    /**
     * Shows child 0, the first_layout (view_error by default), and hides all other children.
     */
    public final void showOfflineChild() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                child.setVisibility(VISIBLE);
            } else {
                child.setVisibility(GONE);
            }
        }
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // App.instance must already be set when the configuration changes.
        if (App.instance.isTablet())  {
            // Adjusts only the first two state layouts; the loading layout is untouched.
            for (int i = 0; i < 2; i++) {
                View view = getChildAt(i);
                if (view != null && view instanceof ConstraintLayout) {
                    // The view with id horizontal_guideline is cast to ImageView, so it must be
                    // one, and its params must be ConstraintLayout.LayoutParams; its percent width
                    // is set to the fraction from ResourceUtils and a new layout is requested.
                    view = (ImageView) view.findViewById(R.id.horizontal_guideline);
                    if (view != null && view.getLayoutParams() != null) {
                        ((ConstraintLayout.LayoutParams) view.getLayoutParams()).matchConstraintPercentWidth = ResourceUtils.getDefaultFraction();
                        view.requestLayout();
                    }
                }
            }
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // Hides every child except the last one. With no XML children, that leaves the loading
        // layout visible.
        for (int i = 0; i < getChildCount() - 1; i++) {
            getChildAt(i).setVisibility(GONE);
        }
    }

    /**
     * Declares no methods; the constructor only checks whether one has been set.
     */
    public interface LoadingInitializer {
    }
}
