/*
 * Applies the reader's current typeface and font size from ReadSettings to a TextView and turns
 * off the extra font padding.
 */
package org.zalrivan.easybible.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import org.zalrivan.easybible.easyread.readsetting.ReadSettings;

public final class ReadFontUtil {
    public static void applyReadFont(TextView textView, float scale) {
        Typeface typeface = ReadSettings.INSTANCE.getTypeface();
        textView.setTypeface(typeface);
        float fontSize = ReadSettings.INSTANCE.getFontSize();
        // Size is in dp, computed as fontSize * 0.7 * scale; a font size of 20 at scale 1.5 gives
        // 21 dp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize * 0.7f * scale);
        textView.setIncludeFontPadding(false);
    }

}
