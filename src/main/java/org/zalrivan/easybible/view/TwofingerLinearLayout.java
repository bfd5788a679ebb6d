/*
 * Provides only an XML-inflation constructor and the State enum. Any gesture tracking is in
 * subclasses, which share these states.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that follows one- and two-finger swipes; its subclasses (NestLinearLayout)
 * track the gesture in a {@link State}.
 */
public class TwofingerLinearLayout extends LinearLayout {

    /**
     * This is the only constructor, so the view can be inflated from layout XML but cannot be
     * built in code from just a Context.
     */
    public TwofingerLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Touch-tracking states. The constant names are used as they stand.
     */
    public enum State {
        none, onefinger_left, onefinger_right, twofinger_start, twofinger_performing
    }
}
