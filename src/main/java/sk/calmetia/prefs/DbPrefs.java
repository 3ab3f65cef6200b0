/*
 * Declares a preferences store with one long, the last database cleanup time, which reads as 0
 * until written.
 */
package sk.calmetia.prefs;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.UNIQUE)
public interface DbPrefs {

    @DefaultLong(0)
    long lastDbCleanupTime();
}
