package org.zalrivan.easybible.more;

import android.app.Activity;
import android.os.Process;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Finishes only AppSettingsActivity instances from the app's activity list, then ends this process.
 */
public final class KillAppRunnable implements Runnable {
   // Closes the settings screens, then kills the process
   @Override
   public final void run() {
      Iterator<Activity> iterator = com.blankj.utilcode.util.ActivityUtils.getActivityList().iterator();

      while(iterator.hasNext()) {
         Activity activity = iterator.next();
         if(activity instanceof AppSettingsActivity) {
            activity.finish();
         }
      }

      // Runs even if no settings screen was open, so the process always ends here.
      Process.killProcess(Process.myPid());
   }
}
