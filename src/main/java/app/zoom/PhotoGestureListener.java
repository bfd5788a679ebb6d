/*
 * Handles fling and long-press gestures on a zoomable image held by a PhotoViewAttacher. Inside a
 * gallery, a fling at base zoom can close the gallery activity. A long press goes to the
 * attacher's long-click listener along with its image view.
 */
package app.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import org.zalrivan.easybible.easyread.detail.GalleryActivity;
import org.zalrivan.easybible.easyread.detail.GalleryMenuCallback;

public final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

    public final PhotoViewAttacher target;

    public PhotoGestureListener(PhotoViewAttacher target) {
        super();
        this.target = target;
    }

    @Override
    public final boolean onFling(MotionEvent downEvent,
                                 MotionEvent upEvent,
                                 float velocityX,
                                 float velocityY) {
        PhotoViewAttacher target = this.target;
        // Without a gallery callback, a fling is never consumed.
        if (target.galleryCallback != null) {
            // A zoomed-in image leaves the fling unconsumed.
            if (target.getScale() > 1.0F) {
                return false;
            } else if (MotionEventCompat.getPointerCount(downEvent) <= PhotoViewAttacher.MAX_POINTERS
                    && MotionEventCompat.getPointerCount(upEvent) <= PhotoViewAttacher.MAX_POINTERS) {
                // The gallery callback must be a GalleryMenuCallback, or this cast throws.
                GalleryMenuCallback callback = (GalleryMenuCallback) (target.galleryCallback);
                GalleryActivity.ImagePagerAdapter handler = callback.handler;
                // A fast downward swipe at base zoom closes the gallery
                if (callback.dialog.getScale() == 1.0F) {
                    // Closing needs a downward drag longer than the bottom bar's height, more
                    // vertical than horizontal, and fast enough. For example, down at y 100 and up
                    // at y 400 with x shifted by 50, a bar of 150, velocityY 2000 and velocityX
                    // 100 passes every test.
                    if (upEvent.getY() - downEvent.getY() > handler.galleryActivity.bottomBarHeight
                            && (upEvent.getY() - downEvent.getY() > Math.abs(upEvent.getX() - downEvent.getX()))
                            && velocityY > velocityX && velocityY > 100.0f) {
                        handler.galleryActivity.onBackPressed();
                    }
                }
                // The fling counts as consumed whenever the pointer counts pass, whether or not
                // the gallery closed.
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        PhotoViewAttacher target = this.target;
        View.OnLongClickListener longClickListener = target.longClickListener;
        if (longClickListener != null) {
            longClickListener.onLongClick(target.getImageView());
        }
    }
}
