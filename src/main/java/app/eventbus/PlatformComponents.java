/*
 * Holds the process-wide platform components, created once during class initialization. A
 * reflective probe checks for an Android main looper, and only if one is found is
 * AndroidComponentsImpl instantiated through its no-argument constructor. Any failure in either
 * step leaves the shared components field null, so callers must handle its absence.
 */
package app.eventbus;

import app.analytics.Logger;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

import app.settings.EventBusSettings;

import app.events.EventPoster;

public abstract class PlatformComponents {
    public static final PlatformComponents components;
    public final EventPoster poster;
    public final Logger logger;

    static {
        boolean hasMainLooper;
        PlatformComponents platformComponents = null;
        // Android components are only created when a main looper exists.
        try {
            // Looked up by name, so loading this class does not need android.os.Looper to be
            // present; a null main looper counts as absent.
            if (Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke(null) != null) {
                hasMainLooper = true;
            } else {
                hasMainLooper = false;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            hasMainLooper = false;
        }
        if (hasMainLooper) {
            try {
                platformComponents = (PlatformComponents) AndroidComponentsImpl.class.getConstructor(new Class[0]).newInstance(new Object[0]);
            } catch (Throwable ignored) {
            }
        }
        components = platformComponents;
    }

    public PlatformComponents(EventBusSettings settings, Logger logger) {
        this.poster = settings;
        this.logger = logger;
    }
}
