/*
 * Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (the Crashlytics crash
 * reporting service, whose SDK no registry here serves). No report leaves the device: the custom
 * keys are kept, and each recorded exception goes to the log together with them.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics instance;

    private final Map<String, String> customKeys = new LinkedHashMap<>();

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    /**
     * Records a non-fatal exception with the custom keys set so far.
     */
    public void recordException(Throwable throwable) {
        String keys;
        synchronized (customKeys) {
            keys = customKeys.toString();
        }
        Log.w(TAG, "Non-fatal exception, keys " + keys, throwable);
    }

    /**
     * Sets a key sent with later reports; a key set again keeps its last value.
     */
    public void setCustomKey(String key, String value) {
        synchronized (customKeys) {
            customKeys.put(key, value);
        }
    }
}
