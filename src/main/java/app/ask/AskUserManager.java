/*
 * Singleton that owns the ask_user DAO and the preference holding the time of the last user
 * cleanup; clearExpiredUsers queues that cleanup when more than a week has passed since that time.
 */
package app.ask;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.BackgroundExecutor;
import org.zalrivan.easybible.storage.AskDb;

public final class AskUserManager {

    public static AskUserManager instance;

    public final AskUserDao dao;
    public final SharedPreferences prefs;
    public final long lastClearTime;

    public AskUserManager() {
        dao = AskDb.getInstance(App.instance).askUserDao();
        prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
        // Read once here; it is 0 when never stored, so the first check finds the interval long
        // enough.
        lastClearTime = prefs.getLong("CLEAR_ASK_USER", 0);
    }

    public static AskUserManager getInstance() {
        if (instance == null) {
            instance = new AskUserManager();
        }
        return instance;
    }

    public final void clearExpiredUsers() {
        long now = System.currentTimeMillis();
        // A stored time later than now (clock set back) is replaced by now; this run still
        // measures from the old field, and the new value is read when a manager is next
        // constructed.
        if (now < lastClearTime) {
            prefs.edit().putLong("CLEAR_ASK_USER", now).apply();
        }
        // Run the user cleanup at most every 7 days
        long interval = now - lastClearTime;
        // 604,800,000 ms is 7 × 24 × 3600 × 1000, one week.
        if (interval > 604_800_000L) {
            BackgroundExecutor.getInstance().executor.execute(new ProgressUpdateRunnable(dao, 0));
            prefs.edit().putLong("CLEAR_ASK_USER", now).apply();
        }
    }
}
