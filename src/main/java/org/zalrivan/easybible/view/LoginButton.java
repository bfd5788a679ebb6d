/*
 * A rounded button that shows either a text label or a loading indicator, both from the inflated
 * layout_loading_button layout. The label text comes from the standard android:text attribute, and
 * the first child's corner radius is recomputed from the measured height on every measure.
 * Disabling the button fades it to 20% alpha.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wang.avi.AVLoadingIndicatorView;

import org.zalrivan.easybible.R;

public class LoginButton extends FrameLayout {
    public static final int DEFAULT_STATE = 0;
    public AVLoadingIndicatorView loadingIndicator;
    public TextView labelView;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(getContext(), R.layout.layout_loading_button, this);

        labelView = findViewById(R.id.label);
        loadingIndicator = findViewById(R.id.loading_indicator);

        // Only android:text is read, at index 0 of this one-entry array; with no text attribute,
        // the label keeps the text from the layout.
        int[] textAttribute = new int[] { android.R.attr.text };
        TypedArray a = getContext().obtainStyledAttributes(attrs, textAttribute);
        if (a.hasValue(0)) {
            labelView.setText(a.getString(0));
        }
        a.recycle();

        setOnFocusChangeListener(new FocusChangeListener(this));
    }

    /**
     * The label and the indicator are always switched together, so exactly one of them shows.
     */
    public final void showLabel() {
        labelView.setVisibility(VISIBLE);
        loadingIndicator.setVisibility(GONE);
        loadingIndicator.hide();
    }

    public final void showLoading() {
        labelView.setVisibility(GONE);
        loadingIndicator.setVisibility(VISIBLE);
        loadingIndicator.show();
    }

    /**
     * Enabling makes the button focusable in both modes and takes focus at once.
     */
    public final void setInteractive(final boolean enable) {
        setFocusable(enable);
        setFocusableInTouchMode(enable);
        if (enable) {
            requestFocus();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The radius is half the height, for example 24 for 48 px, which rounds the ends fully;
        // the first child must be a carbon FrameLayout or the cast throws. A zero height is
        // skipped.
        if (getMeasuredHeight() > 0) {
            carbon.widget.FrameLayout child = (carbon.widget.FrameLayout) getChildAt(0);
            child.setCornerRadius(getMeasuredHeight() / 2);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.2f);
        }
    }

    /**
     * The size is taken in pixels, not sp.
     */
    public void settextSize(int textSize) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
