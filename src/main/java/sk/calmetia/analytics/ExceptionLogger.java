/*
 * Reports to Firebase Crashlytics: logException records a throwable as a non-fatal report, and
 * initSettings stores custom keys that describe the active companies and their branches, plus any
 * extra settings. The companies and branches are joined with "=" in list order, as in Analytics.
 */
package sk.calmetia.analytics;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.Map;
import java.util.Properties;

import sk.calmetia.service.models.data.Company;

public class ExceptionLogger {
    public static final String TAG = "ExceptionLogger";
     public static final void init(Context c) {
     }
    public static void logException(Throwable ex) {
        FirebaseCrashlytics.getInstance().recordException(ex);
    }

    /**
     * Sets crash report keys per company
     * @param companies companies whose sub domains and branches are stored
     * @param settings additional keys and values to store
     */
    public static void initSettings(List<Company> companies, Properties settings) {

        FirebaseCrashlytics crashlytics;

        // Custom keys are attached to every report recorded afterwards, so initSettings should run
        // before exceptions are logged.
        crashlytics = FirebaseCrashlytics.getInstance();

        String active_companies = "";
        String active_branches = "";

        for (Company company : companies) {
            active_companies = active_companies + ((active_companies.length() == 0) ? company.getSubDomain() : "=" + company.getSubDomain());
            active_branches = active_branches + ((active_branches.length() == 0) ? company.getUsedBranches() : "=" + company.getUsedBranches());
        }
        Log.d(TAG,"Setting id for crashlitics: "+active_companies+" / "+active_branches);
        crashlytics.setCustomKey("company", active_companies);
        crashlytics.setCustomKey("branches", active_branches);

        // Keys and values are converted with toString; because these are set last, a settings
        // entry named "company" or "branches" replaces the joined value stored above.
        for (Map.Entry<Object, Object> entry : settings.entrySet()) {
            crashlytics.setCustomKey(entry.getKey().toString(), entry.getValue().toString());
        }


    }

}
