/*
 * Keeps a fixed-size ring buffer of sub-sets and their cover items for a window of positions in a
 * MediaSet, filled by a background thread. setActiveRange records what is shown, recentres the
 * content window, clears slots that fell out of it and marks the updater thread dirty. Data-set
 * change notifications mark it dirty through ContentChangeListener. The updater thread and the
 * handler take turns through runOnUiThreadAndWait: LoadTask picks the first stale slot on the
 * handler, the background thread fetches its sub-set and cover, and UpdateTask stores them and
 * pushes count and entry changes to the AlbumSetModel listener. Handler messages also tell
 * loadingListener when background work starts and stops.
 */
package app.album.window;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import util.IoUtils;
import app.editor.filter.ContentListener;
import app.editor.filter.MediaItem;
import loading.LoadingListener;
import ui.MainHandler;

import sweet.beauty.beaut.inter.model.AlbumSetModel;
import sweet.beauty.beaut.inter.model.AlbumSetPage;
import sweet.beauty.beaut.inter.model.EditorActivity;
import sweet.beauty.beaut.inter.model.MediaSet;

public class AlbumSetSlidingWindow {
    /**
     * Must be an AlbumSetModel whenever it is set, because UpdateTask casts it to that type.
     */
    public WindowListener listener;
    public final MediaSet dataSet;
    public LoadingListener loadingListener;

    public UpdaterThread updaterThread;

    /**
     * Data-set version the window last applied, -1 until the first UpdateTask stores one.
     */
    public long dataVersion = -1;
    /**
     * Half-open range [activeStart, activeEnd) of positions being shown; UpdateTask only notifies
     * the listener for positions inside it.
     */
    public int activeStart = 0;
    public int activeEnd = 0;

    /**
     * Half-open range [contentStart, contentEnd) of positions held in the slot arrays, never wider
     * than slots.length; position p lives in slot p % slots.length.
     */
    public int contentStart = 0;
    public int contentEnd = 0;

    /**
     * Sub-set count the window last learned from the data set; set by UpdateTask and used as the
     * upper bound in setActiveRange.
     */
    public int totalCount;

    /**
     * Cover item per slot; every per-slot array below is indexed the same way, by position modulo
     * the window size.
     */
    public final MediaItem[] slots;
    /**
     * Total item count of the sub-set held in each slot, 0 when the slot is cleared.
     */
    public final int []slotIds;
    public final MediaSet[] mediaSets;
    public final Handler handler;
    public final ContentChangeListener contentListener = new ContentChangeListener();
    /**
     * dataVersion of the sub-set held in each slot, -1 when empty; UpdateTask only replaces a
     * slot's contents when this differs.
     */
    public final long[] slotVersions;
    /**
     * Window data version at which each slot was last checked, -1 when empty; LoadTask treats any
     * slot whose entry differs from the requested version as stale.
     */
    public final long[] slotTimes;

    public class UpdaterThread extends Thread {
        /**
         * Mirrors the last state sent to the handler, so start and finish messages go out only
         * when the state changes.
         */
        public volatile boolean loading = false;

        public UpdaterThread() {
        }

        public final void setLoading(boolean loading) {
            if (this.loading == loading) {
                return;
            }
            this.loading = loading;
            // The message is handled on the handler's thread, so loadingListener callbacks do not
            // run on this updater thread.
            handler.sendEmptyMessage(loading ? MSG_LOAD_START : MSG_LOAD_FINISH);
        }

