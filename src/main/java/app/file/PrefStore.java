/*
 * Stores strings in a private SharedPreferences file through one editor, made in the constructor
 * and reused by every putString.
 */
package app.file;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    Context context;

    public PrefStore(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("TestPreference", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // commit writes synchronously before returning, and its boolean result is ignored.
        editor.commit();
    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

}
