/*
 * Launcher activity that hands the home screen to a HomePresenter and routes picked photos to the
 * sticker editor or the photo editor according to the request code.
 */
package sweet.beauty.beaut.inter.model;

import android.content.Intent;
import android.os.Bundle;

import app.editor.filter.CollectionOpener;
import app.editor.filter.PermissionActivity;
import app.filter.ui.GalleryUtils;
import filter.HomePresenter;
import gallery.ExifHelper;
import sweet.beauty.name.log.custom.StickerActivity;

/**
 * Launcher. The home screen is built by a HomePresenter made here in onCreate (not in a field or
 * constructor, since HomePresenter extends this class); setupViews and showAds are its hooks.
 */
public class StartHomeActivity extends PermissionActivity {
    public HomePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built only after super.onCreate, and setupViews runs before showAds.
        presenter = new HomePresenter(this);
        presenter.setupViews(savedInstanceState);
        presenter.showAds();
    }

    public void setupViews(Bundle savedInstanceState) {
    }

    public void showAds() {
    }

    /**
     * A photo picked for the sticker editor (909) opens it with its uri and EXIF orientation; one
     * picked for the editor card (1002) opens the photo editor.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks and results without a data uri are ignored, as are request codes other
        // than the two below.
        if (resultCode != RESULT_OK || intent == null || intent.getData() == null) {
            return;
        }
        if (requestCode == 909) {
            Intent stickerIntent = new Intent(this, StickerActivity.class);
            // The uri travels as a string and the orientation as an int;
            // StickerActivity.loadPicked parses the one back and rotates by the other, reading 0
            // when it is absent.
            stickerIntent.putExtra("path", intent.getData().toString());
            stickerIntent.putExtra("orientation", ExifHelper.getOrientation(this, intent.getData()));
            CollectionOpener.startActivityLogged(this, stickerIntent);
        } else if (requestCode == 1002) {
            GalleryUtils.launchEditor(this, intent.getData());
        }
    }
}
