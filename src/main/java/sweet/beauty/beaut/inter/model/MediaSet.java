/*
 * Models a tree of media sets read through chains of overridable getters, each falling back on the
 * next, while the tree walkers below use only the outermost names getItemCount, getRange,
 * getSubSetCount and getSubSet. Observers are held weakly and are told of changes after invalidate
 * takes a new version. SyncFuture joins the sync futures of several sets into one result for a
 * listener and for callers that wait on it.
 */
package sweet.beauty.beaut.inter.model;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import app.editor.filter.ContentListener;
import app.editor.filter.DataManager;
import app.editor.filter.FutureResult;
import app.editor.filter.MediaItem;
import app.editor.filter.MediaRecord;

/**
 * A set of media items and sub sets. Subclasses override the names they use; each name falls back
 * on the next: getItemCount, size, getMediaCount, getMediaItemCount; getItems, getRange,
 * getMediaItems; getSubSetCount, getSubMediaSetCount; getSubSet, getSubMediaSet; getTitle,
 * getName; isReady, isLoaded; applyPendingChanges, getDataVersion.
 */
public abstract class MediaSet extends Clock {
    /** Observers told by notifyContentChanged. */
    public final Map<ContentListener, Object> observers = new WeakHashMap<>();
    /** The item standing for this set, e.g. in a single-select list of sets. */
    public MediaItem item;

    public interface SyncListener {
        void onSyncDone(int result);
    }

    public interface ItemVisitor {
        void visit(int index, MediaItem item);
    }

    /**
     * Syncs the given sets; done, with result 0 unless a set reports another, once all are done.
     */
    public static class SyncFuture implements FutureResult<Integer>, SyncListener {
        public final SyncListener listener;
        public final FutureResult<Integer>[] futures;
        /**
         * Reports still awaited: one per set plus one held by the constructor, so the future
         * cannot complete while syncs are still being requested.
         */
        public int pending;
        public int result;
        public boolean cancelled;

        @SuppressWarnings("unchecked")
        public SyncFuture(MediaSet[] sets, SyncListener listener) {
            this.listener = listener;
            this.pending = sets.length + 1;
            this.futures = new FutureResult[sets.length];
            for (int i = 0; i < sets.length; i++) {
                futures[i] = sets[i].requestSync(this);
            }
            // Releases the constructor's own count. With two sets pending starts at 3; if both
            // report synchronously inside requestSync it is 1 here and becomes 0, otherwise the
            // last set to report completes it. With no sets the listener gets 0 before the
            // constructor returns.
            onSyncDone(0);
        }

        @Override
        public void onSyncDone(int code) {
            synchronized (this) {
                // Zero codes never clear an earlier failure, and a later nonzero code overwrites
                // it.
                if (code != 0) {
                    result = code;
                }
                if (--pending > 0) {
                    return;
                }
                // Wakes threads blocked in await; the listener is then called outside the lock, so
                // it may call back into this future.
                notifyAll();
            }
            if (listener != null) {
                listener.onSyncDone(result);
            }
        }

        @Override
        public synchronized Integer get() {
            // wait releases this monitor, so onSyncDone can still enter while get blocks here.
            await();
            return result;
        }

        @Override
        public void cancel() {
            synchronized (this) {
                if (cancelled) {
                    return;
                }
                cancelled = true;
            }
            // Children are cancelled outside the lock; the flag set above makes a second cancel
            // return before reaching them.
            for (FutureResult<Integer> future : futures) {
                if (future != null) {
                    future.cancel();
                }
            }
        }

        @Override
        public synchronized boolean isCancelled() {
            return cancelled;
        }

        @Override
        public synchronized void await() {
            while (pending > 0 && !cancelled) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public MediaSet(DataManager path, long dataVersion) {
        super(path, dataVersion);
    }

    public long applyPendingChanges() {
        return getDataVersion();
    }

    public FutureResult<Integer> requestSync(SyncListener listener) {
        return new SyncFuture(new MediaSet[0], listener);
    }

    /** Takes a new version and tells the observers. */
    public void invalidate() {
        // The version changes before observers are told, so one reading it from onContentDirty
        // sees the new value.
        dataVersion = nextVersion();
        notifyContentChanged();
    }

    public void notifyContentChanged() {
        ArrayList<ContentListener> copy;
        synchronized (observers) {
            // Keys are copied under the map's lock and listeners run outside it, so a listener may
            // add or remove observers during its callback.
            copy = new ArrayList<>(observers.keySet());
        }
        for (ContentListener listener : copy) {
            listener.onContentDirty();
        }
    }

    public ArrayList<MediaItem> getMediaItems(int start, int count) {
        return new ArrayList<>();
    }

    public ArrayList<MediaItem> getRange(int start, int count) {
        return getMediaItems(start, count);
    }

    public ArrayList<MediaRecord> getItems(int start, int count) {
        ArrayList<MediaRecord> records = new ArrayList<>();
        for (MediaItem mediaItem : getRange(start, count)) {
            records.add(new MediaRecord(mediaItem));
        }
        return records;
    }

    public int getMediaItemCount() {
        return 0;
    }

    public int getMediaCount() {
        return getMediaItemCount();
    }

    public int size() {
        return getMediaCount();
    }

    public int getItemCount() {
        return size();
    }

    /** Items of this set and of all its sub sets. */
    public int getTotalMediaItemCount() {
        // Depth first, skipping null sub sets: 3 own items plus sub sets of 2 and 4 items, with no
        // deeper sets, gives 9.
        int total = getItemCount();
        for (int i = 0, n = getSubSetCount(); i < n; i++) {
            MediaSet set = getSubSet(i);
            if (set != null) {
                total += set.getTotalMediaItemCount();
            }
        }
        return total;
    }

    public int getSubMediaSetCount() {
        return 0;
    }

    public int getSubSetCount() {
        return getSubMediaSetCount();
    }

    public MediaSet getSubMediaSet(int index) {
        return null;
    }

    public MediaSet getSubSet(int index) {
        return getSubMediaSet(index);
    }

    /** The first item of this set, else the first cover among its sub sets. */
    public MediaItem getCoverMediaItem() {
        // Asks only for the first item; a null or missing one falls through to the sub sets in
        // index order, each searched depth first.
        ArrayList<MediaItem> items = getRange(0, 1);
        if (!items.isEmpty() && items.get(0) != null) {
            return items.get(0);
        }
        for (int i = 0, n = getSubSetCount(); i < n; i++) {
            MediaSet set = getSubSet(i);
            MediaItem cover = set == null ? null : set.getCoverMediaItem();
            if (cover != null) {
                return cover;
            }
        }
        return null;
    }

    public String getName() {
        return null;
    }

    public String getTitle() {
        return getName();
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isReady() {
        return isLoaded();
    }

    public boolean isLoading() {
        return false;
    }

    /** Visits the items from startIndex on, in batches of 500. */
    public void enumerateItems(ItemVisitor visitor, int startIndex) {
        int total = getItemCount();
        for (int start = startIndex; start < total; start += 500) {
            // Batches ask for at most 500 items: a total of 1200 from startIndex 0 gives (0,500),
            // (500,500) and (1000,200); a startIndex at or past the total visits nothing.
            ArrayList<MediaItem> items = getRange(start, Math.min(500, total - start));
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) != null) {
                    // Indexes stay absolute, start plus the position in the batch, and a null item
                    // is skipped without shifting later indexes.
                    visitor.visit(start + i, items.get(i));
                }
            }
        }
    }
}