        @Override
        public void run() {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            // Becomes true when a pass finds nothing to load; together with dirty it decides
            // whether the loop may sleep.
            boolean updateComplete = false;
            while (active) {
                synchronized (this) {
                    // Checking and waiting under the same monitor that onContentDirty and
                    // setActiveRange notify means a wake-up arriving between the check and the
                    // wait is not lost.
                    if (active && !dirty && updateComplete) {
                        // While the data set itself reports loading, the loading state stays on
                        // even though the window is current.
                        if (!dataSet.isLoading()) {
                            setLoading(false);
                        }
                        IoUtils.waitWithoutInterrupt(this);
                        continue;
                    }
                }
                // Cleared before the window is read, so a change arriving during this pass sets it
                // again and forces one more pass.
                dirty = false;
                updateComplete = true;
                setLoading(true);
                long version = dataSet.getDataVersion();
                // LoadTask reads the window fields on the handler thread; a null result means
                // every content slot is current for this version and the data version is
                // unchanged.
                SlotInfo info = (SlotInfo) runOnUiThreadAndWait(AlbumSetSlidingWindow.this, new LoadTask(version));
                if (info != null) {
                    updateComplete = false;
                }
                // A null result leaves updateComplete true, so the loop goes back and may sleep.
                if (updateComplete) {
                    continue;
                }
                // LoadTask reported the window's previous version, so the sub-set count is fetched
                // again and an index now past the end is dropped; e.g. index 12 with a new count
                // of 10 becomes -1, leaving only the count to apply.
                if (info.version != version) {
                    info.version = version;
                    info.count =  dataSet.getSubMediaSetCount();
                    if (info.index >= info.count) {
                        info.index = -1;
                    }
                }

                int index = info.index;
                if (index != -1) {
                    info.mediaSet = dataSet.getSubMediaSet(index);

                    // The sub-set could not be fetched; updateComplete is false, so the next pass
                    // retries without waiting.
                    if (info.mediaSet == null) {
                        continue;
                    }
                    info.item = info.mediaSet.getCoverMediaItem();
                    // setVersion carries the sub-set's total item count, which UpdateTask stores
                    // in slotIds.
                    info.setVersion = info.mediaSet.getTotalMediaItemCount();
                }

                // Blocks until the handler has applied the result, so the next LoadTask sees the
                // updated slotTimes.
                runOnUiThreadAndWait(AlbumSetSlidingWindow.this, new UpdateTask(info));
            }
            // Reached once active is false; clears the loading state for listeners.
            setLoading(false);
        }

        /**
         * The loop runs while active is true; dirty starts true so the first pass runs without any
         * notification.
         */
        public volatile boolean active = true;
        public volatile boolean dirty = true;
    }

    public class ContentChangeListener implements ContentListener {

        @Override
        public void onContentDirty() {
            // updaterThread is set and started by the constructor, which registers this listener.
            UpdaterThread thread = updaterThread;
            // Same monitor the updater loop waits on, so notifyAll wakes it.
            synchronized (thread) {
                thread.dirty = true;
                thread.notifyAll();
            }
        }
    }

    /**
     * Runs on the handler thread through runOnUiThreadAndWait, so it reads contentStart,
     * contentEnd and slotTimes without racing setActiveRange or UpdateTask there.
     */
    public class LoadTask implements Callable {
        public final long version;

        public LoadTask(long version) {
            this.version = version;
        }

        @Override
        public Object call() throws Exception {
            long requestVersion = version;
            AlbumSetSlidingWindow dataSource = AlbumSetSlidingWindow.this;
            long []slotTimes = dataSource.slotTimes;
            int slotLength = slotTimes.length;
            int start = dataSource.contentStart;
            int end = dataSource.contentEnd;
            // First slot in the content window not yet loaded for the requested version
            int index = -1;
            // Scans positions, not slot indexes; e.g. content 20..36 with 16 slots checks
            // slotTimes[4..15] and then [0..3].
            for (int i = start; i < end; i++) {
                if (slotTimes[i % slotLength] != requestVersion) {
                    index = i;
                    break;
                }
            }

            SlotInfo info = null;
            // A SlotInfo with index -1 is still returned when only the data version changed, so
            // the background thread refreshes the count; it carries the window's current version,
            // which the thread compares with the one it requested.
            if (index != -1 || dataSource.dataVersion != version) {
                info = new SlotInfo();
                info.version = dataSource.dataVersion;
                info.index = index;
                info.count = dataSource.totalCount;
            }
            return info;
        }
    }

    /**
     * Hand-off record filled in three steps: LoadTask sets version, count and index, the
     * background thread sets mediaSet, item and setVersion, and UpdateTask applies it.
     */
    public static class SlotInfo {
        public long version;
        public int count;
        public int index;
        public MediaSet mediaSet;
        public MediaItem item;
        public int setVersion;
    }

    public class UpdateTask implements Callable {
        public final SlotInfo info;

        public UpdateTask(SlotInfo info) {
            this.info = info;
        }

