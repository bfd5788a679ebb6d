/*
 * Renders the final image: it copies the processed bitmap, draws the brightness overlay and the
 * text box onto the copy, and stores it in resultBitmap. The result always goes to the user-image
 * upload, and then either to the gallery or straight to showSaveResult.
 */
package org.zalrivan.easybible.easyread.editimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import org.zalrivan.easybible.user.sync.SyncUserImageHelper;
import org.zalrivan.easybible.util.ImageSaveHelper;

public final class RenderImageRunnable implements Runnable {
    public final ImageEditorActivity activity;
    public final float scale;
    public final boolean saveToGallery;
    @Override
    public final void run() {
        ImageEditorActivity activity = this.activity;
        // Canvas needs a mutable bitmap, hence the ARGB_8888 copy; processedBitmap itself is not
        // drawn on.
        activity.resultBitmap = Bitmap.createBitmap(activity.processedBitmap).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(activity.resultBitmap);
        // Lay the brightness overlay out at bitmap size to draw it, then restore its on-screen size
        activity.viewBrightness.layout(0, 0, activity.resultBitmap.getWidth(), activity.resultBitmap.getHeight());
        activity.viewBrightness.draw(canvas);
        View viewBrightness = activity.viewBrightness;
        int imageSize = activity.imageSize;
        viewBrightness.layout(0, 0, imageSize, imageSize);
        canvas.save();
        float scale = this.scale;
        // scale maps on-screen coordinates to bitmap pixels. The text offset is taken relative to
        // ivImage plus 2.5 times the drag width; with scale 2, text left 100, image left 20 and
        // drag width 8, x = 20 + 80 = 100 before scaling, which is 200 px in the bitmap.
        canvas.scale(scale, scale);
        new TextPaint(activity.etEditText.getTextView().getPaint()).setFlags(5);
        float left = activity.etEditText.getLeft() - activity.ivImage.getLeft();
        canvas.translate(activity.etEditText.getDragWidth() * 5.0F / 2.0F + left, activity.etEditText.getTop() - activity.ivImage.getTop());
        activity.etEditText.getTextView().draw(canvas);
        boolean saveToGallery = this.saveToGallery;
        // Sync and local save run side by side; each reports to showSaveResult on its own.
        SyncUserImageHelper.INSTANCE.upLoadImage(activity.resultBitmap, new ImageSavedCallback(activity, saveToGallery));
        // With no gallery save, imageLoaded is set and success is reported at once with false as
        // the second argument; the upload callback still reports on its own.
        if (saveToGallery) {
            ImageSaveHelper.saveToGallery(activity.resultBitmap, activity);
        } else {
            activity.imageLoaded = true;
            activity.showSaveResult(true, false);
        }
    }
    public RenderImageRunnable(ImageEditorActivity activity, float scale, boolean saveToGallery) {
        this.activity = activity;
        this.scale = scale;
        this.saveToGallery = saveToGallery;
    }
}
