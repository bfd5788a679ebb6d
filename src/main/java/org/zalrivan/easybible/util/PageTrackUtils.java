/*
 * Records which item ids were read, shared or collected, keeping one string set per kind in a
 * preferences file named after the current language, and uploads those sets. Every call builds a
 * fresh AskPreferences into the static prefs field, so the file follows the language at the time
 * of the call.
 */
package org.zalrivan.easybible.util;

import java.util.Set;
import java.util.TreeSet;

import org.zalrivan.easybible.api.ApiManager;
import org.zalrivan.easybible.api.entity.MessageData;
import org.zalrivan.easybible.view.LanguageUtils;

import net.melsatia.ResultCallback;
import retrofit2.Call;

/**
 * 功能：统计读取，分享，收藏
 */
public final class PageTrackUtils {

    public static AskPreferences prefs;

    public static AskPreferences createPrefs() {
        prefs = new AskPreferences("StatisticsRead_" + LanguageUtils.getLanguage().toString());
        return prefs;
    }

    public static void addToStringSet(int i, String str) {
        prefs = createPrefs();
        // The stored set must not be changed in place, so it is copied into a new TreeSet before
        // the id is added. Ids are kept as strings: adding an id that is already present changes
        // nothing, and ids sort as text, so "12" comes before "3".
        Set orig = prefs.getStringSet(str, new TreeSet());
        Set<String> set = new TreeSet<String>(orig);
        set.add(Integer.toString(i));
        prefs.putStringSet(str, set);
    }

    /** Counts the page of an item (its id) as seen under the given kind ("read", "askRead"...). */
    public static void trackPage(int id, String kind) {
        addToStringSet(id, kind);
    }

    /** Counts an action ("share", "collect") on the item with the given id. */
    public static void logAction(int id, String action) {
        addToStringSet(id, action);
    }

    public static void sendStatistics() {
        prefs = createPrefs();
        Set read = prefs.getStringSet("read", new TreeSet());
        Set share = prefs.getStringSet("share", new TreeSet());
        Set collect = prefs.getStringSet("collect", new TreeSet());
        Set askRead = prefs.getStringSet("askRead",new TreeSet());
        ApiManager apiManager = ApiManager.getInstance();
        // Each set is sent in its toString form, for example "[12, 3]".
        String askReadText = askRead.toString();
        String readText = read.toString();
        String shareText = share.toString();
        String collectText = collect.toString();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void showError(String message) {
            }

            @Override
            public void showResult(Object object) {
                // Only status 1 clears the stored ids and records the send time in lastTime. On an
                // error or any other status the ids stay for a later send.
                object = (MessageData) object;
                if (((MessageData) object).getStatus() == 1) {
                    prefs.clearData();
                    prefs.putLong("lastTime", System.currentTimeMillis());
                }
            }
        };
        Call call = apiManager.service.postEvent(askReadText, readText, shareText, collectText);
        call.enqueue(callback);
        apiManager.registerCall("sendStatisticsEvent", call);
    }
}
