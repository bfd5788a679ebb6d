/*
 * An image view that builds its drawable from a parsed vector, so that individual paths stay
 * reachable. The constructor reads the optional res-auto "vector" attribute straight from the
 * AttributeSet and parses it when it is set. setVectorDrawable fills a fresh Vector, wraps it in a
 * QuabeMexDrawable2 with the current scale type, and installs that as the image. Paths found by
 * name belong to the same Vector object that was handed to the drawable.
 */
package com.quabemex;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.quabemex.model.Vector;

import app.quabemex.QuabeMexDrawable2;
import app.vector.xml.VectorXmlParser;

/**
 * Shows a vector drawable whose named paths can be changed one by one (colour, alpha, trim).
 * The vector is given by {@link #setVectorDrawable(int)} or the layout attribute app:vector.
 */
public class QuabeMexView extends AppCompatImageView {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    @Nullable
    public Vector vector;
    @Nullable
    public QuabeMexDrawable2 quabeMexDrawable;

    public QuabeMexView(Context context) {
        this(context, null);
    }

    public QuabeMexView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reading the attribute by namespace and name needs no declared styleable. A value of 0
        // means the attribute is absent or is not a resource reference.
        int vectorRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "vector", 0);
        if (vectorRes != 0) {
            setVectorDrawable(vectorRes);
        }
    }

    /** Reads the vector drawable resource and shows it. */
    public void setVectorDrawable(int drawableId) {
        Vector parsed = new Vector();
        // Any failure to read or parse leaves both vector and the current drawable unchanged; only
        // the stack trace is printed.
        try {
            XmlResourceParser parser = getContext().getResources().getXml(drawableId);
            VectorXmlParser.parseVector(parsed, parser, getContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        vector = parsed;
        quabeMexDrawable = new QuabeMexDrawable2(parsed, getScaleType());
        setImageDrawable(quabeMexDrawable);
    }

    /** The path named [name] in the vector, or null. */
    @Nullable
    public QuabeMex findQuabeMexByName(String name) {
        if (vector == null) {
            return null;
        }
        for (QuabeMex path : vector.paths) {
            // The first path with the name wins, and a null name never matches.
            if (name != null && name.equals(path.name)) {
                return path;
            }
        }
        return null;
    }
}
