/*
 * Groups the items of a media set into size ranges bounded by SIZE_THRESHOLDS, which are 1 MB, 10
 * MB, 100 MB, 1 GB, 2 GB and 4 GB. load must run before the getters. It visits every item and
 * files its path in the bucket of the highest threshold not above its size. It then keeps only
 * non-empty buckets, largest range first, each with a matching label and lower bound. getItems,
 * getLabel and getGroupCount read these arrays by group index.
 */
package app.camera.ui;

import android.content.Context;
import android.content.res.Resources;

import java.util.ArrayList;

import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;

import sweet.beauty.beaut.inter.model.MediaSet;
import sweet.beauty.camera.R;

import grouping.Clustering;

public class FileSizeItems extends Clustering {
    public static final long[] SIZE_THRESHOLDS = {
        0L, 1L << 20, 10L << 20, 100L << 20, 1L << 30, 2L << 30, 4L << 30
    };

    public Context context;
    public ArrayList<DataManager>[] buckets;
    public String[] labels;
    public long[] sizes;

    public FileSizeItems(Context context) {
        this.context = context;
    }

    @Override
    public ArrayList<DataManager> getItems(int groupId) {
        return buckets[groupId];
    }

    @Override
    public String getLabel(int groupId) {
        return labels[groupId];
    }

    @Override
    public int getGroupCount() {
        return buckets.length;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void load(MediaSet set) {
        final ArrayList<DataManager>[] data = new ArrayList[SIZE_THRESHOLDS.length];
        set.enumerateItems(new MediaSet.ItemVisitor() {
            @Override
            public void visit(int index, MediaItem item) {
                long size = item.getSize();
                int i = 0;
                // For example, a 5 MB item moves to 1 because 5 MB ≥ 1 MB, then stops because 5 MB
                // < 10 MB, so it lands in bucket 1. Sizes below 1 MB, negatives included, stay in
                // bucket 0, and 4 GB or more reach the top bucket.
                while (i < SIZE_THRESHOLDS.length - 1 && size >= SIZE_THRESHOLDS[i + 1]) {
                    ++i;
                }
                ArrayList<DataManager> bucket = data[i];
                if (bucket == null) {
                    bucket = new ArrayList<DataManager>();
                    data[i] = bucket;
                }
                bucket.add(item.path);
            }
        }, 0);

        int groupCount = 0;
        for (int i = 0, n = data.length; i < n; ++i) {
            if (data[i] != null) ++groupCount;
        }

        buckets = new ArrayList[groupCount];
        labels = new String[groupCount];
        sizes = new long[groupCount];
        Resources res = context.getResources();
        int groupIndex = 0;
        int top = SIZE_THRESHOLDS.length - 1;
        for (int i = top; i >= 0; --i) {
            if (data[i] == null) continue;
            buckets[groupIndex] = data[i];
            // The lowest range is labelled below 1MB and the top one above 4GB. The rest are
            // labelled between their two bounds, such as 1MB and 10MB for bucket 1.
            if (i == 0) {
                labels[groupIndex] = String.format(res.getString(R.string.size_below),
                        formatSize(i + 1));
            } else if (i == top) {
                labels[groupIndex] = String.format(res.getString(R.string.size_above),
                        formatSize(i));
            } else {
                labels[groupIndex] = String.format(res.getString(R.string.size_between),
                        formatSize(i), formatSize(i + 1));
            }
            sizes[groupIndex] = SIZE_THRESHOLDS[i];
            ++groupIndex;
        }
    }

    public final String formatSize(int index) {
        long s = SIZE_THRESHOLDS[index];
        // Whole units only: 2L << 30 gives 2GB and 10L << 20 gives 10MB.
        return s >= (1L << 30) ? (s / (1L << 30)) + "GB" : (s / (1L << 20)) + "MB";
    }
}
