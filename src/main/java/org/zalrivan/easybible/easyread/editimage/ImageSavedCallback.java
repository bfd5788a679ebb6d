package org.zalrivan.easybible.easyread.editimage;

/**
 * Called when the image sync finishes; marks it synced and reports success, passing on whether to
 * share afterwards.
 */
public final class ImageSavedCallback implements gb.l_2 {
    public final ImageEditorActivity activity;
    public final boolean shareAfterSave;
    @Override
    public final Object invoke(Object obj) {
        ImageEditorActivity activity = this.activity;
        activity.imageSynced = true;
        activity.onSaveFinished(true, shareAfterSave);
        return null;
    }
    public ImageSavedCallback(ImageEditorActivity activity, boolean shareAfterSave) {
        this.activity = activity;
        this.shareAfterSave = shareAfterSave;
    }
}
