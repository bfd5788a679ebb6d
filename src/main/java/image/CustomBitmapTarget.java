/*
 * Adapts Glide's CustomTarget so that subclasses implement one callback taking the image as
 * Object, without the transition.
 */
package image;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * A Glide target for a loaded image (bitmap or drawable) that is not shown in an ImageView:
 * subclasses receive the image in {@link #onResourceReady(Object)}.
 */
public abstract class CustomBitmapTarget<T> extends CustomTarget<T> {

    public CustomBitmapTarget() {
        super();
    }

    /** Called with the loaded image. */
    public abstract void onResourceReady(@NonNull Object resource);

    @Override
    public void onResourceReady(@NonNull T resource, @Nullable Transition<? super T> transition) {
        // Drops the transition and passes the image on as an Object.
        onResourceReady((Object) resource);
    }

    /**
     * Nothing to release here, since this class keeps no field pointing at the image.
     */
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
