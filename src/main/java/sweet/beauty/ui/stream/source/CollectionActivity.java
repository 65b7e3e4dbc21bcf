/*
 * Sets up a screen that shows a gallery list inside the fml_collection_list container and closes
 * through a back button. The screen layout must be set before the gallery and the back listener
 * are attached, since both look up views in it.
 */
package sweet.beauty.ui.stream.source;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.gallery.GalleryLauncher;

import actions.BackListener;

import sweet.beauty.camera.R;

import setup.ActivityInitializer;

public class CollectionActivity extends FragmentActivity {
    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_collection_activity);
        ActivityInitializer.initialize(this);
        GalleryLauncher.showGallery(null, this, R.id.fml_collection_list, true, true, true);
        findViewById(R.id.imvBack).setOnClickListener(new BackListener(this));
    }
}
