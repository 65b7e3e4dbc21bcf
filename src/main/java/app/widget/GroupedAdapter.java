/*
 * Defines the contract for splitting a media set into groups. loadGroups fills the groups from the
 * set, and the three index-based getters read back their count, contents and titles by group
 * number.
 */
package app.widget;

import java.util.ArrayList;

import app.editor.filter.DataManager;
import sweet.beauty.beaut.inter.model.MediaSet;

/**
 * Splits the items of a media set into titled groups.
 */
public abstract class GroupedAdapter {
    public abstract void loadGroups(MediaSet mediaSet);

    public abstract int getGroupCount();

    public abstract ArrayList<DataManager> getGroup(int i);

    public abstract String getGroupTitle(int i);
}
