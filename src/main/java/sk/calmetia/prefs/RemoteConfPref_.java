/*
 * Backs RemoteConfPref with the SharedPreferences file "RemoteConfPref". Each reader method
 * returns a field bound to a fixed key and default. edit() returns an editor whose same-named
 * methods stage writes to those keys.
 */
package sk.calmetia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class RemoteConfPref_ extends SharedPreferencesHelper {
    public RemoteConfPref_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and every instance opens the same file name, so all of
        // them share one store.
        super(context.getSharedPreferences("RemoteConfPref", 0));
    }

    public RemoteConfPref_.RemoteConfPrefEditor_ edit() {
        return new RemoteConfPref_.RemoteConfPrefEditor_(this.getSharedPreferences());
    }

    public IntPrefField minAllowedVersion() {
        // The defaults here repeat those in RemoteConfPref and are what readers get for absent
        // keys, so a change to one set must be copied to the other.
        return this.intField("minAllowedVersion", 0);
    }

    public LongPrefField lastFetchTime() {
        return this.longField("lastFetchTime", -1L);
    }

    public StringPrefField emailPass() {
        return this.stringField("emailPass", "zsxvvntjr{sio|fm");
    }

    public StringPrefField toEmailReport() {
        return this.stringField("toEmailReport", "support@company.example");
    }

    public BooleanPrefField sendEmailReports() {
        // Reports default to on, so a fresh install reads true before any configuration is stored.
        return this.booleanField("sendEmailReports", true);
    }

    public static final class RemoteConfPrefEditor_ extends EditorHelper<RemoteConfPref_.RemoteConfPrefEditor_> {
        RemoteConfPrefEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        /**
         * Editor keys mirror the reader keys above one for one, and a mismatch would write one key
         * while reads look at another. Writes stay staged until apply() is called.
         */
        public IntPrefEditorField<RemoteConfPref_.RemoteConfPrefEditor_> minAllowedVersion() {
            return this.intField("minAllowedVersion");
        }

        public LongPrefEditorField<RemoteConfPref_.RemoteConfPrefEditor_> lastFetchTime() {
            return this.longField("lastFetchTime");
        }

        public StringPrefEditorField<RemoteConfPref_.RemoteConfPrefEditor_> emailPass() {
            return this.stringField("emailPass");
        }

        public StringPrefEditorField<RemoteConfPref_.RemoteConfPrefEditor_> toEmailReport() {
            return this.stringField("toEmailReport");
        }

        public BooleanPrefEditorField<RemoteConfPref_.RemoteConfPrefEditor_> sendEmailReports() {
            return this.booleanField("sendEmailReports");
        }
    }
}
