/*
 * Exercises three border helpers. A ChangeTrackingLayer hides queued entries of a ListSet and
 * restores them, and a BorderAnimator's top edge glow is driven through one frame onto a recording
 * target. A DividerDecoration spaces RecyclerView rows by its drawable's height.
 */
package border;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import app.photo.MaskAnimator;
import drawing.RecordingTarget;
import sweet.beauty.beaut.inter.model.ListSet;
import sweet.beauty.camera.R;

@RunWith(RobolectricTestRunner.class)
public class BorderTest {
    Context context = RuntimeEnvironment.getApplication();

    @Test
    public void changeTrackingLayerHidesQueuedItemsAndUndoes() {
        ListSet source = new ListSet("src", 0, 0, 0, 0);
        ChangeTrackingLayer layer = new ChangeTrackingLayer(null, source);
        // Once applied, change kind 1 queued for entries 1 and 2 hides them, leaving entries 0 and
        // 3 as the first two visible.
        layer.queueChange(1, source.list.get(1).key, 1);
        layer.queueChange(1, source.list.get(2).key, 2);
        layer.applyPendingChanges();
        assertEquals(java.util.List.of(source.list.get(0), source.list.get(3)), layer.getRange(0, 2));
        // Kind 2 for entry 1's key brings it back at its old position, so four entries minus one
        // still hidden give size 3.
        layer.queueChange(2, source.list.get(1).key, 1);
        layer.applyPendingChanges();
        assertEquals(3, layer.size());
        assertEquals(source.list.get(1), layer.getRange(0, 3).get(1));
    }

    @Test
    public void borderAnimatorFadesTheEdgeGlowOnEachSide() {
        BorderAnimator animator = new BorderAnimator(context);
        animator.onLayout(true, 0, 0, 2000, 1000);
        MaskAnimator top = animator.borders[0];
        // State 2 with a duration of 1 lets a single frame finish the fade, which moves the glow
        // to state 3.
        top.state = 2;
        top.duration = 1;
        top.edgeAlphaFinish = 0.5f;
        top.edgeScaleYFinish = 1;
        animator.drawFrame(new RecordingTarget());
        // Alpha 0.5 of 255 is 127.5, which ends up as 127.
        assertEquals(127, top.edgeMask.alpha);
        assertEquals(new Rect(0, 0, 2000, top.edgeMask.getHeight()), top.edgeMask.bounds);
        assertEquals(3, top.state);
        // The second border's strip spans the 1000 px height laid out above, not the 2000 px
        // width.
        assertEquals(1000, animator.borders[1].stripLength);
    }

    @Test
    public void dividerGoesBelowEveryRowButTheLast() {
        DividerDecoration decoration = new DividerDecoration(context, R.drawable.gs_ic_mask_default);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View v = new View(context);
                v.setLayoutParams(new RecyclerView.LayoutParams(100, 20));
                return new RecyclerView.ViewHolder(v) {};
            }
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}
            public int getItemCount() {
                return 3;
            }
        });
        list.addItemDecoration(decoration);
        // 1 << 30 is MeasureSpec.EXACTLY, which fixes the list at 100 by 200 px.
        list.measure(100 | 1 << 30, 200 | 1 << 30);
        list.layout(0, 0, 100, 200);
        // 20 px rows, each but the last followed by the drawable's 48 px.
        assertEquals(68, list.getChildAt(1).getTop());
        // Row 2 starts at 68 + 68 = 136 and ends at 156, with no divider after it.
        assertEquals(136, list.getChildAt(2).getTop());
        assertEquals(156, list.getChildAt(2).getBottom());
    }
}
