package org.zalrivan.easybible.viewbible.versionCompare;

/**
 * Runnable that refreshes one item of the activity's second adapter at the index captured when it
 * was built.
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
      this.activity.getAdapter2().updateItem(this.index);
   }
}
