/*
 * Zooms on double tap and reports single taps to the gallery for a PhotoViewAttacher. With a null
 * target, both handlers return false.
 */
package app.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.google.android.exoplayer2.y_2;

import org.zalrivan.easybible.easyread.detail.GalleryActivity;

public final class ZoomDoubleTapListener implements GestureDetector.OnDoubleTapListener {
    public ZoomDoubleTapListener(PhotoViewAttacher attacher) {
        this.target = attacher;
    }

    public PhotoViewAttacher target;

    @Override
    public final boolean onDoubleTap(MotionEvent ev) {
        if (target == null) {
            return false;
        } else {
            try {
                float scale = target.getScale();
                float x = ev.getX();
                float y = ev.getY();
                // Double taps cycle through three levels. With minimum 1, medium 2 and maximum 3,
                // a scale of 1 goes to 2, a scale of 2 goes to 3, and a scale of 3 goes back to 1.
                if (scale < target.mediumScale) {
                    target.zoomToPoint(target.mediumScale, x, y);
                } else if (scale >= target.mediumScale && scale < target.maximumScale) {
                    target.zoomToPoint(target.maximumScale, x, y);
                } else {
                    target.zoomToPoint(target.minimumScale, x, y);
                }
            } catch (ArrayIndexOutOfBoundsException e) {
            }

            // The tap counts as handled even when zooming threw an out-of-range index.
            return true;
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent ev) {
        if (target == null) {
            return false;
        } else {
            target.getImageView();
            PhotoViewAttacher.OnPhotoTapListener tapListener = target.tapListener;
            // When a tap listener is set, the tap is routed to the gallery activity's
            // onImageTapped; either way the event is not consumed.
            if (tapListener != null) {
                ev.getX();
                ev.getY();
                GalleryActivity.onImageTapped(
                        ((GalleryActivity.ImagePagerAdapter) ((y_2) tapListener).a).galleryActivity);
            }

            return false;
        }
    }
}
