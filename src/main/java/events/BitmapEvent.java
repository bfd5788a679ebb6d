/*
 * Immutable message holding a single image reference, which receivers must be ready to find null.
 */
package events;

import android.graphics.Bitmap;

/** Bus message: this image (null when it could not be made) is to be saved to the album. */
public class BitmapEvent {
    public final Bitmap bitmap;

    public BitmapEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
