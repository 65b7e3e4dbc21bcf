/*
 * Home screen logic tied to a host StartHomeActivity. setupViews puts the home layout into that
 * activity, wires five click listeners that each keep a reference back to this presenter, and
 * fills the slider pager with one ImageFragment shown through a dots indicator. openEditor opens
 * an image chooser with request code 1002, and showAds shows or hides the ad container depending
 * on connectivity. All view work goes through the stored activity field, not through this object's
 * own activity state.
 */
package filter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.camera.ui2.FragmentListPagerAdapter;
import app.editor.filter.GalleryOpener;
import ads.AdsFragment;
import app.media.ui.ImageFragment;
import util.NetworkUtil;

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;

import sweet.beauty.beaut.inter.model.StartHomeActivity;
import sweet.beauty.camera.R;
import sweet.beauty.ui.stream.program.WrapViewPager;

public class HomePresenter extends StartHomeActivity implements ImageFragment.Listener
{
    public WrapViewPager pager;

    public StartHomeActivity activity;

    public HomePresenter(StartHomeActivity paramActivity)
    {
        this.activity = paramActivity;
    }

    @Override
    public void setupViews(@Nullable Bundle savedInstanceState)
    {

        setup.ActivityInitializer.initialize(this.activity);

        this.activity.setContentView(R.layout.gs_home_2_activity);
        // Each listener reads activity from this presenter when clicked, so the field must stay
        // set for as long as the buttons can be pressed.
        this.activity.findViewById(R.id.cv_sticker).setOnClickListener(new StickerClickListener(this));
        this.activity.findViewById(R.id.cv_camera).setOnClickListener(new CameraClickListener(this));
        this.activity.findViewById(R.id.cv_editor).setOnClickListener(new EditClickListener(this));
        this.activity.findViewById(R.id.cv_gallery).setOnClickListener(new GalleryClickListener(this));
        this.activity.findViewById(R.id.iv_more).setOnClickListener(new MoreClickListener(this));

        pager = this.activity.findViewById(R.id.vpg_slider);
        ArrayList<Fragment> fragments = new ArrayList<>();
        ImageFragment fragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("roundedImv", 0);
        bundle.putString("sliderTitle", "");
        bundle.putString("sliderSubTitle", "");
        fragment.setArguments(bundle);
        // Receives the fragment's callbacks through ImageFragment.Listener.
        fragment.listener = this;
        fragment.imageResId = R.drawable.b1;
        fragments.add(fragment);
        // The adapter uses the host activity's fragment manager and is attached to the pager
        // before the indicator binds to it, so the indicator sees the single page.
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(this.activity.getSupportFragmentManager());
        adapter.fragments = fragments;
        this.pager.setAdapter(adapter);
        DotsIndicator indicator = activity.findViewById(R.id.indicator);
        indicator.setViewPager(this.pager);



    }

    /**
     * Lets the user pick a photo; StartHomeActivity opens the photo editor on it (request 1002).
     */
    public void openEditor(StartHomeActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            // Request code 1002 is how the activity's result handling tells this pick apart from
            // other results.
            GalleryOpener.startActivityForResultLogged(activity, Intent.createChooser(intent, "Select Photo"), 1002);
        } catch (ActivityNotFoundException e) {
            // Reached when no installed app can handle the content request.
            Toast.makeText(activity, activity.getString(R.string.save_image_lib_no_gallery), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAds() {
            AdsFragment fragment = new AdsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("layoutId", R.layout.ads_home_fragment);
            bundle.putInt("layoutBg", 0);
            bundle.putString("adsLink", "ads.json");
            bundle.putInt("nativeLayout", R.layout.layout_admob_home);
            bundle.putBoolean("showAction", false);
            bundle.putBoolean("showMyAd", true);
            fragment.setArguments(bundle);

            View ads = activity.findViewById(R.id.ads_home_fragment);
            View bg = activity.findViewById(0);

            // When online, the ad container is shown and an AdsFragment set up to load ads.json
            // with the home layouts replaces its content. When offline, nothing is loaded and only
            // visibility changes.
            if (NetworkUtil.isNetworkAvailable(activity)) {
                if(ads!=null) {
                    ads.setVisibility(View.VISIBLE);
                }

                if(bg!=null) {
                    bg.setVisibility(View.GONE);
                }

                fragment.visibility = View.GONE;
                // commitAllowingStateLoss lets the replace go through even after the activity has
                // saved its state, at the cost of losing it if that state is restored.
                activity.getSupportFragmentManager().beginTransaction().replace(R.id.ads_home_fragment, fragment, null).commitAllowingStateLoss();
            } else {
                if(ads!=null) {
                   ads.setVisibility(View.GONE);
                }

                if(bg!=null) {
                    bg.setVisibility(View.VISIBLE);
                }

            }

    }

}
