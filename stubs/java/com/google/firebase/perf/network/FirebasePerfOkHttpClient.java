// Stand-in for Firebase Performance (com.google.firebase:firebase-perf is not served by Maven
// Central): only the members the app calls. Calls run as they are; nothing is measured or sent.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
