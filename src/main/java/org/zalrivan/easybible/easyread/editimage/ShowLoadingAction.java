package org.zalrivan.easybible.easyread.editimage;

/**
 * Turns the loading indicator on when invoked.
 */
public final class ShowLoadingAction implements gb.a_2 {
    public final ImageEditorActivity activity;
    @Override
    public final Object invoke() {
        activity.setLoading(true);
        return null;
    }
    public ShowLoadingAction(ImageEditorActivity activity) {
        this.activity = activity;
    }
}
