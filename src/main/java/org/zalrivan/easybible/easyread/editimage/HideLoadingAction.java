/*
 * Callback that turns the image editor's loading state off through setLoading(false) and returns
 * Unit.
 */
package org.zalrivan.easybible.easyread.editimage;

public final class HideLoadingAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final ImageEditorActivity activity;
    @Override
    public final kotlin.Unit invoke() {
        activity.setLoading(false);
        return kotlin.Unit.INSTANCE;
    }
    public HideLoadingAction(ImageEditorActivity activity) {
        this.activity = activity;
    }
}
