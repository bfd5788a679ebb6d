/*
 * Tasks enter the map when DownloadTask.start registers them, keyed by the idOf of their url and
 * save path; create only makes a task and does not register it. All access to the map is
 * synchronized on the manager, because start may be called from any thread. Holder is loaded on
 * the first getInstance call, so the single manager is made lazily and only once.
 */
package download;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Makes downloads and keeps the ones that were started, by id, so they can be found, moved to
 * another file, cancelled or cleared.
 */
public final class DownloadTaskManager {
    public static final class Holder {
        public static final DownloadTaskManager INSTANCE = new DownloadTaskManager();
    }

    private final Map<Integer, DownloadTask> tasks = new HashMap<>();

    public static DownloadTaskManager getInstance() {
        return Holder.INSTANCE;
    }

    /** The id of the download of url into path: the same pair always gets the same id. */
    public static int idOf(String url, String path) {
        // A 32-bit hash of the joined text, so the same url and path give the same id in every
        // run.
        return (url + "|" + (path == null ? "" : path)).hashCode();
    }

    public DownloadTask create(String url) {
        return new DownloadTask(url);
    }

    synchronized void register(DownloadTask task) {
        tasks.put(task.getId(), task);
    }

    public synchronized DownloadTask find(int id) {
        return tasks.get(id);
    }

    /** The next start of download id writes to path. */
    public synchronized void setSavePath(int id, String path) {
        // Stored again under the id for the new path, because the task's id changes with its path;
        // an unknown id does nothing.
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.setSavePath(path);
            tasks.put(task.getId(), task);
        }
    }

    /** Stops download id; its partial file stays. */
    public synchronized void cancel(int id, String path) {
        DownloadTask task = tasks.get(id);
        if (task != null) {
            task.cancel(false);
        }
    }

    /** Stops download id and deletes its files and its record. */
    public synchronized void clear(int id, String path) {
        DownloadTask task = tasks.remove(id);
        if (task != null) {
            task.cancel(true);
        } else if (path != null) {
            new File(path).delete();
            new File(path + ".temp").delete();
        }
    }
}
