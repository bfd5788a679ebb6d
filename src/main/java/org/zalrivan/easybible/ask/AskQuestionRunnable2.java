/*
 * Runnable whose only job is to make the question activity recompute its popup position.
 */
package org.zalrivan.easybible.ask;

public final class AskQuestionRunnable2 implements Runnable {
    public final AskQuestionActivity activity;

    public AskQuestionRunnable2(AskQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePopupPosition();
    }
}
