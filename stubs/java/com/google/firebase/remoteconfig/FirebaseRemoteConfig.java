/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, a
 * cloud service whose SDK no registry here serves). The console's values are the system properties
 * named "remoteconfig." + key (e.g. -Dremoteconfig.min_allowed_version=20991231): a fetch always
 * succeeds and activates those present then; a missing key gives 0, "" or false.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class FirebaseRemoteConfig {

    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;

    private static final String PROPERTY_PREFIX = "remoteconfig.";

    private volatile long fetchTimeMillis = -1;
    private volatile Properties values = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Fetches the config and activates it. The task is complete and successful; its result tells
     * whether any value was activated.
     */
    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(PROPERTY_PREFIX)) {
                fetched.setProperty(name.substring(PROPERTY_PREFIX.length()), System.getProperty(name));
            }
        }
        values = fetched;
        fetchTimeMillis = System.currentTimeMillis();
        return Tasks.forResult(!fetched.isEmpty());
    }

    public FirebaseRemoteConfigInfo getInfo() {
        long time = fetchTimeMillis;
        return () -> time;
    }

    /**
     * The active keys that start with prefix (any key for null).
     */
    public Set<String> getKeysByPrefix(String prefix) {
        Set<String> keys = new TreeSet<>();
        for (String key : values.stringPropertyNames()) {
            if (prefix == null || key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        return keys;
    }

    public long getLong(String key) {
        String value = values.getProperty(key);
        return value == null || !value.trim().matches("-?\\d+") ? DEFAULT_VALUE_FOR_LONG : Long.parseLong(value.trim());
    }

    public String getString(String key) {
        return values.getProperty(key, DEFAULT_VALUE_FOR_STRING);
    }

    public boolean getBoolean(String key) {
        String value = values.getProperty(key);
        return value == null ? DEFAULT_VALUE_FOR_BOOLEAN : value.trim().matches("(?i)1|true|t|yes|y|on");
    }
}
