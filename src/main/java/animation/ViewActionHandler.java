/*
 * One class implementing four callback interfaces, each of which casts the shared target to the
 * type it expects. accept notifies a CollectionSync listener, prepare sets up a fade to
 * transparent, and invoke dispatches by kind to an event object. A given instance works only
 * through the methods whose cast matches the target it was built with.
 */
package animation;

import app.launch.LaunchCallback;
import of.ZoomHelper;
import org.zalrivan.easybible.user.sync.CollectionSync;
import rx.functions.ValueConsumer;
import u4.ListenerNotifier;

import com.google.android.exoplayer2.e2_2;

public final class ViewActionHandler implements AnimationSetup, ListenerNotifier.Event, ValueConsumer, ZoomHelper.Listener {
    public final int kind;
    public final Object target;

    public ViewActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // rx.functions.ValueConsumer
    public final void accept(Object obj) {
        CollectionSync collectionSync = (CollectionSync) this.target;
        if (collectionSync.listener != null) {
            collectionSync.listener.onLoaded(false);
        }
    }

    @Override // animation.AnimationSetup
    public final void prepare() {
        FadeAnimator fadeAnimator = (FadeAnimator) this.target;
        // The fade runs from the current alpha to 0 over 200 ms scaled by that alpha, so a view at
        // alpha 0.5 gets 100 ms.
        fadeAnimator.setFloatValues(fadeAnimator.view.getAlpha(), 0.0F);
        fadeAnimator.setDuration((long) (fadeAnimator.view.getAlpha() * 200.0F));
    }

    @Override // u4.ListenerNotifier.Event
    public final void invoke(Object obj) {
        switch (this.kind) {
            // Kind 1 passes the stored target as the argument to the event object's O(); every
            // other kind treats the event object as a LaunchCallback and ignores the target.
            case 1:
                com.google.android.exoplayer2.n_2 payload = (com.google.android.exoplayer2.n_2) this.target;
                ((e2_2.b_2) obj).O(payload);
                return;
            default:
                ((LaunchCallback) obj).onEvent();
                return;
        }
    }
}
