/*
 * Backs TermsPref with the SharedPreferences file "TermsPref". It gives reader fields for the
 * accepted flag and the bar-separated name list, and an editor that stages writes to the same
 * keys.
 */
package sk.calmetia.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class TermsPref_ extends SharedPreferencesHelper {
    public TermsPref_(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        super(context.getSharedPreferences("TermsPref", 0));
    }

    public TermsPref_.TermsPrefEditor_ edit() {
        return new TermsPref_.TermsPrefEditor_(this.getSharedPreferences());
    }

    public BooleanPrefField isAccepted() {
        // Reads false until a value is stored, so acceptance holds only after true has been
        // written and applied.
        return this.booleanField("isAccepted", false);
    }

    public StringPrefField autoAccepted() {
        // This default repeats the list in TermsPref character for character, so both must be
        // edited together.
        return this.stringField("autoAccepted", "karmen|komfos|gto|gvp|umakov|zsppmatejovce|primula|unipas|copysolution|zshradna|glace|noema|tauris|kasteling|fermat|gelnicagl|klinton|schneider|stropkov|konex|aiotech|roznava|issk|verticcio|sintra|luxno|tvksro|interkov|koral|komtes|aquaseed|tribe|skolkyrv");
    }

    public static final class TermsPrefEditor_ extends EditorHelper<TermsPref_.TermsPrefEditor_> {
        TermsPrefEditor_(SharedPreferences preferences) {
            super(preferences);
        }

        public BooleanPrefEditorField<TermsPref_.TermsPrefEditor_> isAccepted() {
            return this.booleanField("isAccepted");
        }

        /**
         * Storing a value replaces the whole bar-separated list, since no per-entry add or remove
         * exists.
         */
        public StringPrefEditorField<TermsPref_.TermsPrefEditor_> autoAccepted() {
            return this.stringField("autoAccepted");
        }
    }
}
