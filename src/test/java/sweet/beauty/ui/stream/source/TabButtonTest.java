/*
 * Builds a TabButton straight from the application context with a string resource and checks that
 * selection recolours it. Selected, the title and underbar turn j_violet; unselected, the title
 * turns j_gray and the underbar colour becomes 0. The test also checks that a minimum width set on
 * the tab reaches its title view.
 */
package sweet.beauty.ui.stream.source;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class TabButtonTest {
    @Test
    public void selectionColoursTitleAndUnderbar() {
        Context context = RuntimeEnvironment.getApplication();
        TabButton tab = new TabButton(context, R.string.untagged);
        assertEquals(context.getString(R.string.untagged), tab.getTitle());
        tab.setSelected(true);
        int violet = context.getColor(R.color.j_violet);
        assertEquals(violet, tab.titleView.getCurrentTextColor());
        assertEquals(violet, ((ColorDrawable) tab.underbarView.getBackground()).getColor());
        tab.setSelected(false);
        assertEquals(context.getColor(R.color.j_gray), tab.titleView.getCurrentTextColor());
        assertEquals(0, ((ColorDrawable) tab.underbarView.getBackground()).getColor());
        tab.setMinimumWidth(90);
        assertEquals(90, tab.titleView.getMinimumWidth());
    }
}
