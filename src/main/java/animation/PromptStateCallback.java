/*
 * Listens to a tap-target prompt and, for kind 4, stops the choose-version prompt from showing
 * again once the user has dealt with it.
 */
package animation;

import org.zalrivan.easybible.viewbible.ViewBibleFragment;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * State listener of the tap-target prompts; {@code kind} tells which prompt it serves.
 * Kind 4: the choose-version prompt of ViewBibleFragment (TapPromptRunnable kind 2). Once the
 * prompt is pressed or goes away it is not shown again.
 */
public final class PromptStateCallback implements MaterialTapTargetPrompt.PromptStateChangeListener {
    /**
     * Cast to the owner that the kind belongs to; for kind 4 it must be a ViewBibleFragment, or
     * the cast fails.
     */
    private final Object target;
    private final int kind;

    public PromptStateCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
        // Every other kind ignores state changes.
        if (kind == 4) {
            ViewBibleFragment fragment = (ViewBibleFragment) target;
            // A press on or off the focal area, a finished prompt and a dismissed prompt all count
            // as seen; other states, such as revealing, leave the notice on.
            if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED
                    || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED
                    || state == MaterialTapTargetPrompt.STATE_FINISHED
                    || state == MaterialTapTargetPrompt.STATE_DISMISSED) {
                fragment.setShowChooseVersionNotice(false);
            }
        }
    }
}
