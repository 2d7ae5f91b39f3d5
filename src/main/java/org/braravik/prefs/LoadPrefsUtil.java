/*
 * Reads each app setting from the default shared preferences under a fixed key and falls back to a
 * default when the key is unset. Callers fetch the preferences once with getPrefs and pass them to
 * each reader. The subdomain, key and gallery slug default to the empty string, the upload type to
 * "individual", and every flag to false.
 */
package org.braravik.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * Reads the app's settings, each under its own key with a plain default.
 */
public class LoadPrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The server's start directory; unset, the app's external files directory, which is null
     * while external storage is unavailable.
     */
    public static File startDir(Context context, SharedPreferences prefs) {
        // A null default lets an unset key be told apart from any stored path, so only a missing
        // key falls through to the external files directory.
        String path = prefs.getString("startDir", null);
        return path != null ? new File(path) : context.getExternalFilesDir(null);
    }

    public static String uploadSubdomain(SharedPreferences prefs) {
        return prefs.getString("uploadSubdomain", "");
    }

    public static String uploadApiKey(SharedPreferences prefs) {
        return prefs.getString("uploadApiKey", "");
    }

    /**
     * "individual", "gallery" or "selection".
     */
    public static String uploadType(SharedPreferences prefs) {
        return prefs.getString("uploadType", "individual");
    }

    public static String uploadGallerySlug(SharedPreferences prefs) {
        return prefs.getString("uploadGallerySlug", "");
    }

    public static boolean uploadUseMultipart(SharedPreferences prefs) {
        return prefs.getBoolean("uploadUseMultipart", false);
    }

    public static boolean deleteAfterUpload(SharedPreferences prefs) {
        return prefs.getBoolean("uploadDeleteAfter", false);
    }

    public static boolean weakConnectionModeEnabled(SharedPreferences prefs) {
        return prefs.getBoolean("uploadWeakConnectionMode", false);
    }

    public static boolean convertHifToHeic(SharedPreferences prefs) {
        return prefs.getBoolean("uploadConvertHif", false);
    }

    public static int webpTargetLongEdgePx(SharedPreferences prefs) {
        // The default is 1600, so a 4000 by 3000 picture would come out at 1600 by 1200, since the
        // scale is 1600 / 4000 = 0.4.
        return prefs.getInt("uploadWebpTargetLongEdge", 1600);
    }

    public static int webpQuality(SharedPreferences prefs) {
        // Handed to Bitmap.compress, which takes quality on a 0 to 100 scale.
        return prefs.getInt("uploadWebpQuality", 80);
    }
}
