/*
 * Drives action-bar list navigation in two modes: a group-by list over the static groupOptions,
 * and a two-entry filmstrip/grid switch. Each mode installs its adapter, selects an item, then
 * attaches its listener. Navigation callbacks flow through onNavigationItemSelected, which calls
 * the active listener while holding the activity session's stateLock. A separate dialog lists only
 * the visible, enabled options and uses the same lock.
 */
package gallery;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import java.util.ArrayList;

import sweet.beauty.beaut.inter.model.EditorActivity;
import sweet.beauty.camera.R;

public class GroupByController implements ActionBar.OnNavigationListener {
    public ActionBar actionBar;
    public EditorActivity activity;
    public Context context;
    public LayoutInflater inflater;
    /**
     * When set, takes precedence over groupListener in onNavigationItemSelected.
     */
    public FilmstripSwitchListener filmstripListener = null;
    public int filmstripIndex = 0;
    public GroupSelectListener groupListener = null;
    public GroupAdapter groupAdapter = new GroupAdapter();
    public DropDownAdapter dropDownAdapter = null;
    /**
     * Index into groupOptions of the option last chosen through setGroupBy; a selection at this
     * position is not reported to groupListener.
     */
    public int selectedGroupIndex = 0;
    /**
     * groupLabels and groupIds are parallel: entry i of each describes the i-th visible, enabled
     * option.
     */
    public CharSequence[] groupLabels = null;
    public CharSequence[] dropDownLabels = null;
    public ArrayList<Integer> groupIds = null;
    public Intent shareIntent = null;
    public Intent exportIntent = null;
    public ShareActionProvider shareProvider = null;
    public ShareActionProvider exportShareProvider = null;
    public Menu menu = null;
    /**
     * Static and mutable, so setGroupEnabled changes visibility for every controller. All five
     * entries start with visible false, so the dialog stays empty until one is enabled.
     */
    public static final GroupOption[] groupOptions = {new GroupOption(1, true, false, R.string.albums, R.string.group_by_album), new GroupOption(4, false, R.string.locations, R.string.location, R.string.group_by_location), new GroupOption(2, false, R.string.times, R.string.time, R.string.group_by_time), new GroupOption(32, true, false, R.string.people, R.string.group_by_faces), new GroupOption(8, true, false, R.string.tags, R.string.group_by_tags)};

    public interface FilmstripSwitchListener {
        void onSwitch(int index);
    }

    public interface GroupSelectListener {
        void onGroupSelected(int groupId);
    }

    public static class GroupOption {
        public int descRes;
        public boolean enabled;
        public int id;
        public int labelRes;
        public int titleRes;
        public boolean visible;

        /**
         * The second argument is not stored, and titleRes takes the value of labelRes.
         */
        public GroupOption(int id, boolean unused, boolean visible, int labelRes, int descRes) {
            this(id, visible, labelRes, labelRes, descRes);
        }

        public GroupOption(int id, boolean visible, int titleRes, int labelRes, int descRes) {
            this.id = id;
            this.visible = visible;
            this.titleRes = titleRes;
            this.labelRes = labelRes;
            this.descRes = descRes;
            this.enabled = true;
        }
    }

    /**
     * actionBar can be null when the activity has no action bar, so each method that uses it
     * checks first.
     */
    public GroupByController(EditorActivity editorActivity) {
        this.actionBar = editorActivity.getActionBar();
        this.context = editorActivity;
        this.activity = editorActivity;
        this.inflater = editorActivity.getLayoutInflater();
    }

    public class DropDownAdapter extends BaseAdapter {
        public DropDownAdapter() {
        }

        @Override
        public int getCount() {
            // Valid only after setFilmstripListener has filled dropDownLabels.
            return GroupByController.this.dropDownLabels.length;
        }

