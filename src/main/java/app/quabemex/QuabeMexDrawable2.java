/*
 * Draws the QuabeMex paths of a Vector as a Drawable, first filling and then stroking each path.
 * The constructor attaches a DrawableUpdateListener to each path, so a change to a path
 * invalidates the drawable. onBoundsChange maps the paths from the size they were last laid out at
 * to the new bounds, then records the new size as current, so each resize works relative to the
 * one before it. With a null vector, draw, handleTouch and the path mapping do nothing.
 */
package app.quabemex;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quabemex.QuabeMex;
import com.quabemex.model.Vector;

import java.util.Iterator;

public final class QuabeMexDrawable2 extends Drawable {

    public final ImageView.ScaleType scaleType;
    public final Vector vector;
    public int viewHeight;
    public int viewWidth;

    public QuabeMexDrawable2(Vector vector, ImageView.ScaleType scaleType) {
        this.vector = vector;
        this.scaleType = scaleType;
        if (vector == null) {
            return;
        }
        for (final QuabeMex path : vector.paths) {
            path.onQuabeMexUpdatedListener = new DrawableUpdateListener(this);
        }
    }

    @Nullable
    public final void handleTouch(final MotionEvent event) {
        if (vector != null && event.getAction() == MotionEvent.ACTION_UP) {
            // Walks from the last path, which is drawn on top, down to the first, and stops at the
            // first hit.
            for (int i = vector.paths.size() - 1; i >= 0; i--) {
                final QuabeMex path = vector.paths.get(i);
                float x = event.getX();
                float y = event.getY();
                Region region = new Region();
                RectF rectF = new RectF();
                path.computeBounds(rectF, true);
                // Clipping to the path's own bounds makes the region the filled area of the path.
                region.setPath(path, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
                boolean pathTouched = region.contains((int)x, (int)y);
                // Also accepts points 10 pixels away on each diagonal: a tap at (50,50) is tested
                // at (60,60), (60,40), (40,40) and (40,60).
                if (!pathTouched) pathTouched = region.contains((int)x + 10, (int)y + 10);
                if (!pathTouched) pathTouched = region.contains((int)x + 10, (int)y - 10);
                if (!pathTouched) pathTouched = region.contains((int)x - 10, (int)y - 10);
                if (!pathTouched) pathTouched = region.contains((int)x - 10, (int)y + 10);
                if (pathTouched) return;
            }
            return;
        }
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        if (vector == null) {
            return;
        }
        for (int i = 0; i < vector.paths.size(); i++) {
            QuabeMex path = vector.paths.get(i);
            
            {
                Paint p = path.paint;
                int c = path.fillColor;
                float a = path.fillAlpha;
                // Keeps the RGB and scales the colour's own alpha: 0xFF112233 with fillAlpha 0.5
                // gives alpha 127, so the paint colour is 0x7F112233.
                p.setColor(c & 0x00FFFFFF | ((int) (a * Color.alpha(c))) << 24);
                // One Paint serves both passes, so the colour and style are set again before each
                // drawPath.
                path.paint.setStyle(Paint.Style.FILL);
                canvas.drawPath(path, path.paint);
            }
            
            {
                Paint p = path.paint;
                int c = path.strokeColor;
                float a = path.strokeAlpha;
                p.setColor(c & 0x00FFFFFF | ((int) (a * Color.alpha(c))  ) << 24);
                path.paint.setStyle(Paint.Style.STROKE);
                canvas.drawPath(path, path.paint);
            }
        }
    }

    @Override
    public final int getOpacity() {
        // Per-path alpha can leave pixels partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final void setAlpha(@IntRange(from = 0, to = 255) int i) {

    }

    @Override
    public final void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Empty bounds are ignored, so the recorded current size never becomes zero.
        if (rect.width() <= 0 || rect.height() <= 0) return;
        this.viewWidth = rect.width();
        this.viewHeight = rect.height();
        Vector vector = this.vector;
        if (vector == null) {
            return;
        }
        int i = this.viewWidth / 2;
        int i2 = this.viewHeight / 2;
        Matrix matrix = new Matrix();
        float f = i;
        float f2 = i2;
        // Moves the centre of the current content to the view centre: a 200x100 view with a
        // current size of 100x50 translates by (50,25).
        matrix.postTranslate(f - (vector.getCurrentWidth() / 2f), f2 - (vector.getCurrentHeight() / 2f));
        float width = this.viewWidth / vector.getCurrentWidth();
        float height = this.viewHeight / vector.getCurrentHeight();
        // FIT_XY scales each axis on its own; otherwise one uniform factor is used, the width
        // ratio when the view is taller than it is wide and the height ratio otherwise.
        if (this.scaleType == ImageView.ScaleType.FIT_XY) {
            matrix.postScale(width, height, f, f2);
        } else {
            if (this.viewWidth < this.viewHeight) {
                height = width;
            }
            matrix.postScale(height, height, f, f2);
        }
        // Stroke width is scaled by the smaller of the two view-to-viewport ratios and is worked
        // out from strokeWidth each time, so repeated resizes do not add up.
        float min = Math.min(this.viewWidth / vector.getViewportWidth(), this.viewHeight / vector.getViewportHeight());
        Iterator it = vector.paths.iterator();
        while (it.hasNext()) {
            QuabeMex quabeMex = (QuabeMex)it.next();
            quabeMex.mapToMatrix(matrix);
            quabeMex.paint.setStrokeWidth(quabeMex.strokeWidth * min);
        }
        // The paths now sit at this size, so the next resize has to map from it.
        vector.setCurrentWidth(this.viewWidth);
        vector.setCurrentHeight(this.viewHeight);
    }
}
