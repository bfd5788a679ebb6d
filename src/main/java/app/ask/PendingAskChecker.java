/*
 * Lazily created singleton over the my_ask DAO that reports whether any row has status 2. It does
 * this by loading those ids and checking the count.
 */
package app.ask;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.storage.AskDb;

public final class PendingAskChecker {
    public static PendingAskChecker instance;
    public final MyAskDao pendingDao;

    public PendingAskChecker() {
        this.pendingDao = AskDb.getInstance(App.instance).myAskDao();
    }

    public static PendingAskChecker getInstance() {
        if (instance == null) {
            instance = new PendingAskChecker();
        }
        return instance;
    }

    public final boolean hasPendingAsks() {
        // The whole id list is read on the calling thread, so this call blocks on the database.
        return ((MyAskDaoImpl) this.pendingDao).getPendingIds().size() > 0;
    }
}
