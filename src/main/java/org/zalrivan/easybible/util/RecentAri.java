/*
 * Records Bible reading history in the database. Constructing the class moves any history still
 * kept as JSON in preferences into the database: each stored ari is formatted as a key and
 * inserted with its timestamp, the table is trimmed, and the preference is emptied. add creates
 * one shared instance on first use, then inserts one row per call and trims after every insert.
 */
package org.zalrivan.easybible.util;

import app.analytics.HistoryTrimmer;
import app.dao.PrefsStore;

import com.blankj.utilcode.util.GsonUtils;

import java.util.ArrayList;

import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.entity.VBHistory;
import org.zalrivan.easybible.storage.AskDb;
import org.zalrivan.easybible.storage.Prefkey;

public final class RecentAri {
    public static RecentAri instance;
    /**
     * Filled only during the constructor's migration and cleared before the constructor returns.
     */
    public final ArrayList history = new ArrayList();

    public RecentAri() {
        String data = PrefsStore.getPrefs().getString(Prefkey.history.toString(), null);
        if (data != null) {
            try {
                // A parse error is printed and leaves the list empty, so nothing is migrated.
                HistoryData historyData = GsonUtils.fromJson(data, HistoryData.class);
                if (historyData != null && historyData.entries != null) {
                    history.addAll(historyData.entries);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (history.size() > 0) {
            ArrayList<VBHistory> newVersionHistory = new ArrayList();

            // Walks from the last stored entry to the first.
            for (int i = history.size(); --i >= 0; ) {
                HistoryItem item = (HistoryItem) history.get(i);
                // VerseUtils.formatKey turns the ari into the zero-filled "book:chapter:verse"
                // string.
                String key = VerseUtils.formatKey(item.ari);
                newVersionHistory.add(new VBHistory(key, item.timestamp));
            }

            AskDb db = AskDb.getInstance(App.instance);
            db.viewBibleHistoryDao().insert(newVersionHistory);
            HistoryTrimmer.trimHistory(AskDb.getInstance(App.instance).viewBibleHistoryDao());
            history.clear();
            // Writing an empty string stops a later construction from migrating the same entries
            // again.
            PrefsStore.getEditor(PrefsStore.getPrefs()).putString(Prefkey.history.toString(), "");
            PrefsStore.flushEdits();
        }
    }

    /**
     * Synchronized so that concurrent calls on the instance insert and trim one at a time.
     */
    public synchronized void addHistory(String key) {
        AskDb db = AskDb.getInstance(App.instance);
        db.viewBibleHistoryDao().insert(new VBHistory(key, System.currentTimeMillis()));
        HistoryTrimmer.trimHistory(AskDb.getInstance(App.instance).viewBibleHistoryDao());
    }

    /** Adds a read place (book:chapter:verse key) to the history of the shared instance. */
    public static void add(String key) {
        if (instance == null) {
            instance = new RecentAri();
        }
        instance.addHistory(key);
    }

    /** The history as it was once stored in preferences (JSON). */
    public static final class HistoryData {
        public ArrayList<HistoryItem> entries;
    }

    public static final class HistoryItem {
        public int ari;
        public long timestamp;
    }
}
