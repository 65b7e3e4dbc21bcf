/*
 * Shows one image in a rounded image view, taken from imageResId, which must be set before the
 * view is created. A corner radius, title and subtitle are optional and come from the arguments
 * bundle. When a listener is set, tapping the image routes through NextButtonListener to the home
 * screen's actions.
 */
package app.media.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;

import sweet.beauty.camera.R;

public class ImageFragment extends Fragment {
    public int imageResId;
    public Listener listener;

    public interface Listener {
    }

    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.gs_image_fragment, viewGroup, false);
        RoundedImageView roundedImageView = (RoundedImageView) inflate.findViewById(R.id.imv);
        // Zero means no resource, so the view keeps whatever image its layout defines.
        if (this.imageResId != 0) {
            roundedImageView.setImageResource(this.imageResId);
        }
        // Taps are wired only when a listener is set; NextButtonListener then casts it to
        // HomePresenter.
        if (this.listener != null) {
            roundedImageView.setOnClickListener(new NextButtonListener(this));
        }
        if (getArguments() != null) {
            // getInt returns 0 for an absent key, so no radius is applied then.
            int radiusDp = getArguments().getInt("roundedImv");
            if (radiusDp > 0) {
                // radius argument is in dp
                float radius = (int) (inflate.getContext().getResources().getDisplayMetrics().densityDpi / 160.0f * radiusDp);
                roundedImageView.setCornerRadius(radius, radius, radius, radius);
            }
        }
        if (getArguments() != null) {
            // Absent keys yield null, which TextView shows as empty text.
            String title = getArguments().getString("sliderTitle");
            String subTitle = getArguments().getString("sliderSubTitle");
            TextView titleView = (TextView) inflate.findViewById(R.id.txt_slider_title);
            TextView subTitleView = (TextView) inflate.findViewById(R.id.txt_slider_sub_title);
            titleView.setText(title);
            subTitleView.setText(subTitle);
        }
        return inflate;
    }
}
