// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served by Maven
// Central): only the members the app calls.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigInfo {
    long getFetchTimeMillis();
}
