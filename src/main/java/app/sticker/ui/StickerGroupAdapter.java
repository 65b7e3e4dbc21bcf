/*
 * Grouped-list adapter that turns a MediaSet into parallel arrays of group titles and item lists,
 * which the getters read by the same index. loadGroups visits the set's items and collects their
 * data into one bucket. That bucket is appended last under the localized untagged title, and only
 * when it is non-empty.
 */
package app.sticker.ui;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import app.editor.filter.DataManager;
import app.editor.filter.MediaItem;
import app.widget.GroupedAdapter;

import sweet.beauty.beaut.inter.model.MediaSet;
import sweet.beauty.camera.R;

public class StickerGroupAdapter extends GroupedAdapter {

    public String[] titles;
    public ArrayList<ArrayList<DataManager>> groups;
    public String ungroupedTitle;

    public StickerGroupAdapter(Context context) {
        ungroupedTitle = context.getResources().getString(R.string.untagged);
    }

    /**
     * The three getters read state built by loadGroups, so loadGroups must run before any of them.
     */
    @Override
    public ArrayList<DataManager> getGroup(int index) {
        return groups.get(index);
    }

    @Override
    public String getGroupTitle(int index) {
        return titles[index];
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * 将所有贴纸分组保存
     */
    @Override
    public void loadGroups(MediaSet mediaSet) {
        TreeMap<String, ArrayList<DataManager>> map = new TreeMap<>();
        // 未分组的
        ArrayList<DataManager> ungrouped = new ArrayList<>();
        mediaSet.enumerateItems(new MediaSet.ItemVisitor() {
            @Override
            public void visit(int index, MediaItem item) {
                ungrouped.add(item.data);
            }
        }, 0);
        int count = map.size();
        groups = new ArrayList<>();
        // One slot per map entry, plus one more only when the ungrouped bucket has items, keeps
        // titles and groups the same length.
        titles = new String[count + (ungrouped.size() > 0 ? 1 : 0)];
        int i = 0;
        for (Map.Entry<String, ArrayList<DataManager>> entry : map.entrySet()) {
            titles[i] = entry.getKey();
            groups.add(entry.getValue());
            i++;
        }
        // An empty bucket adds neither a group nor a title, so an empty media set gives zero
        // groups.
        if (ungrouped.size() > 0) {
            titles[i] = ungroupedTitle;
            groups.add(ungrouped);
        }
    }
}
