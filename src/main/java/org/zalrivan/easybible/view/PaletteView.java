/*
 * An HSV color picker with a hue/saturation board, a value strip and a thumb image on each. The
 * hsv array holds the current color; handleTouch turns a board touch into hue (from x) and
 * saturation (from y), copies them into valView's own hsv so the strip redraws, and moves the
 * board thumb. setCurrentColor loads a color into hsv and moves both thumbs after a short delay.
 * The setters only store values; callers must redraw and move thumbs.
 */
package org.zalrivan.easybible.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.easyread.editimage.ImageEditorActivity;
import org.zalrivan.easybible.view.ambilwarna.ColorViewHueSat;
import org.zalrivan.easybible.view.ambilwarna.ColorViewVal;

public class PaletteView extends FrameLayout {

    public interface ColorChangeListener {
    }

    public static final int INITIAL_FLAG = 0;
    /**
     * Hue in degrees [0, 360), saturation and value in [0, 1], in the order Color.colorToHSV uses.
     */
    public final float[] hsv = new float[3];
    public ColorViewHueSat hueSatView;
    public ColorViewVal valView;
    public ImageView valThumb;
    public ImageView hueSatThumb;

    public ColorChangeListener changeListener;

    public PaletteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.view_palette, this, true);

        hueSatView = findViewById(R.id.color_view_hue_sat);
        valView = findViewById(R.id.color_view_val);
        valThumb = findViewById(R.id.thumb_val);
        hueSatThumb = findViewById(R.id.thumb_hue_sat);

        hueSatView.setOnTouchListener(new ConfirmRetryListener(this));

        valView.setOnTouchListener(new ValTouchListener(this));

        getViewTreeObserver().addOnGlobalLayoutListener(new PaletteLayoutListener(this));
    }

    /**
     * Static, taking the palette as a parameter. Actions other than down, move and up return
     * false, so they are not consumed.
     */
    public static boolean handleTouch(PaletteView paletteView, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_MOVE && event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        float x = event.getX();
        x = x < 0 ? 0.0f : x;

        // x is clamped to [0, width): a touch past the right edge becomes width - 0.001, so the
        // hue stays just under 360. With width 300, x = 150 gives hue 180.
        x = x > paletteView.hueSatView.getMeasuredWidth() ? paletteView.hueSatView.getMeasuredWidth() - 0.001f : x;

        float hue = (360f / paletteView.hueSatView.getMeasuredWidth()) * x;
        // An x exactly equal to the width passes the clamp and yields 360, which wraps to 0.
        hue = hue == 360.0f ? 0f : hue;

        paletteView.setHue(hue);

        float y = event.getY();

        y = y < 0 ? 0.0f : y;
        // y is clamped to [0, height]; with height 200, y = 50 gives saturation 1 - 50/200 = 0.75.
        y = y > paletteView.hueSatView.getMeasuredHeight() ? paletteView.hueSatView.getMeasuredHeight() : y;

        // we change y by 1 - y because the sat/value coordinates are from bottom left, and the y coordinates of touch are from top left
        float sat = 1f - ((1f / paletteView.hueSatView.getMeasuredHeight()) * y);
        paletteView.setSat(sat);

        // The strip draws from its own hsv copy, so hue and saturation are copied in before it is
        // invalidated; its value entry is left as it is.
        paletteView.valView.hsv[0] = paletteView.getHue();
        paletteView.valView.hsv[1] = paletteView.getSat();
        paletteView.valView.invalidate();

        paletteView.positionHueThumb();

        // Any other ColorChangeListener implementation fails this cast with ClassCastException.
        if (paletteView.changeListener != null) {
            int color = paletteView.getColor();
            // the listener is expected to be the image editor
            ((ImageEditorActivity) paletteView.changeListener).setTextColor2(color);
        }
        return true;
    }

    private float getHue() {
        return hsv[0];
    }

    public float getSat() {
        return hsv[1];
    }

    public float getVal() {
        return hsv[2];
    }

    /**
     * Alpha is forced to 0xff, so the result is always opaque.
     */
    public int getColor() {
        return 0xff000000 | (Color.HSVToColor(hsv) & 0x00ffffff);
    }

    public void setChangeColorListener(ColorChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * colorToHSV drops the alpha of the given color. The thumb positions read measured sizes and
     * left/top offsets, so they are set 5 ms later by a Handler on the calling thread's looper
     * rather than inline.
     */
    public void setCurrentColor(int color) {
        Color.colorToHSV(color, hsv);
        valView.hsv[0] = getHue();
        valView.hsv[1] = getSat();
        valView.invalidate();
        new Handler().postDelayed(() -> {
            positionHueThumb();
            positionValThumb();
        }, 5L);
    }

    /**
     * Reverses the touch mapping: hue 90 on a 300 px board gives thumbX 75, and the thumb is
     * centered on that point. Half the thumb width uses int division before floor.
     */
    public final void positionHueThumb() {
        // x position is a percentage of the board's width
        float thumbX = (getHue() * hueSatView.getMeasuredWidth()) / 360f;
        // A full-width x wraps to 0, matching the wrap of hue 360 to 0.
        thumbX = thumbX == hueSatView.getMeasuredWidth() ? 0 : thumbX;
        // subtract half the width to center the thumb
        hueSatThumb.setTranslationX((float) (hueSatView.getLeft() - Math.floor(hueSatThumb.getMeasuredWidth() / 2) + thumbX));

        // y position follows the saturation, measured from the bottom of the board
        float thumbY = hueSatView.getTop() + ((1f - getSat()) * hueSatView.getMeasuredHeight());
        // subtract half the height to center the thumb
        hueSatThumb.setTranslationY((float) (thumbY - Math.floor(hueSatThumb.getMeasuredHeight() / 2)));
    }

    /**
     * Value 1 puts the thumb at the top of the strip and value 0 at its bottom, centered on that
     * point.
     */
    public final void positionValThumb() {
        float thumbY = valView.getTop() + ((1f - getVal()) * valView.getMeasuredHeight());
        // subtract half the height to center the thumb
        valThumb.setTranslationY((float) (thumbY - Math.floor(valThumb.getMeasuredHeight() / 2)));
    }

    public void setHue(float value) {
        hsv[0] = value;
    }

    public void setSat(float value) {
        hsv[1] = value;
    }

    public void setVal(float value) {
        hsv[2] = value;
    }
}
