/*
 * Stand-in (test support, not part of the app): the stand-in server's store of one kind of synced
 * user data (markers, labels, marker-labels, favourites, saved questions, images). Every upload
 * raises the user's version by one; a download returns what changed after the version the device
 * already has, a page at a time.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;

final class SyncStore {
    static final int PAGE_SIZE = 50;

    private static final class Entry {
        JsonObject item;
        long version;
        boolean deleted;
    }

    /** userId -> key -> entry */
    private final Map<String, Map<String, Entry>> entries = new LinkedHashMap<String, Map<String, Entry>>();

    private Map<String, Entry> of(String userId) {
        Map<String, Entry> m = entries.get(userId);
        if (m == null) {
            m = new LinkedHashMap<String, Entry>();
            entries.put(userId, m);
        }
        return m;
    }

    /** Stores items (by their key) and deletions at the given version. */
    synchronized void apply(String userId, long version, List<JsonObject> items, String keyField, List<String> deletedKeys) {
        Map<String, Entry> m = of(userId);
        for (JsonObject item : items) {
            if (!item.has(keyField) || item.get(keyField).isJsonNull()) continue;
            String key = item.get(keyField).getAsString();
            Entry e = m.get(key);
            if (e == null) {
                e = new Entry();
                m.put(key, e);
            }
            e.item = item;
            e.version = version;
            e.deleted = false;
        }
        for (String key : deletedKeys) {
            Entry e = m.get(key);
            if (e == null) {
                e = new Entry();
                m.put(key, e);
            }
            e.deleted = true;
            e.version = version;
        }
    }

    /** Live items changed after sinceVersion, page 1-based. */
    synchronized List<JsonObject> changed(String userId, long sinceVersion, int page) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Entry e : of(userId).values()) {
            if (!e.deleted && e.version > sinceVersion) out.add(e.item);
        }
        return page(out, page);
    }

    /** Keys deleted after sinceVersion, page 1-based. */
    synchronized List<String> deleted(String userId, long sinceVersion, int page) {
        List<String> out = new ArrayList<String>();
        for (Map.Entry<String, Entry> e : of(userId).entrySet()) {
            if (e.getValue().deleted && e.getValue().version > sinceVersion) out.add(e.getKey());
        }
        return page(out, page);
    }

    synchronized boolean hasMore(String userId, long sinceVersion, int page) {
        int live = 0;
        int dead = 0;
        for (Entry e : of(userId).values()) {
            if (e.version > sinceVersion) {
                if (e.deleted) dead++;
                else live++;
            }
        }
        return Math.max(live, dead) > page * PAGE_SIZE;
    }

    synchronized List<JsonObject> all(String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (Entry e : of(userId).values()) {
            if (!e.deleted) out.add(e.item);
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        int to = Math.min(all.size(), p * PAGE_SIZE);
        return new ArrayList<T>(all.subList(from, to));
    }
}
