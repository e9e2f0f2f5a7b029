/*
 * Exposes the current Firebase instance ID token through one static call.
 */
package com.ixmevel.callevel.fcm;

import com.google.firebase.iid.FirebaseInstanceId;

public class RKInstanceIDWrapper {

    public static String getFirebaseToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }
}
