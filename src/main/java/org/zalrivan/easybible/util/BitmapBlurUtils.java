/*
 * Blurs a copy of a bitmap. The source is scaled, then blurred by the RenderScript blur intrinsic
 * into a new bitmap, and the RenderScript context is destroyed afterwards.
 */
package org.zalrivan.easybible.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/** Gaussian blur of a bitmap (RenderScript). */
public final class BitmapBlurUtils {
    private BitmapBlurUtils() {
    }

    /**
     * Returns a new bitmap: the source scaled by scale (1 keeps its size, 0.5 halves it) and
     * blurred with the given radius (1 to 25 pixels).
     */
    public static Bitmap blur(Context context, Bitmap source, int radius, float scale) {
        // Rounded sizes never drop below 1: 400 x 300 at scale 0.25 gives 100 x 75, and scale
        // 0.001 on a width of 400 gives 1.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap input = Bitmap.createScaledBitmap(source, width, height, false);
        // The result is always a new bitmap of the scaled size, using the input's config.
        Bitmap output = Bitmap.createBitmap(width, height, input.getConfig());
        RenderScript rs = RenderScript.create(context);
        try {
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            Allocation in = Allocation.createFromBitmap(rs, input);
            Allocation out = Allocation.createFromBitmap(rs, output);
            // The radius is clamped into 1..25: 40 becomes 25 and 0 becomes 1.
            script.setRadius(Math.max(1, Math.min(25, radius)));
            script.setInput(in);
            script.forEach(out);
            out.copyTo(output);
        } finally {
            // Runs even when the blur throws, so the context is released in every case.
            rs.destroy();
        }
        return output;
    }
}
