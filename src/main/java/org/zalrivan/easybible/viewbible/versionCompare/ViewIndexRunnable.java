package org.zalrivan.easybible.viewbible.versionCompare;

/**
 * Runnable that highlights, in the activity's compare list, the verse whose one-based index was
 * captured when it was built.
 */
public final class ViewIndexRunnable implements Runnable {
   public final VersionCompareActivity activity;
   public final int index;

   public ViewIndexRunnable(VersionCompareActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   @Override
   public final void run() {
      this.activity.getAdapter().highlightItem(this.index);
   }
}
