// Stand-in for the renamed DragSortListView library (com.infinityApp.thirdparty.dslv): a ListView
// whose rows are dragged to a new place after a long press, and removed by removeItem.
package com.infinityApp.thirdparty.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public boolean mUseRemoveVelocity;
    public DropListener dropListener;
    public RemoveListener removeListener;
    /** Row being dragged, -1 when none. */
    public int dragFrom = -1;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A long press starts the drag without lifting out a floating row, unlike the library,
        // which floats the row under the finger through its DragSortController.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DragSortListView.this.dragFrom = position;
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        this.removeListener = listener;
    }

    /**
     * While a row is held, lifting the finger over another row drops it there.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.dragFrom >= 0) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) event.getX(), (int) event.getY());
                if (to == INVALID_POSITION) {
                    to = event.getY() < 0 ? 0 : getCount() - 1;
                }
                int from = this.dragFrom;
                this.dragFrom = -1;
                if (this.dropListener != null) {
                    // Passes raw list positions, header rows included, where the library subtracts
                    // the header count before calling drop.
                    this.dropListener.drop(from, to);
                }
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                this.dragFrom = -1;
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Removes the row at once (no fling animation here) and tells the remove listener.
     */
    public void removeItem(int which, float velocityX) {
        if (this.removeListener != null) {
            this.removeListener.remove(which);
        }
    }

    /**
     * Shifts value by offset inside [lowerBound, upperBound), wrapping around at the ends.
     */
    public static int rotate(int value, int offset, int lowerBound, int upperBound) {
        int size = upperBound - lowerBound;
        value += offset;
        if (value < lowerBound) {
            value += size;
        } else if (value >= upperBound) {
            value -= size;
        }
        return value;
    }

    /**
     * Finds the runs of checked positions inside [rangeStart, rangeEnd): runStart gets each run's
     * first position, runEnd the position after its last (rangeStart when the run reaches
     * rangeEnd). A run touching both ends counts once, wrapped. Returns the number of runs.
     */
    public static int buildRunList(SparseBooleanArray checked, int rangeStart, int rangeEnd, int[] runStart, int[] runEnd) {
        int count = 0;
        int start = -1;
        int end = -1;
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (position < rangeStart || !checked.valueAt(i)) {
                continue;
            }
            if (position >= rangeEnd) {
                break;
            }
            if (start >= 0 && position == end) {
                end++;
                continue;
            }
            if (start >= 0) {
                runStart[count] = start;
                runEnd[count] = end;
                count++;
            }
            start = position;
            end = position + 1;
        }
        if (start < 0) {
            return 0;
        }
        if (end == rangeEnd) {
            end = rangeStart;
        }
        runStart[count] = start;
        runEnd[count] = end;
        count++;
        if (count > 1 && runStart[0] == rangeStart && runEnd[count - 1] == rangeStart) {
            runStart[0] = runStart[count - 1];
            count--;
        }
        return count;
    }
}
