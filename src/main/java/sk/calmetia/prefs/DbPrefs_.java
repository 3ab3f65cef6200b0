/*
 * Backs DbPrefs with an Android SharedPreferences file: reads go through lastDbCleanupTime() and
 * writes go through an editor obtained from edit().
 */
package sk.calmetia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class DbPrefs_ extends SharedPreferencesHelper {
    public DbPrefs_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every instance opens the same file name, so all of
        // them see one stored value.
        super(context.getSharedPreferences("DbPrefs", 0));
    }

    public DbPrefs_.DbPrefsEditor_ edit() {
        return new DbPrefs_.DbPrefsEditor_(this.getSharedPreferences());
    }

    public LongPrefField lastDbCleanupTime() {
        // The key and the default 0 must match the editor's key below and the 0 in DbPrefs.
        return this.longField("lastDbCleanupTime", 0L);
    }

    public static final class DbPrefsEditor_ extends EditorHelper<DbPrefs_.DbPrefsEditor_> {
        DbPrefsEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        /**
         * Values put through this field are staged on the editor and are stored once apply() is
         * called on it.
         */
        public LongPrefEditorField<DbPrefs_.DbPrefsEditor_> lastDbCleanupTime() {
            return this.longField("lastDbCleanupTime");
        }
    }
}
