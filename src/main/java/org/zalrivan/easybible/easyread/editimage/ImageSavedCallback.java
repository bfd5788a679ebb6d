/*
 * Completion callback for the user-image upload: it sets imageProcessed and reports success to
 * showSaveResult, passing shareAfterSave through as the second argument.
 */
package org.zalrivan.easybible.easyread.editimage;

public final class ImageSavedCallback implements kotlin.jvm.functions.Function1<Object, kotlin.Unit> {
    public final ImageEditorActivity activity;
    public final boolean shareAfterSave;
    @Override
    public final kotlin.Unit invoke(Object obj) {
        ImageEditorActivity activity = this.activity;
        activity.imageProcessed = true;
        activity.showSaveResult(true, shareAfterSave);
        return kotlin.Unit.INSTANCE;
    }
    public ImageSavedCallback(ImageEditorActivity activity, boolean shareAfterSave) {
        this.activity = activity;
        this.shareAfterSave = shareAfterSave;
    }
}