        @Override
        public Object call() throws Exception {
            AlbumSetSlidingWindow dataSource = AlbumSetSlidingWindow.this;
            if(dataSource.updaterThread == null) {
                return null;
            }

            SlotInfo slotInfo = info;
            // Stored first, so the next LoadTask compares slots against this version.
            dataSource.dataVersion = slotInfo.version;

            // On a count change, the model's size is updated and its active and content ends are
            // cut to the new size, followed by the window's own ends; e.g. contentEnd 40 with a
            // new count of 30 becomes 30.
            if (dataSource.totalCount != slotInfo.count) {
                dataSource.totalCount = slotInfo.count;
                WindowListener listener = dataSource.listener;
                if (listener != null) {
                    AlbumSetModel model = (AlbumSetModel) listener;
                    if (model.isActive && model.size != slotInfo.count) {
                        model.size = slotInfo.count;
                        AlbumSetModel.Listener modelListener = model.modelListener;
                        if (modelListener != null) {
                            ((AlbumSetPage.ModelCallback) modelListener).page.slotView.setSlotCount(slotInfo.count);
                        }
                        if (model.activeEnd > model.size) {
                            model.activeEnd = model.size;
                        }
                        if (model.contentEnd > model.size) {
                            model.contentEnd = model.size;
                        }
                    }
                }
                if (dataSource.contentEnd > dataSource.totalCount) {
                    dataSource.contentEnd = dataSource.totalCount;
                }
                if (dataSource.activeEnd > dataSource.totalCount) {
                    dataSource.activeEnd = dataSource.totalCount;
                }
            }

            int indexValue = slotInfo.index;
            // Skips index -1 and any position that left the content window while the background
            // fetch ran.
            if (indexValue >= dataSource.contentStart && indexValue < dataSource.contentEnd) {
                MediaItem[] slots = dataSource.slots;
                int slotIndex = indexValue % slots.length;
                // Marks the slot as checked for this version even when the sub-set is unchanged,
                // so LoadTask moves on to the next slot.
                dataSource.slotTimes[slotIndex] = slotInfo.version;

                MediaSet mediaSet = slotInfo.mediaSet;
                long setDataVersion = mediaSet.dataVersion;
                // Slot contents and the model entry are only replaced when the sub-set's own data
                // version changed.
                if (dataSource.slotVersions[slotIndex] != setDataVersion) {
                    dataSource.slotVersions[slotIndex] = setDataVersion;
                    dataSource.mediaSets[slotIndex] = mediaSet;
                    slots[slotIndex] = slotInfo.item;
                    dataSource.slotIds[slotIndex] = slotInfo.setVersion;
                    WindowListener listener = dataSource.listener;
                    // Only positions inside both the window's and the model's active ranges
                    // refresh an entry and its image requests; a position in the window's range
                    // but outside the model's is logged and skipped.
                    if (listener != null
                            && indexValue >= dataSource.activeStart && indexValue < dataSource.activeEnd) {
                        AlbumSetModel model = (AlbumSetModel) listener;
                        if (model.isActive) {
                            if (indexValue >= model.activeStart && indexValue < model.activeEnd) {
                                AlbumSetModel.Entry[] entries = model.entries;
                                // The model's entries form their own ring, indexed by position
                                // modulo their length.
                                model.updateEntry(entries[indexValue % entries.length], indexValue);
                                model.updateAllImageRequests();
                                model.updateTextureUploadQueue();
                                if (model.modelListener != null && model.isActiveSlot(indexValue)) {
                                    ((AlbumSetPage.ModelCallback) model.modelListener).onContentChanged();
                                }
                            } else {
                                Log.w("AlbumSetSlidingWindow",
                                        String.format("invalid update: %s is outside (%s, %s)", Integer.valueOf(indexValue),
                                        Integer.valueOf(model.activeStart), Integer.valueOf(model.activeEnd)));
                            }
                        }
                    }
                }
            }
            return null;
        }
    }

    public interface WindowListener {
    }

