/*
 * A LinearLayout subclass with only the XML inflation constructor and no behavior of its own.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PericopeHeaderItem extends LinearLayout {
    public PericopeHeaderItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
