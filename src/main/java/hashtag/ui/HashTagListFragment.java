/*
 * Shows the saved hashtag list in a drag-sort list. Rows can be reordered by dragging or removed
 * after a delete confirmation, and the back button writes the new order through AppSettings.
 * onCreateView loads the list and its update time, and onResume reloads it in place when
 * AppSettings reports a different update time. The drop and remove listeners edit the adapter,
 * keep the list's checked positions in line with the rows that moved, and set the changed flag
 * that saveAndNotify checks before saving. The host must implement FragmentListener and is told
 * through onFragmentClosed when the screen closes.
 */
package hashtag.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.infinityApp.thirdparty.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import face.FaceEffects;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.camera.R;

public class HashTagListFragment
    extends ListFragment
{
    public View rootView;
    public ArrayList<FaceEffects.EffectInfo> hashtags;
    public FragmentListener listener;
    /**
     * Update time read from AppSettings at the last load; onResume reloads only when the stored
     * time differs from it.
     */
    public long lastUpdate = 0;

    public HashTagAdapter adapter;

    /**
     * Row index taken from the tapped remove button, kept here because the dialog's delete button
     * fires later, outside that click handler.
     */
    public int pendingDeletePosition;

    /**
     * Set by any drop or remove; saveAndNotify writes to AppSettings only when it is true, so an
     * untouched list is not saved again.
     */
    public boolean changed = false;
    /**
     * Kept so onPause can cancel a confirmation that is still on screen.
     */
    public AlertDialog deleteDialog;

    /**
     * The cast needs the layout's list view to be a DragSortListView; any other list class fails
     * here with ClassCastException.
     */
    public DragSortListView getListView()
    {
        return (DragSortListView) super.getListView();
    }

    public HashTagListFragment()
    {
        super();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        Log.d("HashTagListFragment","onAttach");
        // The host must implement FragmentListener; otherwise attaching fails at once instead of
        // later in saveAndNotify.
        if (context instanceof FragmentListener)
        {
            listener = (FragmentListener)context;
        }
        else  throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
    }

    @Override
    public void onDetach()
    {
        Log.d("HashTagListFragment","onDetach");
        // Cleared so saveAndNotify skips the callback once the fragment has left its host.
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("HashTagListFragment","onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Log.d("HashTagListFragment","onCreateView");
        rootView = inflater.inflate(R.layout.gs_fragment_hashtag_list, container, false);

        // Loads the list together with its update time so onResume can tell whether the stored
        // list has changed since.
        hashtags = AppSettings.loadHashTags(getContext());
        lastUpdate = AppSettings.getHashTagsUpdateTime(getContext());

        // ArrayAdapter works on the hashtags list it is given, so adapter remove and insert change
        // that list, and onResume's in-place refill shows up in the adapter.
        adapter = new HashTagAdapter(getContext(), R.layout.gs_hashtag_list_item, hashtags);
        setListAdapter(adapter);

        View btn = rootView.findViewById(R.id.btn_ok);
        if (btn != null)
        {
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                }
            });
        }

        btn = rootView.findViewById(R.id.btn_back);
        if (btn != null)
        {
            btn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back saves the current order if it was edited, then hands the close to the
                    // host.
                    saveAndNotify();
                }
            });
        }
        return rootView;
    }

    public void saveAndNotify()
    {
        if (changed)
        {
            // Copies rows in adapter order, which after drags is the order shown on screen, so the
            // saved list keeps that ordering.
            ArrayList<FaceEffects.EffectInfo> newHashTags = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++)
                newHashTags.add(adapter.getItem(i));

            AppSettings.saveHashTags(getContext(), newHashTags);
        }

        // Runs whether or not anything was saved; with no attached host the fragment simply does
        // not report closing.
        if (listener != null)
            listener.onFragmentClosed(this);
    }

    public View.OnClickListener editClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            FaceEffects.EffectInfo tag = (FaceEffects.EffectInfo) v.getTag();
        }
    };

    public View.OnClickListener removeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The tag is the row position set in getView; it is stored because the dialog callback
            // runs after this handler returns.
            pendingDeletePosition = ((Integer)v.getTag()).intValue();
            deleteDialog = new AlertDialog.Builder(getContext())
                    .setMessage(R.string.dialog_message_delete_confirm)
                    .setPositiveButton(R.string.dialog_button_delete,
                            new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    DragSortListView list = getListView();
                                    // Removal from the confirmation goes through the list's own
                                    // removeItem with mUseRemoveVelocity set to false, rather than
                                    // editing the adapter directly.
                                    list.mUseRemoveVelocity = false;
                                    list.removeItem(pendingDeletePosition, 0);
                                }
                            }
                    )
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    };

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d("HashTagListFragment","onPause");
        // Cancels an open confirmation so it cannot be answered after onResume may have reloaded
        // the list and left pendingDeletePosition pointing at another row.
        if (deleteDialog != null && deleteDialog.isShowing())
            deleteDialog.cancel();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("HashTagListFragment","onResume");

        long newUpdateTime = AppSettings.getHashTagsUpdateTime(getContext());
        // Equal times mean the stored list has not changed since the last load, so nothing is
        // reloaded.
        if (newUpdateTime != lastUpdate)
        {
            // Count taken before the refill so the growth check below compares the old and new
            // sizes.
            int oldCount = adapter.getCount();
            ArrayList<FaceEffects.EffectInfo> tags = AppSettings.loadHashTags(getContext());
            if (hashtags == null)
                hashtags = tags;
            else
            {
                // Cleared and refilled in place instead of reassigned, because the adapter holds
                // this same list object.
                hashtags.clear();
                for (FaceEffects.EffectInfo tag : tags)
                    hashtags.add(tag);
            }
            lastUpdate = newUpdateTime;
            if (adapter != null)
                adapter.notifyDataSetChanged();

            ListView lv = getListView();
            if (lv != null)
            {
                // Jumps to the top only when a non-empty list grew, for example 3 rows becoming 4;
                // a first fill from empty or a shrink keeps the scroll position.
                if (oldCount > 0 && adapter.getCount() > oldCount)
                {
                    lv.setSelection(0);
                }
            }

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        Log.d("HashTagListFragment","onViewCreated");
        DragSortListView list = getListView();
        if (list != null)
        {
            // Listeners are attached here, after the view exists, since getListView needs the
            // inflated list.
            list.setDropListener(dropListener);
            list.setRemoveListener(removeListener);
        }
    }

    public class HashTagAdapter
            extends ArrayAdapter<FaceEffects.EffectInfo>
    {
        /**
         * A field initialiser runs after the super constructor, so getContext already returns the
         * adapter's context here.
         */
        public LayoutInflater inflater =  (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public HashTagAdapter(@LayoutRes Context context, @NonNull int resource, List<FaceEffects.EffectInfo> hashtags)
        {
            super(context, resource, hashtags);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
        {
            // Rows are recycled: a convertView handed back by the list is reused and only rebound,
            // so every tag and listener below is set again on each call.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.gs_hashtag_list_item, null, true);

            FaceEffects.EffectInfo tag = getItem(position);
            TextView t = convertView.findViewById(R.id.hashtag_item_text);
            if (t != null)
            {
                t.setText(tag.title);
            }

            View btn = convertView.findViewById(R.id.click_edit);
            if (btn != null)
            {
                btn.setTag(tag);
                btn.setOnClickListener(editClickListener);
            }

            btn = convertView.findViewById(R.id.click_remove);
            if (btn != null)
            {
                // Position is stored as an Integer tag and read back by removeClickListener; it is
                // reset on each bind because a recycled row can show a different position.
                btn.setTag(position);
                btn.setOnClickListener(removeClickListener);
            }

            return convertView;
        }
    }

    /**
     * Called in response to a drop event.
     */
    public DragSortListView.DropListener dropListener =
            new DragSortListView.DropListener()
            {
                @Override
                public void drop(int from, int to)
                {

                    // Dropping a row where it started changes nothing, so the changed flag stays
                    // as it was.
                    if (from != to)
                    {
                        DragSortListView list = getListView();
                        FaceEffects.EffectInfo item = adapter.getItem(from);

                        // Remove then insert moves the item: with from 1 and to 3, the item at 1
                        // leaves, rows 2 and 3 slide up, and it lands at 3.
                        adapter.remove(item);
                        adapter.insert(item, to);

                        // The list's checked positions do not follow adapter edits, so the checks
                        // between start and end are recomputed to follow the rows that shifted.
                        SparseBooleanArray checkedItemPositions =
                                list.getCheckedItemPositions();
                        int start = Math.min(from, to);
                        int end = Math.max(from, to);
                        int[] checkSources = new int[checkedItemPositions.size()];
                        int[] checkDests = new int[checkedItemPositions.size()];
                        // buildRunList fills checkSources and checkDests for positions start
                        // through end, passed as the bound end + 1, and returns how many entries
                        // it filled.
                        int numMoved = DragSortListView.buildRunList(checkedItemPositions,
                                start, end + 1, checkSources,
                                checkDests);
                        // A single entry whose source equals its destination needs no update, so
                        // both loops are skipped.
                        if (numMoved != 1 ||
                                checkSources[0] != checkDests[0])
                        {
                            // Moving down, both positions are rotated by -1 inside the range
                            // before being set; moving up, the source and destination positions
                            // are used as they are.
                            if (from < to)
                            {
                                for (int i = 0; i != numMoved; ++i)
                                {
                                    list.setItemChecked(
                                            DragSortListView.rotate(checkSources[i], -1,
                                                    start, end + 1), true);
                                    list.setItemChecked(
                                            DragSortListView.rotate(checkDests[i], -1,
                                                    start, end + 1), false);
                                }
                            } else
                            {
                                for (int i = 0; i != numMoved; ++i)
                                {
                                    list.setItemChecked(checkSources[i], false);
                                    list.setItemChecked(checkDests[i], true);
                                }
                            }
                        }
                        // Marks the list as edited so saveAndNotify persists the new order.
                        changed = true;
                    }
                }
            };

    /**
     * Called when an item is removed from the list.
     */
    public DragSortListView.RemoveListener removeListener =
            new DragSortListView.RemoveListener()
            {
                @Override
                public void remove(int which)
                {
                    DragSortListView list = getListView();
                    // ArrayAdapter.remove notifies the list by default, so no explicit refresh
                    // follows.
                    adapter.remove(adapter.getItem(which));


                    SparseBooleanArray checkedItemPositions =
                            list.getCheckedItemPositions();
                    // With no checked positions there is nothing to shift, so the rebuild is
                    // skipped.
                    if (checkedItemPositions.size() != 0)
                    {
                        // SparseBooleanArray keys are sorted ascending, so the last key is the
                        // highest checked position and bounds the range from which to max.
                        int max = checkedItemPositions.keyAt(
                                checkedItemPositions.size() - 1);
                        int[] checkSources = new int[checkedItemPositions.size()];
                        int[] checkDests = new int[checkedItemPositions.size()];
                        int numMoved = DragSortListView.buildRunList(checkedItemPositions,
                                which, max + 1, checkSources, checkDests);
                        for (int i = 0; i != numMoved; ++i)
                        {
                            // A check is set again at its rotated source position unless it came
                            // from the removed row itself; the rotated destination position is
                            // cleared in every case.
                            if (checkSources[i] != which && (checkDests[i] >= checkSources[i] || checkDests[i] <= which))
                            {
                                list.setItemChecked(DragSortListView.rotate(
                                        checkSources[i], -1, which, max + 1),
                                        true);
                            }
                            list.setItemChecked(DragSortListView.rotate(
                                    checkDests[i], -1, which, max + 1), false);
                        }
                    }
                    // Set even when no checks moved, since the list itself has lost a row that
                    // must be saved.
                    changed = true;
                }
            };


}