    /**
     * windowSize fixes the length of every slot array and therefore the widest possible content
     * window.
     */
    public AlbumSetSlidingWindow(EditorActivity activity, MediaSet dataSet, int windowSize) {
        Objects.requireNonNull(dataSet);
        this.dataSet = dataSet;
        this.slots = new MediaItem[windowSize];
        this.mediaSets = new MediaSet[windowSize];
        this.slotIds = new int[windowSize];
        this.slotVersions = new long[windowSize];
        this.slotTimes = new long[windowSize];
        // -1 marks every slot as empty, so LoadTask treats all of them as stale.
        Arrays.fill(this.slotVersions, -1L);
        Arrays.fill(this.slotTimes, -1L);
        // Runs tasks posted by runOnUiThreadAndWait and forwards loading start and finish to
        // loadingListener when one is set.
        this.handler = new MainHandler(activity.root) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_RUN_OBJECT:
                        ((Runnable) message.obj).run();
                        break;
                    case MSG_LOAD_START:
                        LoadingListener listener = loadingListener;
                        if(listener != null) {
                            listener.onLoadingStarted();
                        }
                        break;
                    case MSG_LOAD_FINISH:
                        listener = loadingListener;
                        if(listener != null) {
                            listener.onLoadingFinished(false);
                        }
                        break;
                }
            }
        };
        // The listener is registered before the thread starts; the thread's first pass runs anyway
        // because dirty starts true.
        dataSet.observers.put(contentListener, null);
        updaterThread = new UpdaterThread();
        updaterThread.start();
    }

    /**
     * Accepts only activeStart <= slotIndex < activeEnd and throws IllegalArgumentException
     * otherwise.
     */
    public final void checkRange(int slotIndex) {
        if (slotIndex < this.activeStart || slotIndex >= this.activeEnd) {
            String format = "%s not in (%s, %s)";
            Object[] args = new Object[]{Integer.valueOf(slotIndex), Integer.valueOf(this.activeStart), Integer.valueOf(this.activeEnd)};
            String message = String.format(format, args);
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Takes a slot index, already reduced modulo the window size, and restores the empty state
     * that LoadTask treats as stale.
     */
    public final void clearSlot(int slotIndex) {
        this.mediaSets[slotIndex] = null;
        this.slots[slotIndex] = null;
        this.slotIds[slotIndex] = 0;
        this.slotVersions[slotIndex] = -1;
        this.slotTimes[slotIndex] = -1;
    }

    /**
     * Takes a position, not a slot index: it must lie in the active range and is mapped to its
     * slot by modulo.
     */
    public MediaSet getSlotItem(int index) {
        this.checkRange(index);
        return this.mediaSets[index % this.mediaSets.length];
    }

    /**
     * Requires start <= end, a span no wider than the window and end <= totalCount; an empty range
     * only records its bounds.
     */
    public void setActiveRange(int start, int end) {
        if (start == this.activeStart && end == this.activeEnd) {
            return;
        }

        IoUtils.assertTrue(start <= end && end - start <= this.slots.length && end <= this.totalCount);

        this.activeStart = start;
        this.activeEnd = end;
        int length = this.slots.length;
        if (start == end) {
            return;
        }
        // The content window is centred on the active range
        int newStart = IoUtils.clamp((start + end) / 2 - length / 2, 0, Math.max(0, this.totalCount - length));
        // E.g. 16 slots and 100 sub-sets with active 40..48: centre 44 minus 8 gives 36, inside
        // 0..84, so content is 36..52; active 95..100 gives 89, clamped to 84, so content is
        // 84..100.
        int newEnd = Math.min(length + newStart, this.totalCount);
        // Recentres only when the active range is not covered or the centre moved by more than 4
        // positions, so small scrolls keep the loaded slots.
        if (this.contentStart > start || this.contentEnd < end || Math.abs(newStart - this.contentStart) > 4) {
            int oldStart = this.contentStart;
            int oldEnd = this.contentEnd;
            if (newStart != oldStart || newEnd != oldEnd) {
                this.contentStart = newStart;
                this.contentEnd = newEnd;
                // Overlapping windows clear only the positions dropped from the front or the back,
                // e.g. 36..52 to 40..56 clears positions 36..39; disjoint windows clear every old
                // position.
                if (newStart < oldEnd && oldStart < newEnd) {
                    for (int i = oldStart; i < newStart; ++i) {
                        this.clearSlot(i % length);
                    }

                    for (int i = newEnd; i < oldEnd; ++i) {
                        this.clearSlot(i % length);
                    }
                } else {
                    for (int i = oldStart; i < oldEnd; ++i) {
                        this.clearSlot(i % length);
                    }
                }

                // Wakes the updater so it loads the newly uncovered positions.
                UpdaterThread thread = this.updaterThread;
                synchronized (thread) {
                    thread.dirty = true;
                    thread.notifyAll();
                }
            }
        }
    }

    private static final int MSG_LOAD_START = 1;
    private static final int MSG_LOAD_FINISH = 2;
    /**
     * MSG_RUN_OBJECT carries the FutureTask built by runOnUiThreadAndWait.
     */
    private static final int MSG_RUN_OBJECT = 3;

    /**
     * Posts the callable to the handler and blocks the caller until it has run, returning its
     * result; an exception from the callable is rethrown wrapped in RuntimeException, and an
     * interrupt while waiting returns null. Calling it on the handler's own thread would wait on a
     * task queued behind itself.
     */
    public static Object runOnUiThreadAndWait(AlbumSetSlidingWindow dataSource, Callable callable) {
        Objects.requireNonNull(dataSource);
        FutureTask<Object> task = new FutureTask<>(callable);
        dataSource.handler.sendMessage(dataSource.handler.obtainMessage(MSG_RUN_OBJECT, task));

        Object result = null;
        try {
            result = task.get();
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
