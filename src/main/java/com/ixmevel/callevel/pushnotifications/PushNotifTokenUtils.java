/*
 * Fetches the push notification token and, when a user access token exists and the token differs
 * from the stored one, registers it with the server and then stores it in preferences.
 * savePushToken runs the whole chain on the io scheduler: the provider's token passes
 * shouldSaveToken, goes to sendPushNotifTokenToServer, then to saveTokenToPrefs. Preferences
 * change only after the server returns a success code, and errors at any step are logged by the
 * observer.
 */
package com.ixmevel.callevel.pushnotifications;

import android.annotation.SuppressLint;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.schedulers.Schedulers;

/**
 * The class that sends the push notif Token under certain conditions.
 */

public class PushNotifTokenUtils {
    private static final String TAG = "PushNotifTokenUtils";

    private static final String ANDROID_DEVICE_TYPE = "1";
    private static final String IS_GCM = "1";

    private final RKPreferenceManager preferenceManager;
    private final RKWebService rkWebService;
    private final PushNotificationTokenProvider pushNotificationTokenProvider;

    public PushNotifTokenUtils(RKPreferenceManager preferenceManager, RKWebService rkWebService,
                               PushNotificationTokenProvider pushNotificationTokenProvider) {
        this.preferenceManager = preferenceManager;
        this.rkWebService = rkWebService;
        this.pushNotificationTokenProvider = pushNotificationTokenProvider;
    }

    /**
     * Stores the token with notification version 6, the same version sent to the server.
     */
    private Completable saveTokenToPrefs(final String token) {
        return Completable.fromAction(() -> {
            preferenceManager.setMessagingServiceRegId(token);
            preferenceManager.setNotificationVersion(6);
        });
    }

    /**
     * A non-success result code becomes an error, so the token is not saved. The stored id then
     * still differs, so a later call tries again.
     */
    private Maybe<String> sendPushNotifTokenToServer(final String token) {
        return rkWebService.setPushNotificationToken(ANDROID_DEVICE_TYPE, IS_GCM, token, 6)
                .map(webServiceResponse -> {
                    final int resultCode = webServiceResponse.getResultCode();
                    if (resultCode != WebServiceResult.Success.getResultCode()) {
                        throw new Exception("Received non-success result code while sending push notif token: " + resultCode);
                    }
                    return token;
                }).toMaybe();
    }

    /**
     * An empty token, a missing access token or an already stored token returns false. That
     * empties the chain, so no server call is made.
     */
    private boolean shouldSaveToken(final String currentToken) {
        if (TextUtils.isEmpty(currentToken)) {
            return false;
        }

        final boolean hasAccessToken = preferenceManager.getRKAccessToken() != null;
        final boolean hasTokenBeenSaved = currentToken.equals(preferenceManager.getMessagingServiceRegId());
        return hasAccessToken && !hasTokenBeenSaved;
    }

    /**
     * Returns at once. The work runs on an io thread, and its outcome is only logged.
     */
    @SuppressLint("CheckResult")
    public void savePushToken() {
        pushNotificationTokenProvider.getToken()
                .subscribeOn(Schedulers.io())
                .filter(this::shouldSaveToken)
                .flatMap(this::sendPushNotifTokenToServer)
                .flatMapCompletable(this::saveTokenToPrefs)
                .doOnComplete(() -> LogUtil.d(TAG, "Successfully saved push notif token"))
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error saving push notif token"));
    }
}
