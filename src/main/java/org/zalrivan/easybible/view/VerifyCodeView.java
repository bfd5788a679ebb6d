/*
 * Builds a row of six bordered boxes and lays an invisible, cursorless number field over them at
 * the same height, so taps and typing reach the field while the boxes display its digits. Each
 * text change repaints every box from the field's whole content, and reaching the full length
 * notifies the listener. clear() goes through the same path by emptying the field.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Entry of a verification code: one box per digit over an invisible VerifyCodeEditText that
 * takes the typing. Once every box is filled the listener gets the code.
 */
public class VerifyCodeView extends FrameLayout {

    /** Digits of a verification code. */
    public static final int CODE_LENGTH = 6;

    public interface OnCodeEnteredListener {
        void onVerifyCodeEntered(String code);
    }

    private final VerifyCodeEditText editText;
    /**
     * Box i always shows character i of the field's text, or nothing.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    /**
     * Null until setOnCompletedListener is called; while null, showCode skips the callback.
     */
    private OnCodeEnteredListener listener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // This gap is used only between neighbouring boxes.
        int gap = SizeUtils.dp2px(8f);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke(SizeUtils.dp2px(1f), Color.GRAY);
            frame.setCornerRadius(SizeUtils.dp2px(4f));
            box.setBackground(frame);
            // A width of 0 with weight 1 splits the row's width evenly among the six boxes once
            // the margins are taken out; each box is 48dp tall.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, SizeUtils.dp2px(48f), 1f);
            // The first box gets no start margin, so a six-box row has five 8dp gaps and its edges
            // line up with the field.
            lp.setMarginStart(i == 0 ? 0 : gap);
            row.addView(box, lp);
            boxes[i] = box;
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new VerifyCodeEditText(context, null);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops input at six characters, so the field never holds more
        // characters than there are boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setCursorVisible(false);
        editText.setBackground(null);
        // Transparent text, a hidden cursor and no background leave only the boxes visible, while
        // the field still takes focus and input.
        editText.setTextColor(Color.TRANSPARENT);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the one clear() makes, so the boxes never lag
                // behind the field.
                showCode(s.toString());
            }
        });
        // The field is added after the row, so it sits on top and receives the touches over the
        // boxes.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(48f)));
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Boxes past the typed length are blanked, so a deleted digit disappears. For example,
            // "123" fills boxes 0 to 2 and empties boxes 3 to 5.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        // The callback fires on each text change that leaves exactly six characters. Shorter text
        // only updates the boxes.
        if (code.length() == CODE_LENGTH && listener != null) {
            listener.onVerifyCodeEntered(code);
        }
    }

    /**
     * Only the boxes take the typeface, because the field's own text is never visible.
     */
    public void setTypeface(Typeface typeface) {
        for (TextView box : boxes) {
            box.setTypeface(typeface);
        }
    }

    public void setOnCompletedListener(OnCodeEnteredListener listener) {
        this.listener = listener;
    }

    /** Empties the boxes for a new try. */
    public void clear() {
        // Setting empty text triggers the watcher, which blanks all six boxes. The listener is not
        // called, because the length is 0.
        editText.setText("");
    }
}
