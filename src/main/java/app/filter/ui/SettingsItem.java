/*
 * Serves as the base for settings entries that share a preferences object fetched lazily from
 * CameraPrefs; subclasses supply reloadValue.
 */
package app.filter.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;

import prefs.CameraPrefs;

public abstract class SettingsItem {

    private final Context mContext;
    /**
     * This initializer runs during construction. With the base getTitle it reads mTitle itself
     * before it is assigned, so it stays null unless a subclass overrides getTitle.
     */
    private final String mTitle = getTitle();
    private SharedPreferences mSharedPreferences;

    public SettingsItem(Context context, AttributeSet attrs) {
        mContext = context;
    }

    public abstract void reloadValue();

    public SharedPreferences getSharedPreferences() {
        // Fetched on first use and cached for later calls.
        if (mSharedPreferences == null) {
            mSharedPreferences = CameraPrefs.getPreferences(mContext);
        }
        return mSharedPreferences;
    }

    public String getTitle() {
        return mTitle;
    }

    public static interface ChangeObserver {}
}
