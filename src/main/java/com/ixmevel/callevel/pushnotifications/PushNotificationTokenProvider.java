package com.ixmevel.callevel.pushnotifications;

import io.reactivex.Single;

/**
 * Supplies this device's current push messaging token.
 */
public interface PushNotificationTokenProvider {
    Single<String> getToken();
}
