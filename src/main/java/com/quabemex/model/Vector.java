/*
 * Holds the drawable's declared size, its viewport and its paths after parsing, plus a current
 * size that the drawing code updates through the setters. inflate expects the parser to be on the
 * vector element and reads only that element's attributes. paths is public and mutable, and
 * QuabeMexView searches it by name.
 */
package com.quabemex.model;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.quabemex.QuabeMex;

import java.util.ArrayList;
import java.util.List;

import app.vector.xml.VectorXmlParser;

/**
 * A vector drawable read from its XML: its size, its viewport, and its paths in drawing order.
 * The current size is the size the paths are mapped to at the moment.
 */
public class Vector {

    public final List<QuabeMex> paths = new ArrayList<>();
    private float width;
    private float height;
    private float viewportWidth;
    private float viewportHeight;
    private float currentWidth;
    private float currentHeight;

    /** Reads the attributes of the &lt;vector&gt; element. */
    public void inflate(XmlResourceParser parser, Context context) {
        width = VectorXmlParser.getDimensionAttribute(context, parser, "width");
        height = VectorXmlParser.getDimensionAttribute(context, parser, "height");
        // A missing viewport falls back to the width or height just read. The viewport then equals
        // the size, and path coordinates map one to one.
        viewportWidth = VectorXmlParser.getFloatAttribute(parser, "viewportWidth", width);
        viewportHeight = VectorXmlParser.getFloatAttribute(parser, "viewportHeight", height);
        // The paths are in viewport units until the drawable maps them to its bounds.
        currentWidth = viewportWidth;
        currentHeight = viewportHeight;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getViewportWidth() {
        return viewportWidth;
    }

    public float getViewportHeight() {
        return viewportHeight;
    }

    public float getCurrentWidth() {
        return currentWidth;
    }

    public float getCurrentHeight() {
        return currentHeight;
    }

    public void setCurrentWidth(float currentWidth) {
        this.currentWidth = currentWidth;
    }

    public void setCurrentHeight(float currentHeight) {
        this.currentHeight = currentHeight;
    }
}
