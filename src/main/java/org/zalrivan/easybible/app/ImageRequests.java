/*
 * Holds the Glide singleton, one owner's RequestManager and a Context, and builds
 * ImageRequestBuilder instances from them. Every load starts as a drawable request, and asBitmap
 * adds the option that decodes into a Bitmap. Pausing and resuming act only on this owner's
 * RequestManager, while clearMemory acts on the whole Glide instance.
 */
package org.zalrivan.easybible.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

/** The image requests of one screen (or view), made by {@link ImageLoader}. */
public class ImageRequests {
    private final Glide glide;
    private final RequestManager requestManager;
    private final Context context;

    ImageRequests(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.context = context;
    }

    @NonNull
    public ImageRequestBuilder<Bitmap> asBitmap() {
        // The decodeTypeOf option makes Glide decode into a Bitmap, matching the Bitmap transcode
        // class passed to the constructor.
        return new ImageRequestBuilder<>(glide, requestManager, Bitmap.class, context)
                .apply(RequestOptions.decodeTypeOf(Bitmap.class));
    }

    @NonNull
    public ImageRequestBuilder<Drawable> asDrawable() {
        return new ImageRequestBuilder<>(glide, requestManager, Drawable.class, context);
    }

    /** A drawable request without its image yet, to set options on first and load later. */
    @NonNull
    public ImageRequestBuilder<Drawable> createBuilder() {
        return asDrawable();
    }

    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable Object model) {
        // Each load builds a fresh builder, so requests made from the same ImageRequests never
        // share options.
        return asDrawable().load(model);
    }

    @NonNull
    public ImageRequestBuilder<Drawable> load(@Nullable String url) {
        return asDrawable().load(url);
    }

    /** Frees the images Glide holds in memory. */
    public void clearMemory() {
        // Clears the memory cache shared by every screen, not only this owner's; Glide requires
        // this call on the main thread.
        glide.clearMemory();
    }

    public void pauseRequests() {
        requestManager.pauseRequests();
    }

    public void resumeRequests() {
        requestManager.resumeRequests();
    }
}