        @Override
        public View getDropDownView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = GroupByController.this.inflater.inflate(R.layout.gs_action_bar_text, viewGroup, false);
            }
            ((TextView) view).setText(GroupByController.this.dropDownLabels[position]);
            return view;
        }

        @Override
        public Object getItem(int position) {
            return GroupByController.this.dropDownLabels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                // The closed view shows two lines: the action bar title on top and the chosen mode
                // below.
                view = GroupByController.this.inflater.inflate(R.layout.gs_action_bar_two_line_text, viewGroup, false);
            }
            TwoLineListItem twoLineListItem = (TwoLineListItem) view;
            twoLineListItem.getText1().setText(GroupByController.this.actionBar.getTitle());
            twoLineListItem.getText2().setText(GroupByController.this.dropDownLabels[position]);
            return view;
        }
    }

    public class GroupAdapter extends BaseAdapter {
        public GroupAdapter() {
        }

        @Override
        public int getCount() {
            // Lists every option, hidden ones included, so a list position equals a groupOptions
            // index.
            return GroupByController.groupOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return GroupByController.groupOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return GroupByController.groupOptions[position].id;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = GroupByController.this.inflater.inflate(R.layout.gs_action_bar_text, viewGroup, false);
            }
            ((TextView) view).setText(GroupByController.groupOptions[position].titleRes);
            return view;
        }
    }

    /**
     * Rebuilds groupIds as a new list each time rather than clearing the old one.
     */
    public final void buildGroupOptions() {
        ArrayList arrayList = new ArrayList();
        this.groupIds = new ArrayList<>();
        for (GroupOption groupOption : groupOptions) {
            if (groupOption.visible && groupOption.enabled) {
                arrayList.add(this.context.getString(groupOption.labelRes));
                this.groupIds.add(Integer.valueOf(groupOption.id));
            }
        }
        CharSequence[] charSequenceArr = new CharSequence[arrayList.size()];
        this.groupLabels = charSequenceArr;
        arrayList.toArray(charSequenceArr);
    }

    /**
     * The standard navigation mode hides the list.
     */
    public void clearFilmstripListener(boolean hideList) {
        // With no action bar, nothing happens at all, and the listener also stays set.
        if (actionBar != null) {
            this.filmstripListener = null;
            if (hideList) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
        }
    }

    public void clearGroupListener(boolean hideList) {
        if (actionBar != null) {
            this.groupListener = null;
            if (hideList) {
                actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            }
        }
    }

    public int getActionBarHeight() {
        if (actionBar != null) {
            return actionBar.getHeight();
        }
        return 0;
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        // Returns early only when there is no filmstrip listener and either the position is
        // already selected or no group listener is set.
        if (itemPosition == this.selectedGroupIndex || this.groupListener == null) {
            if (this.filmstripListener == null) {
                return false;
            }
        }
        // The lock is released on both the normal and the throwing path.
        this.activity.session.stateLock.lock();
        try {
            if (this.filmstripListener != null) {
                this.filmstripListener.onSwitch(itemPosition);
            } else {
                // The position indexes the full groupOptions array, matching GroupAdapter's order.
                this.groupListener.onGroupSelected(groupOptions[itemPosition].id);
            }
            this.activity.session.stateLock.unlock();
            // Always returns false, whichever listener ran.
            return false;
        } catch (Throwable th) {
            this.activity.session.stateLock.unlock();
            throw th;
        }
    }

    public void setFilmstripListener(int index, FilmstripSwitchListener filmstripSwitchListener) {
        if (this.actionBar != null) {
            if (this.dropDownAdapter == null) {
                Resources resources = this.activity.getResources();
                this.dropDownLabels = new CharSequence[]{resources.getString(R.string.switch_photo_filmstrip), resources.getString(R.string.switch_photo_grid)};
                this.dropDownAdapter = new DropDownAdapter();
            }
            // The listener is detached while the list is installed and the item selected, so that
            // selection is not reported to it. It is attached last.
            this.filmstripListener = null;
            this.filmstripIndex = index;
            this.actionBar.setListNavigationCallbacks(this.dropDownAdapter, this);
            this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            // index must be 0 or 1, matching the two dropDownLabels.
            this.actionBar.setSelectedNavigationItem(index);
            this.filmstripListener = filmstripSwitchListener;
        }
    }

    public void setGroupBy(int groupId, GroupSelectListener groupSelectListener) {
        if (actionBar != null) {
            // Detached while the adapter is installed and the item selected, so the new listener
            // does not receive that selection.
            this.groupListener = null;
            actionBar.setListNavigationCallbacks(this.groupAdapter, this);
            this.actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            if (this.actionBar != null) {
                int length = groupOptions.length;
                // Matches by id. When no option has groupId, neither the bar selection nor
                // selectedGroupIndex changes.
                for (int i2 = 0; i2 < length; i2++) {
                    if (groupOptions[i2].id == groupId) {
                        this.actionBar.setSelectedNavigationItem(i2);
                        this.selectedGroupIndex = i2;
                        break;
                    }
                }
            }
            this.groupListener = groupSelectListener;
        }
    }

    /**
     * Only sets visible. The action-bar list shows every option regardless, so this affects only
     * the dialog built by showGroupDialog.
     */
    public void setGroupEnabled(int groupId, boolean visible) {
        for (GroupOption groupOption : groupOptions) {
            if (groupOption.id == groupId) {
                groupOption.visible = visible;
                return;
            }
        }
    }

    public void setHomeAsUp(boolean homeAsUp, boolean showTitle) {
        int options;
        if (actionBar == null) {
            return;
        }
        if (homeAsUp) {
            // The mask limits the change to these two bits, e.g. homeAsUp=true, showTitle=false
            // sets up-navigation and hides the title.
            options = ActionBar.DISPLAY_HOME_AS_UP;
        } else {
            options = 0;
        }
        actionBar.setDisplayOptions(showTitle ? options | ActionBar.DISPLAY_SHOW_TITLE : options, ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        this.actionBar.setHomeButtonEnabled(homeAsUp);
    }

    public void setTitle(String title) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setTitleRes(int titleRes) {
        if (actionBar != null) {
            actionBar.setTitle(this.context.getString(titleRes));
        }
    }

    public void showGroupDialog(final GroupSelectListener groupSelectListener) {
        // Rebuilt on each call so the dialog reflects current visibility.
        buildGroupOptions();
        // Holds the list built just now, since a later buildGroupOptions assigns a new list to
        // groupIds.
        final ArrayList<Integer> arrayList = this.groupIds;
        new AlertDialog.Builder(this.context).setTitle(R.string.group_by).setItems(this.groupLabels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                GroupByController.this.activity.session.stateLock.lock();
                try {
                    // which counts only the visible, enabled options and is mapped to an option id
                    // through groupIds.
                    groupSelectListener.onGroupSelected(arrayList.get(which).intValue());
                    GroupByController.this.activity.session.stateLock.unlock();
                } catch (Throwable th) {
                    GroupByController.this.activity.session.stateLock.unlock();
                    throw th;
                }
            }
        }).create().show();
    }
}
