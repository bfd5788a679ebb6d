/*
 * Provides static entry points over Glide. Each with overload pairs the Glide singleton and a
 * Context with the RequestManager of the given owner, and hands all three to a new ImageRequests.
 * The RequestManager decides which lifecycle the requests follow, while the Glide instance is kept
 * for clearing memory.
 */
package org.zalrivan.easybible.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The app's image loading (Glide, configured by MyAppGlideModule): requests tied to the lifecycle
 * of the screen, fragment or view they are made for.
 */
public final class ImageLoader {
    /**
     * Private, so the class is used only through its static methods.
     */
    private ImageLoader() {
    }

    @NonNull
    public static ImageRequests with(@NonNull Context context) {
        return new ImageRequests(Glide.get(context), Glide.with(context), context);
    }

    @NonNull
    public static ImageRequests with(@NonNull Activity activity) {
        return new ImageRequests(Glide.get(activity), Glide.with(activity), activity);
    }

    @NonNull
    public static ImageRequests with(@NonNull FragmentActivity activity) {
        return new ImageRequests(Glide.get(activity), Glide.with(activity), activity);
    }

    @NonNull
    public static ImageRequests with(@NonNull Fragment fragment) {
        // requireContext throws IllegalStateException while the fragment is not attached, so this
        // overload may only be called between attach and detach.
        return new ImageRequests(Glide.get(fragment.requireContext()), Glide.with(fragment), fragment.requireContext());
    }

    @NonNull
    public static ImageRequests with(@NonNull View view) {
        return new ImageRequests(Glide.get(view.getContext()), Glide.with(view), view.getContext());
    }

    /** Requests for the application as a whole, not tied to a screen. */
    @NonNull
    public static ImageRequests get(@NonNull Context context) {
        // A request manager for the application context follows the process rather than a screen,
        // so its requests are not stopped when an activity stops.
        return with(context.getApplicationContext());
    }
}
