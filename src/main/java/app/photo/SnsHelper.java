/*
 * Maps numeric SNS ids to app packages and builds ACTION_SEND intents aimed at them. It also turns
 * a LogoItem order into a space-separated string stored in the default SharedPreferences.
 */
package app.photo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import logo.LogoItem;

/**
 * Share targets by SNS id: 0 is any app (through a chooser), the others one app's package.
 */
public class SnsHelper {
    public static String packageOf(int id) {
        // Ids without a case, including 0, return null.
        switch (id) {
            case 1:
                return "com.facebook.katana";
            case 2:
                return "com.instagram.android";
            case 3:
                return "com.whatsapp";
            case 4:
                return "com.facebook.orca";
            case 5:
                return "com.tencent.mm";
            case 10:
                return "jp.naver.line.android";
            case 12:
                return "com.twitter.android";
            default:
                return null;
        }
    }

    /**
     * An ACTION_SEND of an image to the SNS's app; null for an unknown id. A null uri gives the
     * intent without a stream, to ask which apps would take it.
     */
    public static Intent createShareIntent(Context context, int id, Uri uri) {
        String pkg = packageOf(id);
        if (id != 0 && pkg == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        if (pkg != null) {
            // A package set on the intent limits it to that one app.
            intent.setPackage(pkg);
        }
        if (uri != null) {
            // The read grant lets the receiving app open a content uri it could not reach
            // otherwise.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    /**
     * The items' ids separated by single spaces.
     */
    public static String getDefaultOrder(LogoItem[] items) {
        StringBuilder builder = new StringBuilder();
        for (LogoItem item : items) {
            // Ids 3, 1, 2 give "3 1 2", and an empty array appends nothing.
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(item.id);
        }
        return builder.toString();
    }

    public static void saveOrder(Context context, LogoItem[] items) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("pref_photo_sns_list", getDefaultOrder(items));
        // apply queues the write and returns at once.
        editor.apply();
    }
}
