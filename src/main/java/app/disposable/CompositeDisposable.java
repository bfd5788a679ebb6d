/*
 * Collects Disposable resources and releases them all together, once. State is a volatile disposed
 * flag and an OpenHashSet that add creates on first use. Each change first checks the flag without
 * locking, then checks it again inside synchronized(this). After disposal, add disposes its
 * argument at once and returns false, delete and remove return false, and size returns 0. dispose
 * calls each resource outside the lock, logs every failure, and then rethrows.
 */
package app.disposable;

import app.analytics.SyncCompletedEvent;

import disposable.DisposableContainer;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Volatile so the unlocked fast check sees a value written under the lock; once set it is
     * never cleared.
     */
    public volatile boolean disposed;
    /**
     * Null until the first add, and null again after dispose.
     */
    public OpenHashSet <Disposable> resources;

    public final int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            OpenHashSet set = resources;
            return set == null ? 0 : set.size;
        }
    }

    @Override
    public final void dispose() {
        List list;
        OpenHashSet set;
        if (disposed) {
            return;
        }
        synchronized (this) {
            if (disposed) {
                return;
            }
            // The flag is set and the set detached under the lock, so a concurrent add sees
            // disposal; the resources themselves are disposed later, outside the lock.
            disposed = true;
            set = resources;
            list = null;
            resources = null;
        }
        if (set != null) {
            Object[] objArr = set.keys;
            for (Object obj : objArr) {
                // The keys array also holds empty null slots, which this check skips.
                if (obj instanceof Disposable) {
                    try {
                        ((Disposable) obj).dispose();
                    } catch (Throwable th) {
                        SyncCompletedEvent.logError(th);
                        // The error list is created only when a dispose call fails.
                        if (list == null) {
                            list = new ArrayList();
                        }
                        list.add(th);
                    }
                }
            }
        }
        if (list == null) {
            return;
        }
        // One failure is rethrown through ExceptionHelper; two or more are thrown together as a
        // CompositeException.
        if (list.size() == 1) {
            throw ExceptionHelper.wrapOrThrow((Throwable) list.get(0));
        }
        throw new CompositeException(list);
    }

    @Override
    public final boolean isDisposed() {
        return disposed;
    }

    @Override
    public final boolean delete(Disposable mainDisposable) {
        if (mainDisposable == null) {
            // A null argument throws even when the container is already disposed.
            throw new NullPointerException("disposables is null");
        }
        if (disposed) {
            return false;
        }
        synchronized (this) {
            if (disposed) {
                return false;
            }
            OpenHashSet set = resources;
            if (set != null) {
                // Open addressing lookup: start at the hashed slot and probe linearly until an empty slot
                Object[] keys = set.keys;
                int mask = set.mask;
                // Mixes the hash the same way OpenHashSet does, so the probe starts at the slot
                // add would have chosen.
                int hash = mainDisposable.hashCode() * -1640531527;
                // The mask keeps the index inside the power-of-two table.
                int pos = (hash ^ hash >>> 16) & mask;
                Object current = keys[pos];
                if (current != null) {
                    if (current.equals(mainDisposable)) {
                        set.removeEntry(pos, mask, keys);
                        return true;
                    }
                    while (true) {
                        // Moves to the next slot, wrapping from the end to index 0; reaching an
                        // empty slot means the element is absent.
                        pos = pos + 1 & mask;
                        current = keys[pos];
                        if (current == null) {
                            break;
                        }
                        if (current.equals(mainDisposable)) {
                            set.removeEntry(pos, mask, keys);
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    @Override
    public final boolean remove(Disposable disposable) {
        // Disposes the argument only if it was actually held; delete alone removes it without
        // disposing.
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean add(Disposable disposable) {
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet set = resources;
                    if (set == null) {
                        set = new OpenHashSet();
                        resources = set;
                    }
                    // Returns true even when the set already held this disposable.
                    set.add(disposable);
                    return true;
                }
            }
        }
        // Reached only after disposal, so the new resource is released instead of being left open.
        disposable.dispose();
        return false;
    }
}
