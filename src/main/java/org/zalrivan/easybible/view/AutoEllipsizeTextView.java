/*
 * Shrinks or grows a text view's max line count so that whole lines fill its measured height,
 * ending in an ellipsis. In onDraw it lays out the full text at the content width in a cached
 * StaticLayout and counts how many lines fit. When that count differs from getMaxLines, it skips
 * drawing this frame and posts a MaxLinesUpdater instead. If the full text fits while a line limit
 * is set, it posts an AskQueryRunnable with 3 instead. setTextSize clears the cached layout so the
 * next draw measures again.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.lang.reflect.Method;

import org.zalrivan.easybible.ask.AskQueryRunnable;
import org.zalrivan.easybible.customSystemViews.CustomTextViewEx;

public class AutoEllipsizeTextView extends CustomTextViewEx {

    /**
     * Passed as defStyleAttr by the two-argument constructor; the three-argument constructor
     * ignores the value and always uses textViewStyle.
     */
    public static final int defaultValue = 0;

    /**
     * Holds the whole text with no line limit. It is rebuilt when the content width or the text
     * instance changes, or after setTextSize.
     */
    public StaticLayout cachedLayout;

    public AutoEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, android.R.attr.textViewStyle);
        setEllipsize(TextUtils.TruncateAt.END);
        // cachedLayout is built with includePad false, so turning font padding off keeps the
        // view's own line heights comparable to it.
        setIncludeFontPadding(false);
        if (Build.VERSION.SDK_INT >= 28) {
            setFallbackLineSpacing(false);
        }
    }

    public AutoEllipsizeTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, defaultValue);
    }

    @Override
    public final void onDraw(Canvas canvas) {

        boolean shouldDraw = true;

        try {
            // Text is compared by reference, so a new CharSequence with the same content still
            // triggers a rebuild.
            if (cachedLayout == null
                    || cachedLayout.getWidth() != getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                    || cachedLayout.getText() != getText()) {
                // TextView.getLayoutAlignment() is not public, so it is called reflectively
                Method method = TextView.class.getDeclaredMethod("getLayoutAlignment");
                method.setAccessible(true);
                Layout.Alignment alignment = (Layout.Alignment) method.invoke(this);
                // The layout copies the paint, the content width and the line spacing, so its line
                // heights match what the view would draw.
                cachedLayout = new StaticLayout(getText(), 0, getText().length(),
                        getPaint(), getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        alignment, getLineSpacingMultiplier(), getLineSpacingExtra(), false);
            }
            // Nothing is adjusted until the view has its own layout with at least one line.
            if (getLayout() != null && getLayout().getLineCount() > 0) {
                if (cachedLayout.getHeight() <= getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) {
                    if (getMaxLines() != Integer.MAX_VALUE) {
                        shouldDraw = false;
                        post(new AskQueryRunnable(this, 3));
                    }
                } else {
                    int totalHeight = 0;
                    for (int i = 0; i < cachedLayout.getLineCount(); i++) {
                        if (totalHeight
                                + cachedLayout.getLineBottom(i)
                                - cachedLayout.getLineTop(i)
                                <= getMeasuredHeight()
                                - getPaddingTop()
                                - getPaddingBottom()) {
                            totalHeight = cachedLayout.getLineBottom(i);
                            continue;
                        }

                        int lines = i - 1;
                        // The overflowing line still counts if it fits once its height is divided
                        // by a multiplier above 1. With 112px available and a multiplier of 1.5,
                        // 90+30/1.5=110 fits, so lines becomes 3 and finalLines becomes 4.
                        if (totalHeight +
                                (getLineSpacingMultiplier() > 1 ?
                                        (cachedLayout.getLineBottom(i)
                                                - cachedLayout.getLineTop(i))
                                                / getLineSpacingMultiplier() :
                                        cachedLayout.getLineBottom(i)
                                                - cachedLayout.getLineTop(i))
                                <= getMeasuredHeight()
                                - getPaddingTop()
                                - getPaddingBottom()) {
                            lines = i;
                        }
                        final int finalLines = lines + 1;
                        // Posting only on a difference stops an endless redraw loop; an equal
                        // count draws normally.
                        if (finalLines != getMaxLines()) {
                            shouldDraw = false;
                            post(new MaxLinesUpdater(this, finalLines));
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (shouldDraw) {
            super.onDraw(canvas);
        }

    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        cachedLayout = null;
    }

}
