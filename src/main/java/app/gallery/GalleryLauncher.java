/*
 * Puts the gallery fragment into a container with a slide animation. showGallery reuses a fragment
 * already registered under the gallery tag, or else creates one with option flags, a listener and
 * the album items. launchGallery does not show it at once: it wraps the same request in a
 * ShowGalleryOnClose and passes that to ActionHelper.
 */
package app.gallery;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

import helper.ActionHelper;
import gallery.AlbumInfo;
import picker.GalleryFragment;
import sweet.beauty.camera.R;

public class GalleryLauncher {

	public static GalleryFragment showGallery(ArrayList<AlbumInfo> items, FragmentActivity activity, int containerId,
											  boolean showSaveFolder, boolean hideHeader, boolean goSave) {
		Fragment fragment;
		GalleryFragment galleryFragment;
		// The tag lookup keeps one gallery per activity. When a gallery already exists, it is only
		// shown again, and the items and flags passed in this call are ignored.
		if ((fragment = activity.getSupportFragmentManager().findFragmentByTag("GalleryFragmentTag")) == null) {
			Bundle arguments;
			GalleryFragment fragmentNew;
			arguments = new Bundle();
			arguments.putBoolean("ShowSaveFolder", showSaveFolder);
			arguments.putBoolean("HideHeader", hideHeader);
			arguments.putBoolean("GoSave", goSave);
			(fragmentNew = new GalleryFragment()).setArguments(arguments);
			galleryFragment = fragmentNew;
			fragment = galleryFragment;
			// The listener and items are set directly on the instance; the arguments bundle
			// carries only the three flags.
			galleryFragment.listener = new GalleryFragmentCallback(activity, galleryFragment);
			galleryFragment.items = items;
			FragmentTransaction transaction = beginSlideTransaction(activity);
			transaction.add(containerId, fragment, "GalleryFragmentTag");
			// commitAllowingStateLoss lets the transaction go through even after the activity has
			// saved its state.
			transaction.commitAllowingStateLoss();
		} else {
			galleryFragment = (GalleryFragment) fragment;
			FragmentTransaction transaction = beginSlideTransaction(activity);
			transaction.show(fragment).commitAllowingStateLoss();
		}

		return galleryFragment;
	}

	public static void launchGallery(ArrayList<AlbumInfo> items, FragmentActivity activity, int containerId, boolean showSaveFolder) {
		ActionHelper.runAction(
				activity, new ShowGalleryOnClose(items, activity, containerId, showSaveFolder), false);
	}

	public static FragmentTransaction beginSlideTransaction(FragmentActivity activity) {
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		// Every add or show done through this helper slides in from the left and out to the right.
		transaction.setCustomAnimations(R.anim.gs_transaction_slide_in_left, R.anim.gs_transaction_slide_out_right);
		return transaction;
	}
}
