// Stand-in for the ad slot fragment (native ads from the ad SDK and house ads from the ads
// server), neither of which this build has: it inflates its layout and shows no ad in it.
package ads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class AdsFragment extends Fragment {
    /**
     * Visibility of the slot while no ad has loaded.
     */
    public int visibility = View.VISIBLE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() != null ? getArguments().getInt("layoutId") : 0;
        View view = layoutId != 0 ? inflater.inflate(layoutId, container, false) : new FrameLayout(inflater.getContext());
        view.setVisibility(visibility);
        return view;
    }
}
