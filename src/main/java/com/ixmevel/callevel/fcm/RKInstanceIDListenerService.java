/*
 * Responds to Firebase token refreshes by reading the current token through RKInstanceIDWrapper
 * and, only when a stored access token shows the user is logged in, passing it to
 * PushNotifTokenUtils to report to Localytics and save to the server and preferences.
 */
package com.ixmevel.callevel.fcm;

import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class RKInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // The token is read before the login check, so when logged out it is fetched and then
        // discarded.
        final String token = RKInstanceIDWrapper.getFirebaseToken();
        LogUtil.d("MyInstanceIDLS", "Refreshed FCM Firebase token");

        RKPreferenceManager prefMgr = RKPreferenceManager.getInstance(getApplicationContext());
        RKWebClient webClient = new RKWebClient(getApplicationContext());

        PushNotifTokenUtils pushNotifTokenUtils = new PushNotifTokenUtils(prefMgr, webClient);

        //only update the token when logged in
        if (prefMgr.getRKAccessToken() != null) {
            pushNotifTokenUtils.sendRegistrationToLocalytics(token);
            pushNotifTokenUtils.saveRegistrationToServerAndPrefs(token);
        }
    }
}
