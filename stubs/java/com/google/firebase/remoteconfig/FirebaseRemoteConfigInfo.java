/*
 * Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo (Firebase Remote Config,
 * whose SDK no registry here serves): the state of the last fetch.
 */
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    /**
     * Time of the last successful fetch in milliseconds since the epoch, -1 before any fetch.
     */
    long getFetchTimeMillis();
}
