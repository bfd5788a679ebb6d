/*
 * A Path subclass that is itself the drawn shape. It keeps an untrimmed copy in originalPath and
 * rebuilds itself from that copy whenever a trim value changes. Matrix mapping is applied to both
 * copies, so later trims stay in mapped coordinates. Every setter that changes the appearance ends
 * by notifying onQuabeMexUpdatedListener, which is how the owner learns to redraw.
 */
package com.quabemex;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;

import androidx.core.graphics.PathParser;

import pathlistener.RichPathHolder;

/**
 * One named path of a vector drawable, with the drawing attributes of its &lt;path&gt; element.
 * The trim values (0..1 of the path's length) select the part that is drawn, so a path can be
 * shown growing or shrinking, e.g. as progress.
 */
public class QuabeMex extends Path {

    /**
     * The name that QuabeMexView.findQuabeMexByName matches against.
     */
    public String name;
    public int fillColor = 0;
    public int strokeColor = 0;
    public float fillAlpha = 1f;
    public float strokeAlpha = 1f;
    public float strokeWidth = 0f;
    public float strokeMiterLimit = 4f;
    public Paint.Cap strokeLineCap = Paint.Cap.BUTT;
    public Paint.Join strokeLineJoin = Paint.Join.MITER;
    public float trimPathStart = 0f;
    public float trimPathEnd = 1f;
    public float trimPathOffset = 0f;
    public float pivotX;
    public float pivotY;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RichPathHolder onQuabeMexUpdatedListener;

    /** The whole path, from which trimming cuts the drawn part. */
    private final Path originalPath = new Path();

    public QuabeMex(String pathData) {
        super();
        // A null string, or a parse that returns null, leaves both paths empty, so trim() then
        // draws nothing.
        if (pathData != null) {
            Path parsed = PathParser.createPathFromPathData(pathData);
            if (parsed != null) {
                set(parsed);
                originalPath.set(parsed);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Moves and scales the path (and its stroke) with the matrix of its group or view. */
    public void mapToMatrix(Matrix matrix) {
        // Both copies must be transformed. Mapping only this path would let the next trim()
        // rebuild it from the untransformed original.
        transform(matrix);
        originalPath.transform(matrix);
    }

    /** Applies the matrix of the group the path belongs to. */
    public void applyGroup(Matrix matrix) {
        mapToMatrix(matrix);
    }

    public void setTrimPathStart(float trimPathStart) {
        this.trimPathStart = trimPathStart;
        trim();
    }

    public void setTrimPathEnd(float trimPathEnd) {
        this.trimPathEnd = trimPathEnd;
        trim();
    }

    public void setTrimPathOffset(float trimPathOffset) {
        this.trimPathOffset = trimPathOffset;
        trim();
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
        onPathUpdated();
    }

    public void setStrokeAlpha(float strokeAlpha) {
        this.strokeAlpha = strokeAlpha;
        onPathUpdated();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        onPathUpdated();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        onPathUpdated();
    }

    /** Redraws only the part between trimPathStart and trimPathEnd, shifted by trimPathOffset. */
    public void trim() {
        reset();
        PathMeasure measure = new PathMeasure(originalPath, false);
        float length = measure.getLength();
        // If the path is empty, or start is at or past end, the path stays reset and empty.
        if (length > 0 && trimPathEnd > trimPathStart) {
            // Positions wrap modulo 1, so the offset moves the window around the path. With start
            // 0.2, end 0.6 and offset 0.5 over a length of 100, start is 70 and end is about 10.
            float start = ((trimPathStart + trimPathOffset) % 1f) * length;
            float end = ((trimPathEnd + trimPathOffset) % 1f) * length;
            // An end landing exactly on 1 would wrap to 0, so it is pinned to the full length. End
            // 1 with offset 0 therefore draws to the end rather than drawing nothing.
            if (trimPathEnd + trimPathOffset == 1f || end == 0f && trimPathEnd > 0f) {
                end = length;
            }
            // A window that wraps past the end is drawn as two segments: from start to the end,
            // then from the beginning to end. startWithMoveTo keeps the two apart.
            if (start > end) {
                measure.getSegment(start, length, this, true);
                measure.getSegment(0f, end, this, true);
            } else {
                measure.getSegment(start, end, this, true);
            }
            // This zero-length line makes the segments render on a hardware-accelerated canvas on
            // older Android versions, where getSegment output alone may not show.
            rLineTo(0f, 0f);
        }
        // Notifies even when nothing was drawn, so an emptied trim also triggers a redraw.
        onPathUpdated();
    }

    private void onPathUpdated() {
        if (onQuabeMexUpdatedListener != null) {
            onQuabeMexUpdatedListener.onPathUpdated();
        }
    }
}
