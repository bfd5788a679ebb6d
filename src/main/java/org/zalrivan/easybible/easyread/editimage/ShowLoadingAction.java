/*
 * Counterpart of HideLoadingAction that calls setLoading(true) on the image editor when invoked
 * and returns Unit.
 */
package org.zalrivan.easybible.easyread.editimage;

public final class ShowLoadingAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final ImageEditorActivity activity;
    @Override
    public final kotlin.Unit invoke() {
        activity.setLoading(true);
        return kotlin.Unit.INSTANCE;
    }
    public ShowLoadingAction(ImageEditorActivity activity) {
        this.activity = activity;
    }
}
