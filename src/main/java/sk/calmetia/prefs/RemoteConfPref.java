/*
 * Declares remote configuration values kept on the device: a minimum allowed version, a last fetch
 * time and three e-mail report settings.
 */
package sk.calmetia.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface RemoteConfPref {

    @DefaultInt(0)
    int minAllowedVersion();

    /**
     * Reads -1 until a fetch time is stored, a value that no non-negative epoch time takes.
     */
    @DefaultLong(-1)
    long lastFetchTime();

    @DefaultString("zsxvvntjr{sio|fm")
    String emailPass();

    @DefaultString("support@company.example")
    String toEmailReport();

    @DefaultBoolean(true)
    boolean sendEmailReports();
}
