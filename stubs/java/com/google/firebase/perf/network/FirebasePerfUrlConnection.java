// Stand-in for Firebase Performance (com.google.firebase:firebase-perf is not served by Maven
// Central): only the members the app calls. The connection is returned as it is; nothing is
// measured or sent.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
