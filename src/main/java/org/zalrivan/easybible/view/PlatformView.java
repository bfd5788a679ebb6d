/*
 * A wrapping flexbox of fixed-width image cells, spaced by transparent divider drawables. Sizes
 * are read once from attributes in the constructor, with defaults of 24 dp gaps and 42 dp items.
 * setImageViews rebuilds all children from an ImageAdapter, which gives the count, binds each cell
 * and is handed to each cell's click listener.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.R;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class PlatformView extends FlexboxLayout {

    public static final int DEFAULT_FLAG = 0;

    public float verticalDividerSize;
    public float horizontalDividerSize;
    public float itemWidth;

    public PlatformView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Items wrap onto new lines and align to the cross-axis end of each line.
        setFlexWrap(FlexWrap.WRAP);
        setAlignItems(AlignItems.FLEX_END);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, org.zalrivan.easybible.R.styleable.PlatformView);
        verticalDividerSize = typedArray.getDimension(org.zalrivan.easybible.R.styleable.PlatformView_verticalDividerSize, com.blankj.utilcode.util.SizeUtils.dp2px(24f));
        horizontalDividerSize = typedArray.getDimension(org.zalrivan.easybible.R.styleable.PlatformView_horizontalDividerSize, com.blankj.utilcode.util.SizeUtils.dp2px(24f));
        itemWidth = typedArray.getDimension(org.zalrivan.easybible.R.styleable.PlatformView_itemWidth, com.blankj.utilcode.util.SizeUtils.dp2px(42f));
        typedArray.recycle();

        // SHOW_DIVIDER_MIDDLE puts gaps only between items and between lines, never at the edges;
        // a transparent drawable sized to the gap acts as spacing only. Sizes are truncated to
        // whole pixels.
        this.setShowDivider(SHOW_DIVIDER_MIDDLE);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.TRANSPARENT);
        divider.setSize((int) verticalDividerSize, (int)verticalDividerSize);
        setDividerDrawableVertical(divider);

        GradientDrawable divider2 = new GradientDrawable();
        divider2.setColor(Color.TRANSPARENT);
        divider2.setSize((int) horizontalDividerSize, (int) horizontalDividerSize);
        setDividerDrawableHorizontal(divider2);
    }

    /**
     * Removes all existing children before adding getCount() new cells, so each call rebuilds the
     * whole grid. selectableItemBackground is resolved from the theme for press feedback, and each
     * cell's click listener is set before bindItem runs.
     */
    public void setImageViews(final ImageAdapter adapter) {
        removeAllViews();
        TypedValue typedValue = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);

        for (int i = 0; i < adapter.getCount(); i++) {
            FixCenterCrop imageView = new FixCenterCrop(getContext());
            imageView.setBackgroundResource(typedValue.resourceId);
            // The width is itemWidth truncated to pixels; the height wraps the image.
            addView(imageView, (int) itemWidth, LayoutParams.WRAP_CONTENT);
            imageView.setOnClickListener(new ContinueDownloadListener(adapter, imageView, i));
            adapter.bindItem(imageView, i);
        }
    }

    public interface ImageAdapter {
        void bindItem(FixCenterCrop imageView, int position);

        void onItemClick(int position);

        int getCount();
    }
}
