/*
 * A movable, resizable text box laid over a picture: an editable text field, a hidden secondary
 * text view and two handle images inside a frame. Touches enter through onInterceptTouchEvent,
 * which picks the left handle, right handle or body on the down event. Later moves feed
 * raw-coordinate deltas to resizeLeft, resizeRight or moveBy, which only edit the shared
 * left/top/right fields, and updateLayout turns those into margins and a width. The state field
 * drives handles, focus and background in onDraw, and leaving state 3 runs fitText, which shrinks
 * the text until its height fits maxSize.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.font.FontLoader;
import app.analytics.ViewUtils;

public class EditImageTextView extends FrameLayout {
    public MyEditView editText;
    public TextView textView;
    /**
     * Set on ACTION_DOWN from whichever hit rectangle holds the touch, checked left, right, then
     * body as an else-if chain, and all cleared on ACTION_UP.
     */
    public boolean draggingLeft = false, draggingRight = false, draggingCenter = false;
    /**
     * 1 normal, 2 adjusting with handles and border, 3 text input; change it through setState so
     * that leaving 3 refits the text.
     */
    public int state;
    public ImageView leftHandleView, rightHandleView;
    public OnChangeSbTextSizeListener onChangeSbTextSizeListener;
    public int gravity;
    /**
     * Size baseline in dp (text px divided by density, rounded) that fitText reports against; it
     * starts at 8 and is only ever lowered, when a fitted size falls below it.
     */
    public float lastTextSize;
    public static final int DEFAULT_VALUE = 0;
    /**
     * Parent-coordinate bounds that moveBy, the resize methods and updateLayout clamp to; the left
     * and right setters widen them by twice dragWidth.
     */
    public int constraintLeft, constraintRight, constraintTop, constraintBottom;
    /**
     * dragWidth is the left handle's measured width, read after the first layout pass, so it is 0
     * until then.
     */
    public int dragWidth, padding, handleOffset;
    /**
     * Pending position in the parent: the drag methods edit these and updateLayout applies them as
     * margins and a width of right - left; there is no bottom because the height wraps content.
     */
    public int top, left, right;
    public int maxSize;//设置文字的最大size
    /**
     * Hit areas in this view's own coordinates, moved into place by updateHandleRects before each
     * draw and each touch down.
     */
    public Rect leftHandleRect = new Rect();
    public Rect rightHandleRect = new Rect();
    public Rect boundsRect = new Rect();

    public EditImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_imagetext, this, true);
        editText = (MyEditView) findViewById(R.id.text_content);
        textView = (TextView) findViewById(R.id.text_append);
        leftHandleView = (ImageView) findViewById(R.id.left_handle);
        rightHandleView = (ImageView) findViewById(R.id.right_handle);
        editText.setBackgroundColor(Color.TRANSPARENT);
        // 18dp converted to px, so later size math in fitText works in px.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(18.0F));
        //设置默认字体样式
        editText.setLineSpacing(0, 1);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setLineSpacing(0, 1);

        editText.setTypeface(FontLoader.defaultTypeface);
        textView.setTypeface(FontLoader.defaultTypeface);
        lastTextSize = 8;
        gravity = Gravity.CENTER;

        //延迟加载
        leftHandleView.post(new Runnable() {
            @Override
            public void run() {
                dragWidth = leftHandleView.getWidth();
                // the text is fitted once the editor has set the picture's size
                if (maxSize > 0) {
                    fitText(EditImageTextView.this, false);
                }
            }
        });

        // Starts in state 1 with the text not focusable and the secondary text view hidden.
        textView.setVisibility(GONE);
        setIsEditable(false);
        state = 1;

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        //获取焦点事件
        editText.setOnFocusChangeListener(new CountDecoration(this));
    }

    /**
     * Shrinks the editor's text in 2px steps until its laid-out height is at most maxSize, then
     * tells the listener how many whole dp the final size is above lastTextSize. With fit true and
     * text too tall, a text area narrower than 80% of maxSize is first widened to exactly that,
     * pinned to the right and top constraints: with maxSize 500, left becomes constraintRight -
     * 400 - padding - dragWidth and lines are measured at 400.
     */
    public static void fitText(EditImageTextView outside, boolean fit) {
        float textSize = outside.editText.getTextSize();
        int textSizeWidth = outside.getTextWidth();
        // getLayout() is null before the editor's first layout, so this must run after layout,
        // which is why every shown caller posts it.
        int textSizeHeight=outside.editText.getLayout().getHeight();
        outside.updateLayout();
        if (fit && textSizeHeight > outside.maxSize) {
            int currentWidth=outside.right - outside.left;
            if (currentWidth - outside.padding - outside.dragWidth < (int)(0.8*outside.maxSize)) {
                outside.right = outside.constraintRight;
                outside.left = (int) (outside.right - 0.8*outside.maxSize - outside.padding - outside.dragWidth);
                outside.top = outside.constraintTop;
                outside.updateLayout();
                textSizeWidth=(int) (0.8*outside.maxSize);
            }
        }
        // Each pass lowers the size by 2px and re-measures at the current text width, e.g. 54, 52,
        // 50 ... until the measured height drops to maxSize or below.
        while (textSizeHeight > outside.maxSize) {
            textSize -= 2;
            outside.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textSizeHeight = ViewUtils.measureTextHeight(textSizeWidth, outside.editText);
        }

        // Converts px to dp and rounds by adding 0.5 and truncating: 54px at density 3 gives 18 +
        // 0.5, so 18, and with lastTextSize 8 the listener gets 10; a result below the baseline
        // lowers it and reports 0.
        float newextSize = textSize / Resources.getSystem().getDisplayMetrics().density+0.5f;
        newextSize = (int) newextSize;
        int extendSize = (int) (newextSize - outside.lastTextSize);
        if(extendSize < 0){
            outside.lastTextSize = newextSize;
            extendSize = 0;
        }
        if(outside.onChangeSbTextSizeListener!=null){
            outside.onChangeSbTextSizeListener.onTextSizeChanged(extendSize);
        }
    }

    /**
     *
     * @return 最宽的一个字加上 padding 和 dragWidth 的宽度
     */
    private int getMinWidth() {
        // Measures every character alone and keeps the widest, giving the narrowest width the
        // resize methods and ensureMinWidth allow; empty text yields just padding + dragWidth.
        Paint p = editText.getPaint();
        char[] chars = editText.getText().toString().toCharArray();
        float max = 0;
        for (int i = 0; i < chars.length; i++) {
            float t = p.measureText(chars, i, 1);
            if (max < t) {
                max = t;
            }
        }
        return (int) (max + padding + dragWidth);
    }

    /**
     *
     * @return 去掉 dragWidth 的文本部分宽
     */
    private int getTextWidth() {
        return editText.getWidth() - dragWidth;
    }

    /**
     * 移动
     *
     * @param dx 移动的x
     * @param dy 移动的y
     */
    public final void moveBy(int dx, int dy) {
        // Starts from the view's actual laid-out edges, not the pending fields, and slides the box
        // back inside the constraints keeping its size. Right and bottom are checked after left
        // and top, so a box larger than the constraints ends up aligned to the right or bottom
        // bound.
        int left = getLeft() + dx;
        int top = getTop() + dy;
        int right = getRight() + dx;
        int bottom = getBottom() + dy;
        //越界判断
        if (left < constraintLeft) {
            right = constraintLeft + getWidth();
            left = constraintLeft;
        }
        if (right > constraintRight) {
            right = constraintRight;
            left = constraintRight - getWidth();
        }
        if (top < constraintTop) {
            top = constraintTop;
            bottom = top + getHeight();
        }
        if (bottom > constraintBottom) {
            bottom = constraintBottom;
            top = bottom - getHeight();
        }
        this.left = left;
        this.top = top;
        this.right = right;
    }

    /**
     * 更新布局
     */
    public final void updateLayout() {
        // When the laid-out text is taller than the editor, top moves up by the difference so the
        // box grows upward, e.g. text 300 in a 250 editor lifts top by 50, stopping at
        // constraintTop.
        if (editText.getLayout() != null) {
            int textSizeHeight = editText.getLayout().getHeight();
            if (textSizeHeight > editText.getHeight()) {
                top = top - textSizeHeight + editText.getHeight();
                if (top < constraintTop) top = constraintTop;
            }
        }
        //修改这个布局的 （x=left, y=top）
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(right - left, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.NO_GRAVITY;
        lp.setMargins(left, top, 0, 0);
        setLayoutParams(lp);
        editText.getLayoutParams().width = 0;
    }

    /**
     * Widens to the minimum by moving right outward if that stays inside constraintRight, else
     * left inward if that stays inside constraintLeft; if neither fits, the width is left as is.
     */
    public final void ensureMinWidth() {
        int minW = getMinWidth();
        if (right - left < minW) {
            if (left + minW < constraintRight) {
                right = left + minW;
            } else if (right - minW > constraintLeft) {
                left = right - minW;
            }
        }
    }

    /**
     * Detect if increase or decrease width will overflow the scale limitation.
     *
     * @param newWidth 要改变宽度
     * @return true if overflow will occur.
     */
    public final boolean wouldOverflow(int newWidth) {
        //test text bound
        updateLayout();
        // Single-line text is never treated as overflowing, whatever the width.
        if (editText.getLayout().getLineCount() < 2) return false;

        //计算用这个宽度时文字的高度
        int textSizeHeight = ViewUtils.measureTextHeight(newWidth + dragWidth, editText);
        if (textSizeHeight == -1) return true;
        if (textSizeHeight > this.maxSize) return true;
        return false;
    }

    /**
     * 更改左边的宽度，改变了X
     *
     * @param dx 更改量
     */
    public final void resizeLeft(int dx) {

        // Blank or whitespace-only text is never resized.
        if (editText.getText().toString().trim().length() == 0) {
            return;
        }

        // Positive dx moves the left edge right and narrows the box, which can add lines, so only
        // that direction is checked for overflow.
        int newWidth = right - left - dx - padding - dragWidth;
        //增长，需要判断是否会导致文字行数相应增多导致内容超出范围
        if (dx > 0 && wouldOverflow(newWidth)) return;
        left += dx;
        if (left < constraintLeft) left = constraintLeft;
        // After narrowing, left is pulled back to keep the minimum width: right 400, left 350 and
        // minimum 80 give left 320.
        if (dx > 0) {
            int min = (int) getMinWidth();
            if (right - left < min) {
                left = (int) (right - min);
            }
        }
    }

    public final void resizeRight(int dx) {

        if (editText.getText().toString().trim().length() == 0) {
            return;
        }
        // Mirror of resizeLeft: negative dx narrows from the right, so only then are overflow and
        // minimum width checked, and widening stops at constraintRight.
        int newWidth = right - left + dx - padding - dragWidth;
        if (dx < 0 && wouldOverflow(newWidth)) return;
        right += dx;
        if (right > constraintRight) {
            right = constraintRight;
        }
        if (dx < 0) {
            float min = getMinWidth();
            if (right - left < min) {
                right = (int) (left + min);
            }
        }
    }

    public int getDragWidth() {
        return dragWidth;
    }

    public MyEditView getEditText() {
        return editText;
    }

    public int getGravity() {
        return gravity;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public float getLetterSpacing() {
        return editText.getLetterSpacing();
    }

    public float getLineSpacingExtra() {
        return editText.getLineSpacingExtra();
    }

    public float getLineSpacingMultiplier() {
        return editText.getLineSpacingMultiplier();
    }

    public int getState() {
        return state;
    }

    public int getTextColor() {
        return editText.getCurrentTextColor();
    }

    public float getTextSize() {
        return editText.getTextSize();
    }

    public TextView getTextView() {
        return textView;
    }

    public int getTextViewWidth() {
        return textView.getWidth() - dragWidth;
    }

    /**
     * Keeps each rectangle's size and moves its corner: the left one to x 0, the right one to five
     * handle widths from the right edge, both at mid-height minus handleOffset.
     */
    public final void updateHandleRects() {
        //将控制矩形移动到左右两边
        leftHandleRect.offsetTo(0, getHeight() / 2 - handleOffset);
        rightHandleRect.offsetTo(getWidth() - dragWidth * 5, getHeight() / 2 - handleOffset);
        boundsRect = new Rect(0, 0, getWidth(), getHeight());
    }

    /**
     * 重写绘制
     * 绘制控制框，正在调整的时候进行提示
     */
    @Override
    public final void onDraw(Canvas canvas) {
        // Reapplies the mode on every draw: handles show only in state 2, and the cursor and focus
        // are on only in state 3.
        switch (state) {
            case 1:
                //选择的时候，左右按钮隐藏
                leftHandleView.setVisibility(INVISIBLE);
                rightHandleView.setVisibility(INVISIBLE);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setCursorVisible(false);
                setIsEditable(false);
                break;
            case 2:
                //控制按钮显示，正在调整的边线
                editText.setBackground(getResources().getDrawable(R.drawable.boder));
                editText.setCursorVisible(false);
                setIsEditable(false);
                leftHandleView.setVisibility(VISIBLE);
                rightHandleView.setVisibility(VISIBLE);
                break;
            case 3:
                //文本输入时
                leftHandleView.setVisibility(INVISIBLE);
                rightHandleView.setVisibility(INVISIBLE);
                setIsEditable(true);
                editText.setCursorVisible(true);
                editText.setBackgroundColor(0x66516449);
                break;
        }
        updateHandleRects();
        super.onDraw(canvas);
    }

    //拖动过程中重要参数
    public float downX, downY; /* 按下时的坐标. */
    /**
     * Returned by onInterceptTouchEvent, so once true the rest of the gesture goes to onTouchEvent
     * instead of the children.
     */
    public boolean moved; /* クリックとフリック判定用. */
    public long touchDownTime;
    public int lastRawY, lastRawX;

    /**
     * 滑动事件拦截
     *
     * @param event 点击事件
     * @return 获取是否滑动
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        //如果正在文本输入
        if (editText.hasFocus()) {
            moved = false;
            return false;
        }

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //down事件
                updateHandleRects();
                downX = event.getX();
                downY = event.getY();
                moved = false;
                touchDownTime = System.currentTimeMillis();
                //不同event事件的检查
                if (leftHandleRect.contains(x, y)) {
                    draggingLeft = true;
                } else if (rightHandleRect.contains(x, y)) {
                    draggingRight = true;
                } else if (boundsRect.contains(x, y)) {
                    draggingCenter = true;
                }
                //获取自己相对视图的留白
                left = getLeft();
                right = getRight();
                top = getTop();
                getBottom();
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                //up事件
                moved = false;
                draggingLeft = draggingRight = draggingCenter = false;
                break;
            // A move becomes a drag once it passes touch slop on either axis or the press has
            // lasted over 300 ms; the first drag switches to state 2 to show handles and border.
            case MotionEvent.ACTION_MOVE:
                //滑动事件
                if (Math.abs(downX - event.getX()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(downY - event.getY()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || System.currentTimeMillis() - touchDownTime > 300) {
                    moved = true;
                    //先变成控制状态
                    if (this.state != 2) {
                        setState(2);
                        setBackgroundColor(Color.TRANSPARENT);
                    }
                } else {
                    moved = false;
                }

                // Deltas are applied even before the drag threshold is passed, so small moves
                // still shift or resize the box.
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                if (draggingLeft) {
                    resizeLeft(dx);
                } else if (draggingRight) {
                    resizeRight(dx);
                } else if (draggingCenter) {
                    moveBy(dx, dy);
                }
                updateLayout();
        }
        return moved;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Receives the gesture after interception or when no child took it, and always returns
        // true to keep it; the flags set on ACTION_DOWN in onInterceptTouchEvent decide what
        // moves.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                draggingLeft = draggingRight = draggingCenter = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;
                lastRawX = rawX;
                lastRawY = rawY;
                if (state != 2)//第一次进来
                {
                    setState(2);//控制，仅显示边框
                }
                if (draggingLeft) {
                    resizeLeft(dx);//拉动左边
                } else if (draggingRight) {
                    resizeRight(dx);//拉边右边
                } else if (draggingCenter) {
                    moveBy(dx, dy);//移动
                }
                updateLayout();
        }
        return true;
    }

    public void setConstraintBottom(int constraintBottom) {
        this.constraintBottom = constraintBottom;
    }

    public void setConstraintLeft(int constraintLeft) {
        // Widened by twice dragWidth so the box may pass the given bound by that much; with
        // dragWidth still 0 no margin is added, and the same holds for the right bound.
        this.constraintLeft = constraintLeft - dragWidth * 2;
    }

    public void setConstraintRight(int constraintRight) {
        this.constraintRight = constraintRight + dragWidth * 2;
    }

    public void setConstraintTop(int constraintTop) {
        this.constraintTop = constraintTop;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        // Vertical centering is always added to the requested horizontal gravity.
        editText.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    public void setIsEditable(boolean mIsEditable) {
        // Focusability is turned on before requestFocus, since a view that is not focusable cannot
        // take focus.
        if (mIsEditable) {
            editText.setFocusableInTouchMode(true);
            editText.setFocusable(true);
            editText.requestFocus();
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setOnChangeSbTextSizeListener(OnChangeSbTextSizeListener onChangeSbTextSizeListener) {
        this.onChangeSbTextSizeListener = onChangeSbTextSizeListener;
    }


    /**
     * 根据传入的状态修改，并刷新
     * @param state 1 正常 ，2 调整中，3 文本输入
     */
    public void setState(int state) {
        // Reads the old state before replacing it, so the refit runs when the previous state was
        // 3; it is posted so the typed text is laid out first, and fit true lets the box widen.
        if (this.state == 3) {
            //离开文本输入状态时
            editText.post(new Runnable() {
                @Override
                public void run() {
                    fitText(EditImageTextView.this, true);
                }
            });
        }
        this.state = state;
        invalidate();
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setTypeface(Typeface tf) {
        editText.setTypeface(tf);
        // Posted so the text is measured with the new typeface; fit false keeps the box's width
        // and position.
        editText.post(new Runnable() {
            @Override
            public void run() {
                fitText(EditImageTextView.this, false);
            }
        });
    }

    /**
     * sizeDelta is whole dp above lastTextSize and is never negative.
     */
    public interface OnChangeSbTextSizeListener {
        public void onTextSizeChanged(int sizeDelta);
    }
}
