/*
 * Declares terms-acceptance state: whether the user accepted, plus a default list of names held as
 * one string.
 */
package sk.calmetia.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface TermsPref {

    @DefaultBoolean(false)
    boolean isAccepted();

    /**
     * Entries are lowercase tokens joined by '|'. String.split takes a regex, so splitting on the
     * bar with it requires escaping the bar.
     */
    @DefaultString("karmen|komfos|gto|gvp|umakov|zsppmatejovce|primula|unipas|copysolution|zshradna|" +
            "glace|noema|tauris|kasteling|fermat|gelnicagl|klinton|schneider|stropkov|konex|aiotech|" +
            "roznava|issk|verticcio|sintra|luxno|tvksro|interkov|koral|komtes|aquaseed|tribe|skolkyrv")
    String autoAccepted();
}
