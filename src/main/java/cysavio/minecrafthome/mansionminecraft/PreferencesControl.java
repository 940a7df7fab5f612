/*
 * Static helpers over three private SharedPreferences files, with no state kept in the class
 * itself. "Liked" and "Ad" hold one boolean per image, keyed by the img string. "PRIME" holds the
 * download count under "num" plus free-form boolean flags. Each call opens its file by name.
 * Writes use apply(), which changes the in-memory value at once and saves to disk in the
 * background, so a read straight after a write already sees the new value.
 */
package cysavio.minecrafthome.mansionminecraft;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesControl {


    /**
     * An image that was never stored reads as false.
     */
    public static Boolean getIsLiked(Context context, String img) {
        SharedPreferences myPrefs = context.getSharedPreferences("Liked", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(img, false);
    }

    public static void setIsLiked(Context context, String img, Boolean isLiked) {
        SharedPreferences myPrefs = context.getSharedPreferences("Liked", Context.MODE_PRIVATE);
        myPrefs.edit().putBoolean(img, isLiked).apply();
    }

    public static Boolean getIsAdClicked(Context context, String img) {
        SharedPreferences myPrefs = context.getSharedPreferences("Ad", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(img, false);
    }


    public static void setAdClicked(Context context, String img, Boolean isAdClicked) {
        SharedPreferences myPrefs = context.getSharedPreferences("Ad", Context.MODE_PRIVATE);
        myPrefs.edit().putBoolean(img, isAdClicked).apply();
    }


    public static void putDownloadNum(Context context, int num) {
        SharedPreferences myPrefs = context.getSharedPreferences("PRIME", Context.MODE_PRIVATE);
        myPrefs.edit().putInt("num", num).apply();
    }

    public static int getDownloadNum(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("PRIME", Context.MODE_PRIVATE);
        // A count that was never stored reads as 1, not 0.
        return myPrefs.getInt("num", 1);
    }

    public static void putBoolean(Context context, String key, Boolean val) {
        SharedPreferences myPrefs = context.getSharedPreferences("PRIME", Context.MODE_PRIVATE);
        myPrefs.edit().putBoolean(key, val).apply();
    }

    /**
     * Uses the same PRIME file as the download count, so flag keys share one namespace with "num".
     */
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences("PRIME", Context.MODE_PRIVATE);
        return myPrefs.getBoolean(key, false);
    }


}
