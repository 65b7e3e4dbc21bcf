/*
 * Loads ListSets into a StickerGroupAdapter under Robolectric. It checks that all entries land in
 * a single group titled with the untagged string, in list order, each given by its data.
 */
package app.sticker.ui;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import sweet.beauty.beaut.inter.model.ListSet;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class StickerGroupAdapterTest {
    @Test
    public void stickersGoToTheUntaggedGroup() {
        Context context = RuntimeEnvironment.getApplication();
        StickerGroupAdapter adapter = new StickerGroupAdapter(context);
        ListSet set = new ListSet("stickers", 1, 2);
        adapter.loadGroups(set);
        assertEquals(1, adapter.getGroupCount());
        assertEquals(context.getString(R.string.untagged), adapter.getGroupTitle(0));
        assertEquals(java.util.List.of(set.list.get(0).data, set.list.get(1).data), adapter.getGroup(0));
        // Reloading replaces the earlier groups, and a set built with no values leaves none.
        adapter.loadGroups(new ListSet("none"));
        assertEquals(0, adapter.getGroupCount());
    }
}
