/*
 * Subclasses fill their groups in load and then answer by group id for the group count, items and
 * labels.
 */
package grouping;

import java.util.ArrayList;

import app.editor.filter.DataManager;
import sweet.beauty.beaut.inter.model.MediaSet;

/**
 * Splits the items of a media set into labelled groups.
 */
public abstract class Clustering {
    public abstract void load(MediaSet set);

    public abstract int getGroupCount();

    public abstract ArrayList<DataManager> getItems(int groupId);

    public abstract String getLabel(int groupId);
}
