/*
 * Each thread gets its own medium-date and time formatter, built from App.instance on that
 * thread's first get(), since a java.text.DateFormat must not be shared between threads.
 */
package org.zalrivan.easybible.util;

import android.text.format.DateFormat;

import org.zalrivan.easybible.app.App;

public final class DateFormats {

    public static final ThreadLocal mediumDateFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            return DateFormat.getMediumDateFormat(App.instance);
        }
    };

    public static final ThreadLocal timeFormat = new ThreadLocal() {

        @Override
        public final Object initialValue() {
            return DateFormat.getTimeFormat(App.instance);
        }
    };
}
