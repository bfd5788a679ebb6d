/*
 * Two small wrappers over Android calls: one sets a TextView's start drawable and the other
 * initializes an EGL display.
 */
package org.zalrivan.easybible.util;

import android.graphics.drawable.Drawable;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.widget.TextView;

public final class ViewCompatUtils {
    public static void setStartDrawable(TextView textView, Drawable drawable) {
        // The other three drawable slots are cleared to null.
        textView.setCompoundDrawablesRelative(drawable, null, null, null);
    }

    public static boolean initEgl(EGLDisplay display, int[] major, int[] minor) {
        // The major version is written to major[0] and the minor to minor[1], so minor needs at
        // least two elements.
        return EGL14.eglInitialize((EGLDisplay) display, major, 0, minor, 1);
    }
}
