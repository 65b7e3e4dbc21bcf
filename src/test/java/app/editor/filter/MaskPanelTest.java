/*
 * End-to-end tests of the camera mask panel. The first test picks a sticker mask and follows it
 * into preferences, the renderer overlay and the face detector, feeds one preview frame, then
 * picks "none" to stop detection. The second seeds a saved hashtag face effect with a real PNG,
 * picks it from the hashtag tab and checks the same saving and overlay path. Both seed the "new"
 * id lists before the screen opens and check that picking clears the badge and empties the list.
 */
package app.editor.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import face.FaceEffects;
import face.FaceDetectorHolder;
import app.gallery.StickerCatalog;
import sweet.beauty.beaut.coroutines.AppSettings;
import sweet.beauty.beaut.inter.model.CameraActivity;
import sweet.beauty.beaut.inter.model.PhotoUi;
import sweet.beauty.camera.R;
import sweet.beauty.name.more.tool.ImageMenuView;

@RunWith(RobolectricTestRunner.class)
public class MaskPanelTest {
    @Test
    public void pickedMaskGoesToTheRendererIsSavedAndStartsFaceDetection() throws Exception {
        StickerCatalog.Sticker mask = StickerCatalog.masks[0];
        // The first mask is marked new before opening so its item shows the badge.
        AppSettings.setIds(RuntimeEnvironment.getApplication(), "app_pref_new_masks", new ArrayList<>(java.util.Arrays.asList(mask.id)));
        CameraActivity activity = CameraScreen.open();
        PhotoUi ui = activity.cameraModel.photoUi;
        // the GL thread hands the preview surface over, and the camera preview starts
        ui.onSurfaceTextureAvailable(new SurfaceTexture(1), 480, 640);
        activity.findViewById(R.id.rlt_cam_sticker).performClick();
        MaskPanel panel = ui.maskPanel;
        assertTrue(panel.getSubMenuView().isShown());
        // Idling lets the list lay out its items, so a view holder exists for the mask's position.
        ShadowLooper.idleMainLooper();
        int position = java.util.Arrays.asList(panel.adapter.items).indexOf(mask);
        ImageMenuView item = (ImageMenuView) panel.maskList.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, item.newLabel.getVisibility());
        item.performClick();
        assertEquals(View.GONE, item.newLabel.getVisibility());
        // With the only new id removed, the list reads back as null rather than an empty list.
        assertEquals(null, AppSettings.getNewMaskIds(activity));

        // The mask id is saved under "pref_mask_index", and the overlay gets both the id and a
        // decoded mask bitmap.
        assertEquals(mask.id, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_mask_index", 0));
        assertEquals(mask.id, ui.cameraRenderer.renderer.overlay.maskId);
        assertNotNull(ui.cameraRenderer.renderer.overlay.maskBitmap);
        FaceDetectorHolder holder = ui.faceDetectorHolder;
        assertTrue(holder.running);
        // preview frames reach the detector, whose results go to the overlay
        int frames = activity.cameraModel.frameCount;
        // The buffer holds one 640x480 frame at 1.5 bytes per pixel (640*480*3/2 = 460800), and
        // delivering it raises the frame count by one.
        shadowOf(((sweet.beauty.beaut.inter.model.CameraController.CameraProxyImpl) activity.cameraModel.cameraProxy).getCamera()).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        assertEquals(frames + 1, activity.cameraModel.frameCount);

        // Position 0 is the "none" entry; picking it stops the detector and sets the overlay's
        // mask id to 0.
        panel.maskList.findViewHolderForAdapterPosition(0).itemView.performClick(); // none
        assertFalse(holder.running);
        assertEquals(0, ui.cameraRenderer.renderer.overlay.maskId);
    }

    @Test
    public void hashtagTabListsSavedFaceEffectsAndAppliesThePick() throws Exception {
        // A real 30x30 PNG is written so the effect's image path can be loaded.
        File image = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FaceEffects.EffectInfo cat = new FaceEffects.EffectInfo();
        cat.id = 10001;
        cat.title = "#cat";
        cat.imagePath = image.getPath();
        AppSettings.saveHashTags(RuntimeEnvironment.getApplication(), new ArrayList<>(java.util.Arrays.asList(cat)));
        // The effect is saved and marked new before opening, so the hashtag tab lists it with a
        // badge.
        AppSettings.setNewHashtagIds(RuntimeEnvironment.getApplication(), new ArrayList<>(java.util.Arrays.asList(10001)));
        CameraActivity activity = CameraScreen.open();
        MaskPanel panel = activity.cameraModel.photoUi.maskPanel;
        activity.findViewById(R.id.rlt_cam_sticker).performClick();
        activity.findViewById(R.id.tab_hashtag).performClick();
        assertTrue(panel.subMenu.isShown());
        ImageMenuView item = panel.subMenu.getItemAt(0);
        assertEquals(View.VISIBLE, item.newLabel.getVisibility());
        item.performClick();
        assertEquals(10001, PreferenceManager.getDefaultSharedPreferences(activity).getInt("pref_mask_index", 0));
        assertEquals(10001, activity.cameraModel.photoUi.cameraRenderer.renderer.overlay.maskId);
        assertEquals(View.GONE, item.newLabel.getVisibility());
        assertEquals(null, AppSettings.getNewHashtagIds(activity));
    }
}
