/*
 * Adds and removes filter ids in the favourites list that AppSettings stores, writing back only
 * when the list changes.
 */
package settings;

import android.content.Context;

import java.util.ArrayList;

import sweet.beauty.beaut.coroutines.AppSettings;

/**
 * Keeps the list of favourite camera filters.
 */
public class PreferenceInitializer {
    /**
     * Appends the id to the favourites (once) and returns its position in the list.
     */
    public static int addFavorite(Context context, int id) {
        ArrayList<Integer> favorites = AppSettings.getFavoriteFilters(context);
        if (favorites == null) {
            favorites = new ArrayList<>();
        }
        // Ids already present keep their place: with [5, 9], adding 9 returns 1 and writes
        // nothing, and adding 7 gives [5, 9, 7] and returns 2.
        int position = favorites.indexOf(id);
        if (position < 0) {
            favorites.add(id);
            position = favorites.size() - 1;
            AppSettings.setIds(context, "app_pref_favorite_filters", favorites);
        }
        return position;
    }

    public static void removeFavorite(Context context, int id) {
        ArrayList<Integer> favorites = AppSettings.getFavoriteFilters(context);
        // The Integer cast selects remove(Object); a plain int would remove by index.
        if (favorites != null && favorites.remove((Integer) id)) {
            AppSettings.setIds(context, "app_pref_favorite_filters", favorites);
        }
    }
}
