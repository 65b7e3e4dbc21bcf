/*
 * RecyclerView adapter that draws each colour of an int array as a square view with a 3 px border,
 * light for the swatch at selectedIndex and dark for the rest. Taps report the colour and its
 * position to clickListener. The adapter never moves selectedIndex itself, so the owner sets it
 * and notifies the adapter to redraw the borders.
 */
package adapters;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sweet.beauty.camera.R;

/**
 * One square swatch per colour; the selected one has a light border.
 */
public class ColorSwatchAdapter extends RecyclerView.Adapter<ColorSwatchAdapter.SwatchHolder> {
    public int[] colors;
    /**
     * -1 matches no position, so every swatch gets the unselected border.
     */
    public int selectedIndex = -1;
    public OnSwatchClickListener clickListener;

    public interface OnSwatchClickListener {
        void onSwatchClick(int color, int index);
    }

    public ColorSwatchAdapter(int[] colors) {
        this.colors = colors;
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The swatch is a bare View made square from the style icon dimension; its whole look
        // comes from the background set in bind.
        int size = parent.getResources().getDimensionPixelSize(R.dimen.draw_style_icon_dim);
        View view = new View(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new SwatchHolder(view);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, int position) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(colors[position]);
        drawable.setStroke(3, position == selectedIndex
                ? holder.itemView.getResources().getColor(R.color.color_chooser_slected_border)
                : holder.itemView.getResources().getColor(R.color.color_chooser_unslected_border));
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, not at bind time, so a swatch that moved
                // reports its current index; a removed one gives -1 and is ignored.
                int index = holder.getAdapterPosition();
                if (clickListener != null && index >= 0) {
                    clickListener.onSwatchClick(colors[index], index);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public static class SwatchHolder extends RecyclerView.ViewHolder {
        public SwatchHolder(View view) {
            super(view);
        }
    }
}
