/* Stand-in for QBadgeView (q.rorbin.badgeview): a small replacement written for this app, with only the members the app calls. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * Draws the badge over the end-top corner of its target: inside the target's overlay when the
 * target is a ViewGroup, otherwise in a frame that takes the target's place in its parent.
 */
public class QBadgeView extends View implements Badge {
    private int badgeNumber;
    private int backgroundColor = 0xFFE84E40;
    private float offsetX;
    private float offsetY;
    private float padding;
    private View targetView;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final OnLayoutChangeListener targetLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                   int oldRight, int oldBottom) {
            layout(0, 0, right - left, bottom - top);
            invalidate();
        }
    };

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        padding = dp(5);
        offsetX = dp(1);
        offsetY = dp(1);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        this.badgeNumber = badgeNumber;
        invalidate();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return badgeNumber;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        this.padding = isDpValue ? dp(padding) : padding;
        invalidate();
        return this;
    }

    @Override
    public Badge bindTarget(View target) {
        if (target == null) {
            throw new IllegalStateException("targetView can not be null");
        }
        unbind();
        targetView = target;
        if (target instanceof ViewGroup) {
            ((ViewGroup) target).getOverlay().add(this);
            target.addOnLayoutChangeListener(targetLayoutListener);
            layout(0, 0, target.getWidth(), target.getHeight());
        } else {
            ViewParent parent = target.getParent();
            // A target that is neither a ViewGroup nor inside one gets no badge and no error in
            // this stub, while the real QBadgeView throws an IllegalStateException when the target
            // has no parent.
            if (parent instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) parent;
                int index = group.indexOfChild(target);
                ViewGroup.LayoutParams params = target.getLayoutParams();
                group.removeView(target);
                FrameLayout frame = new FrameLayout(getContext());
                frame.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                frame.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                group.addView(frame, index, params);
            }
        }
        invalidate();
        return this;
    }

    private void unbind() {
        if (targetView instanceof ViewGroup) {
            ((ViewGroup) targetView).getOverlay().remove(this);
            targetView.removeOnLayoutChangeListener(targetLayoutListener);
        }
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored here, so the badge just vanishes by dropping its number to
        // 0, whereas the real QBadgeView can animate the hiding when animate is true.
        setBadgeNumber(0);
    }

    /** The text shown: the number, "99+" above 99, nothing for a dot. */
    private String badgeText() {
        if (badgeNumber < 0) {
            return "";
        }
        return badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (badgeNumber == 0) {
            return;
        }
        String text = badgeText();
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height;
        float width;
        if (text.isEmpty()) {
            height = width = padding * 2;
        } else {
            height = textHeight + padding;
            width = Math.max(height, textPaint.measureText(text) + padding * 2);
        }
        float right = getWidth() - offsetX;
        float top = offsetY;
        rect.set(right - width, top, right, top + height);
        backgroundPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, height / 2, height / 2, backgroundPaint);
        if (!text.isEmpty()) {
            canvas.drawText(text, rect.centerX(), rect.centerY() - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
