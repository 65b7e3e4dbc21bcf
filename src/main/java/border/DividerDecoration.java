/*
 * Draws a drawable divider under each RecyclerView row except the last. getItemOffsets reserves
 * the divider's intrinsic height below those same rows, and onDraw paints into that gap across the
 * parent's padded width.
 */
package border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public Drawable divider;
    public int dividerHeight;

    public DividerDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context,drawableId);
        // A null drawable from getDrawable makes this line throw.
        dividerHeight = divider.getIntrinsicHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Rows without an adapter position (-1) and the final row get no extra space.
        if (parent.getChildAdapterPosition(view) >= 0
                && parent.getChildAdapterPosition(view) != (parent.getAdapter().getItemCount() -1)) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; ++ i) {
            View view = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(view) >= 0
                    && parent.getChildAdapterPosition(view) != (parent.getAdapter().getItemCount() -1)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                // The divider spans from the row's bottom plus its bottom margin down by the
                // intrinsic height, between the parent's left and right padding.
                int bottom = view.getBottom() + params.bottomMargin;
                int top = bottom + divider.getIntrinsicHeight();
                divider.setBounds(left, bottom, right, top);
                divider.draw(c);
            }
        }

    }
}
