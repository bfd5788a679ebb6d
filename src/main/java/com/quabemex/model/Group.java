/*
 * Reads a group's transform attributes once, using defaults of no rotation, unit scale and no
 * offset, and builds the matrix on first use. Nested groups compose by concatenating the parent
 * matrix onto the child's cached matrix in place. Each call to scale therefore adds the given
 * parent transform once more.
 */
package com.quabemex.model;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.graphics.Matrix;

import app.vector.xml.VectorXmlParser;

/**
 * A &lt;group&gt; of a vector drawable: the rotation, scale and translation it applies to the
 * paths inside it.
 */
public class Group {

    private final float rotation;
    private final float pivotX;
    private final float pivotY;
    private final float scaleX;
    private final float scaleY;
    private final float translateX;
    private final float translateY;
    private Matrix matrix;

    /**
     * The parser must be positioned on the group's start tag, because the attributes are read from
     * its current element.
     */
    public Group(Context context, XmlResourceParser parser) {
        rotation = VectorXmlParser.getFloatAttribute(parser, "rotation", 0f);
        pivotX = VectorXmlParser.getFloatAttribute(parser, "pivotX", 0f);
        pivotY = VectorXmlParser.getFloatAttribute(parser, "pivotY", 0f);
        scaleX = VectorXmlParser.getFloatAttribute(parser, "scaleX", 1f);
        scaleY = VectorXmlParser.getFloatAttribute(parser, "scaleY", 1f);
        translateX = VectorXmlParser.getFloatAttribute(parser, "translateX", 0f);
        translateY = VectorXmlParser.getFloatAttribute(parser, "translateY", 0f);
    }

    /** The group's own transform, as in VectorDrawable. */
    public Matrix matrix() {
        if (matrix == null) {
            matrix = new Matrix();
            // Order: move the pivot to the origin, scale, rotate about the origin, then move back
            // and translate. With pivot (12,12), scale 2 and nothing else, point (13,12) maps to
            // (14,12) and the pivot stays fixed.
            matrix.postTranslate(-pivotX, -pivotY);
            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(rotation, 0f, 0f);
            matrix.postTranslate(translateX + pivotX, translateY + pivotY);
        }
        return matrix;
    }

    /** Adds the transform of the enclosing group, which applies after this group's own. */
    public void scale(Matrix parentMatrix) {
        // Calling matrix() makes sure the cached matrix exists before it is changed.
        matrix().postConcat(parentMatrix);
    }

    public float getPivotX() {
        return pivotX;
    }

    public float getPivotY() {
        return pivotY;
    }
}
