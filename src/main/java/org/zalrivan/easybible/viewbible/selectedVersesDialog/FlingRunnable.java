/*
 * Steps a replayed fling on its NestLinearLayout every flingDelay milliseconds. Each step advances
 * the scroller, reports the Y change since the previous step to preScrollListener and reposts
 * itself. When the scroller is finished, or is stopped by a new nested pre-scroll, it resets
 * flinging and lastScrollY and stops.
 */
package org.zalrivan.easybible.viewbible.selectedVersesDialog;

public final class FlingRunnable implements Runnable {

	public FlingRunnable(NestLinearLayout owner) {
		this.owner = owner;
	}

	public final NestLinearLayout owner;

	@Override
	public final void run() {
        if (!owner.scroller.isFinished() && owner.scroller.computeScrollOffset()) {
            // Clears any pending copy, so only one instance is queued at a time.
            owner.removeCallbacks(owner.flingRunnable);
            int dy = owner.scroller.getCurrY() - owner.lastScrollY;
            int scrollY = owner.scroller.getCurrY();
            int yVelocity = (int)owner.scroller.getCurrVelocity();
            // The first step after onNestedPreFling still sees flinging true and skips the report.
            // If getCurrY reads 40 and then 70, the 40 is dropped and only 30 is reported.
            if (owner.preScrollListener != null && !owner.flinging) {
                owner.preScrollListener.onPreScroll(dy);
            }

            if (owner.flinging) {
                owner.flinging = false;
            }

            owner.lastScrollY = owner.scroller.getCurrY();
            owner.postDelayed(owner.flingRunnable, (long)owner.flingDelay);
        }else{
            owner.flinging = false;
            owner.lastScrollY = 0;
            owner.removeCallbacks(owner.flingRunnable);
        }

	}
}
