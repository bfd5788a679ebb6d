package org.zalrivan.easybible.easyread.editimage;

/**
 * Turns the loading indicator off when invoked.
 */
public final class HideLoadingAction implements gb.a_2 {
    public final ImageEditorActivity activity;
    @Override
    public final Object invoke() {
        activity.setLoading(false);
        return null;
    }
    public HideLoadingAction(ImageEditorActivity activity) {
        this.activity = activity;
    }
}
