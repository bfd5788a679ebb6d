/*
 * Subclasses Glide's RequestBuilder only to narrow return types. Each override calls the
 * superclass and casts the result back, so chained calls such as
 * load(url).placeholder(id).error(id) keep this type and its extra methods. ImageRequests creates
 * instances through the package-private constructor. clone returns a separate builder with the
 * same options, which can then be changed or loaded without touching the original.
 */
package org.zalrivan.easybible.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * A Glide request of the app's image loader ({@link ImageLoader}); the options the app sets keep
 * this type, so a prepared request can be kept and loaded again.
 */
@SuppressWarnings("unchecked")
public class ImageRequestBuilder<T> extends RequestBuilder<T> implements Cloneable {

    /**
     * Package-private, so only ImageRequests builds these. It passes the Glide instance, the
     * owner's RequestManager, the class the image is turned into, and a Context.
     */
    ImageRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
                        @NonNull Class<T> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> placeholder(@DrawableRes int resourceId) {
        // The cast relies on the superclass returning this builder or a copy of the same runtime
        // class, and the class-wide unchecked suppression covers the generic part of the cast.
        return (ImageRequestBuilder<T>) super.placeholder(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> placeholder(@Nullable Drawable drawable) {
        return (ImageRequestBuilder<T>) super.placeholder(drawable);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> error(@DrawableRes int resourceId) {
        return (ImageRequestBuilder<T>) super.error(resourceId);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> apply(@NonNull BaseRequestOptions<?> options) {
        // Merges the given options into this request; ImageRequests.asBitmap uses it to set the
        // decode type.
        return (ImageRequestBuilder<T>) super.apply(options);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> listener(@Nullable RequestListener<T> requestListener) {
        // Replaces any listeners already set, unlike addListener below, which keeps them and adds
        // one more.
        return (ImageRequestBuilder<T>) super.listener(requestListener);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> addListener(@Nullable RequestListener<T> requestListener) {
        return (ImageRequestBuilder<T>) super.addListener(requestListener);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> load(@Nullable Object model) {
        // The typed load overloads below exist so that callers passing a String, Uri, File or
        // resource id also get this type back instead of the plain RequestBuilder.
        return (ImageRequestBuilder<T>) super.load(model);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> load(@Nullable String string) {
        return (ImageRequestBuilder<T>) super.load(string);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> load(@Nullable Uri uri) {
        return (ImageRequestBuilder<T>) super.load(uri);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> load(@Nullable File file) {
        return (ImageRequestBuilder<T>) super.load(file);
    }

    @NonNull
    @Override
    public ImageRequestBuilder<T> load(@Nullable Integer resourceId) {
        return (ImageRequestBuilder<T>) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder<T> clone() {
        // Object.clone keeps the runtime class, so the cast holds.
        return (ImageRequestBuilder<T>) super.clone();
    }
}
