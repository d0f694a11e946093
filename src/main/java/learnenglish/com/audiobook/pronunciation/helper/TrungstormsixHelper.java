/*
 * Wraps the activity's default SharedPreferences with typed getters and setters, shows short
 * toasts on that activity, and gives the internal files directory path; every helper built on the
 * same app reads one preferences store, so a value set through one is seen by another.
 */
package learnenglish.com.audiobook.pronunciation.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * The app's preferences (scores, test progress, settings), its toasts, and the folder where word
 * audio and recordings are written.
 */
public class TrungstormsixHelper {

    Activity activity;
    SharedPreferences prefs;

    public TrungstormsixHelper(Activity activity) {
        this.activity = activity;
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    /**
     * Static so that code holding only a Context can build file paths; the path has no trailing
     * slash, so callers add "/" before a file name.
     */
    public static String getFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getStringPref(String key) {
        return getStringPref(key, "");
    }

    public String getStringPref(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after sees the new value.
     */
    public void setStringPref(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getIntPref(String key) {
        return getIntPref(key, 0);
    }

    public int getIntPref(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void setIntPref(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolPref(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void toast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

}
