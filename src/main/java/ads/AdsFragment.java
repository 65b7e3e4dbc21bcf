/*
 * Fragment that inflates an ad slot from its arguments and, when allowed, fetches the app's ads
 * list, then fills the slot with one tappable row per ad. The fragment passes itself to the
 * download as the Retrofit callback, and onResponse adds rows to the slot that onCreateView
 * created.
 */
package ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import analytics.AnalyticsHelper;
import com.bramerel.frame.model.AdsResponse;
import com.bramerel.frame.network.Download;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Ad slot: arguments layoutId (the slot's layout), layoutBg (its background, 0 for none), adsLink
 * (the app's own ads file on the ads server), nativeLayout (the ad network's native ad, which this
 * build has no network for, so none is shown), showMyAd (the app's own ads, unless "hide_my_ad"
 * is set).
 */
public class AdsFragment extends Fragment implements Callback<AdsResponse> {
    /**
     * Visibility of the slot while no ad has loaded.
     */
    public int visibility = View.VISIBLE;
    /**
     * Null until onCreateView runs; onResponse returns early while it is null.
     */
    public ViewGroup slot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so every getInt reads 0 and every getString
        // reads null.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        slot = (ViewGroup) inflater.inflate(args.getInt("layoutId"), container, false);
        if (args.getInt("layoutBg") != 0) {
            slot.setBackgroundResource(args.getInt("layoutBg"));
        }
        // visibility must be set before the view is created to have any effect.
        slot.setVisibility(visibility);
        // The hide_my_ad flag lives in the preferences file named by AnalyticsHelper and defaults
        // to false, so ads are fetched unless the flag was set.
        boolean hidden = inflater.getContext().getSharedPreferences(AnalyticsHelper.KEY_PREFS_NAME, 0).getBoolean("hide_my_ad", false);
        if (args.getBoolean("showMyAd") && !hidden && args.getString("adsLink") != null) {
            Download.downAdsFile(this, args.getString("adsLink"));
        }
        return slot;
    }

    /**
     * Each ad becomes a row with its name that opens its link; the slot shows once one is there.
     */
    @Override
    public void onResponse(Call<AdsResponse> call, Response<AdsResponse> response) {
        // Returns when the view was never made, the fragment is no longer attached, or the
        // response has no body or no ad list.
        if (slot == null || getContext() == null || response.body() == null || response.body().ads == null) {
            return;
        }
        for (final AdsResponse.Ad ad : response.body().ads) {
            TextView row = new TextView(getContext());
            row.setText(ad.name);
            row.setPadding(24, 24, 24, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.link)));
                }
            });
            slot.addView(row);
        }
        // Counts every child of the slot, including any from its own layout, not only the rows
        // just added.
        if (slot.getChildCount() > 0) {
            slot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A failed download adds no rows, so the slot keeps its starting visibility.
     */
    @Override
    public void onFailure(Call<AdsResponse> call, Throwable t) {
    }
}
