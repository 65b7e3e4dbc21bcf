/*
 * Hosts a preference screen built from R.xml.gs_settings, plus static helpers over the default
 * SharedPreferences. Id lists and hashtag masks are stored as Gson JSON strings, and empty id
 * lists are removed instead of written. Reset helpers put keys back to defaults in one editor, and
 * the hashtag list carries a save time that readers compare.
 */
package sweet.beauty.beaut.coroutines;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import app.camera.ui2.PermissionHelper;
import face.FaceEffects;
import prefs.CameraPrefs;
import sweet.beauty.camera.R;

/**
 * Settings screen (rows from R.xml.gs_settings in SettingsFragment) and the app-wide helpers for
 * the values kept in the default preferences.
 */
public class AppSettings extends Activity {
    public static final String TAG = "AppSettings";
    public static final String PREFS_NAME = "sweet.beauty.camera_preferences";
    public static final String snsListPref = "pref_photo_sns_list";
    /**
     * Filter id 0, the entry with no filter.
     */
    public static final String DEFAULT_FILTER = "0";

    /**
     * Asks for storage when auto save is switched on.
     */
    public PermissionHelper preferenceHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceHelper = new PermissionHelper(this, PermissionHelper.PermissionType.EXTERNAL_STORAGE, null);
        setContentView(R.layout.gs_settings_activity);
        SettingsFragment fragment = new SettingsFragment();
        // replace leaves only this fragment in the container; commit is asynchronous, so the
        // fragment is created after this method returns.
        getFragmentManager().beginTransaction().replace(R.id.settings_container, fragment).commit();
        findViewById(R.id.btn_settings_back).setOnClickListener(new FinishClickListener(fragment));
    }

    public static class SettingsFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Each key looked up below must exist in gs_settings, because findPreference returns
            // null for an unknown key and the result is used directly.
            addPreferencesFromResource(R.xml.gs_settings);
            findPreference("app_pref_settings_reset_key").setOnPreferenceClickListener(new ClearCacheClickListener(this));
            findPreference("app_pref_settings_license_key").setOnPreferenceClickListener(new LicenseClickListener(this));
            findPreference("app_pref_settings_rate_key").setOnPreferenceClickListener(new RateAppClickListener(this));
            findPreference("app_pref_settings_auto_save_key").setOnPreferenceChangeListener(new ToggleChangeListener(this));
        }
    }

    /**
     * The same default file CameraPrefs.getPreferences returns, so both see keys such as
     * pref_camera_id_key.
     */
    public static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * A switch of the settings screen; unset keys read the screen's default.
     */
    public static boolean getBoolean(Context context, String key) {
        // With readAgain false the XML defaults are written only once, so later user choices
        // survive; the false fallback below covers only keys missing from gs_settings.
        PreferenceManager.setDefaultValues(context, R.xml.gs_settings, false);
        return prefs(context).getBoolean(key, false);
    }

    public static boolean isEnabled(Context context, String key) {
        return getBoolean(context, key);
    }

    /**
     * The default camera is the first one again.
     */
    public static void resetDefaultCamera(Activity activity) {
        // pref_camera_id_key is one of CameraPrefs.GLOBAL_KEYS, so it lives in this default file;
        // once removed, readers get their own default.
        CameraPrefs.getPreferences(activity).edit().remove("pref_camera_id_key").apply();
    }

    /**
     * The shutter sound is on again; without an editor the change is applied at once.
     */
    public static void resetShutterSound(Activity activity, SharedPreferences.Editor editor) {
        // With an editor the value is only staged, so the caller must apply or commit it as part
        // of its own batch.
        if (editor != null) {
            editor.putBoolean("app_pref_settings_shutter_mute_key", false);
            return;
        }
        prefs(activity).edit().putBoolean("app_pref_settings_shutter_mute_key", false).apply();
    }

    /**
     * The camera screen's own switches and filter choice go back to their defaults.
     */
    public static void resetDefaults(Context context) {
        // One editor and one apply, so all six changes land together; DEFAULT_FILTER is the string
        // "0".
        prefs(context).edit()
                .putString("app_pref_camera_filter_key", DEFAULT_FILTER)
                .remove("app_pref_camera_filter_favorite_selected_key")
                .putBoolean("app_pref_camera_exposure_enabled_key", false)
                .putBoolean("app_pref_settings_touch_capture_key", false)
                .putBoolean("app_pref_settings_shutter_mute_key", false)
                .putBoolean("app_pref_settings_mirror_mode_key", true)
                .apply();
    }

    /**
     * The last shot's thumbnail, kept as a file; null removes it.
     */
    public static void setThumbnailBitmap(Context context, Bitmap bitmap) {
        // A fixed name in the private files directory, so each call replaces the previous
        // thumbnail.
        File file = new File(context.getFilesDir(), "thumbnail.png");
        if (bitmap == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write leaves no partial file; try-with-resources has closed the stream by
            // now.
            file.delete();
        }
    }

    /**
     * Space-separated ids, e.g. {203, 24} gives "203 24"; null gives null.
     */
    public static String joinIds(int[] ids) {
        if (ids == null) {
            return null;
        }
        // An empty array gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(ids[i]);
        }
        return builder.toString();
    }

    public static ArrayList<Integer> getIds(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // The TypeToken keeps the Integer element type, so "[203,24]" becomes [203, 24] instead of
        // Double values.
        return new Gson().fromJson(json, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    /**
     * An empty or null list removes the key.
     */
    public static void setIds(Context context, String key, ArrayList<Integer> ids) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Storing nothing for an empty list means getIds then returns null, which readers must
        // treat as empty, as PreferenceInitializer does.
        if (ids != null && !ids.isEmpty()) {
            editor.putString(key, new Gson().toJson(ids));
        } else {
            editor.remove(key);
        }
        editor.apply();
    }

    public static ArrayList<Integer> getFavoriteFilters(Context context) {
        // The same key PreferenceInitializer writes through setIds.
        return getIds(context, "app_pref_favorite_filters");
    }

    public static ArrayList<Integer> getNewFilters(Context context) {
        return getIds(context, "app_pref_new_filters");
    }

    public static void setNewFilters(Context context, ArrayList<Integer> ids) {
        setIds(context, "app_pref_new_filters", ids);
    }

    public static ArrayList<Integer> getNewHashtagIds(Context context) {
        return getIds(context, "app_pref_new_hashtags");
    }

    public static void setNewHashtagIds(Context context, ArrayList<Integer> ids) {
        setIds(context, "app_pref_new_hashtags", ids);
    }

    /**
     * Written by MaskPanel as JSON.
     */
    public static ArrayList<Integer> getNewMaskIds(Context context) {
        return getIds(context, "app_pref_new_masks");
    }

    /**
     * The saved hashtag masks, in their saved order; empty when none were saved.
     */
    public static ArrayList<FaceEffects.EffectInfo> loadHashTags(Context context) {
        String json = prefs(context).getString("app_pref_hashtags", null);
        // A stored JSON null also parses to null, and the next line then gives an empty list as
        // for a missing key.
        ArrayList<FaceEffects.EffectInfo> tags = json == null ? null
                : new Gson().fromJson(json, new TypeToken<ArrayList<FaceEffects.EffectInfo>>() {}.getType());
        return tags != null ? tags : new ArrayList<FaceEffects.EffectInfo>();
    }

    /**
     * Also stamps the save time, which readers compare to see that the list changed.
     */
    public static void saveHashTags(Context context, ArrayList<FaceEffects.EffectInfo> tags) {
        // List and time go through one editor, so a reader never sees a new list with the old
        // time.
        prefs(context).edit()
                .putString("app_pref_hashtags", new Gson().toJson(tags))
                .putLong("app_pref_hashtags_update_time", System.currentTimeMillis())
                .apply();
    }

    public static long getHashTagsUpdateTime(Context context) {
        // 0 when nothing was saved, so any saved list compares as newer.
        return prefs(context).getLong("app_pref_hashtags_update_time", 0L);
    }

    /**
     * The hashtag masks shown in the camera's mask menu.
     */
    public static ArrayList<FaceEffects.EffectInfo> getFaceEffects(Context context) {
        return loadHashTags(context);
    }

    public static long getMasksStamp(Context context) {
        return getHashTagsUpdateTime(context);
    }
}
