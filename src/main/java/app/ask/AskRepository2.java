/*
 * Lazily created singleton giving access to the ask_history DAO of the shared AskDb and to the
 * AskUserManager instance.
 */
package app.ask;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.storage.AskDb;

public final class AskRepository2 {
    public static AskRepository2 instance;
    public final AskHistoryDao historyDao;
    public final AskUserManager pendingDao;

    public AskRepository2() {
        AskDb askDb = AskDb.getInstance(App.instance);
        this.historyDao = askDb.askHistoryDao();
        this.pendingDao = AskUserManager.getInstance();
    }

    public static AskRepository2 getInstance() {
        // Built on the first call and returned unchanged on every later call.
        if (instance == null) {
            instance = new AskRepository2();
        }
        return instance;
    }
}
