package com.ixmevel.callevel.fcm;

import android.annotation.SuppressLint;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.remotevalue.FirebaseRemoteConfigManager;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class PushNotifTokenUtils {
    private static final String TAG = "PushNotifTokenUtils";

    private final RKPreferenceManager preferenceManager;
    private final RKWebService rkWebService;

    /**
     * constructor
     * @param preferenceManager the preference manager
     * @param rkWebService the service for talking with the web
     */
    public PushNotifTokenUtils(final RKPreferenceManager preferenceManager, final RKWebService rkWebService) {
        this.preferenceManager = preferenceManager;
        this.rkWebService = rkWebService;
    }

    /**
     * Retrieve the firebase messaging token
     *
     * @return Single emitting firebase messaging token, which is a String
     *
     */
    private Single<String> getFirebaseMessagingToken() {
        return FirebaseRemoteConfigManager.getFirebaseMessagingToken();
    }

    /**
     * Runs only after the server has accepted the token. A failed send leaves the old token saved,
     * so the next call retries. The version 6 saved here matches the version sent in
     * sendFirebaseTokenToServer.
     */
    private Completable saveTokenToPrefs(final String newToken) {
        return Completable.fromAction(() -> {
            preferenceManager.setMessagingServiceRegId(newToken);
            preferenceManager.setNotificationVersion(6);
        });
    }

    /**
     * Sends push notif token to the server.  Rx style.
     *
     * @param pushNotifToken The push notif token
     * @return a Maybe emitting the token once the server has accepted it,
     * or an error if the server returned a non-success result code.
     */
    private Maybe<String> sendFirebaseTokenToServer(final String pushNotifToken) {
        return rkWebService.setPushNotificationToken("1", "1", pushNotifToken, 6)
                .map(resp -> {
                    final int resultCode = resp.getResultCode();

                    if (resultCode != WebServiceResult.Success.getResultCode()) {
                        // Turns a failed result code into an error, so nothing is written to
                        // prefs.
                        throw new Exception("Received non-success result code while sending firebase token: "+resultCode);
                    }

                    return pushNotifToken;
                }).toMaybe();
    }

    /**
     * Should we even attempt to sync the push notif token?
     *
     * @param pushNotifToken The push notif token
     * @return true if an access token is stored and current push token != saved push token
     */
    private boolean shouldSaveToken(final String pushNotifToken) {
        // Empty or null tokens are never sent.
        if (TextUtils.isEmpty(pushNotifToken)) {
            return false;
        }

        // True whenever an access token is stored.
        final boolean freshInstall = (preferenceManager.getRKAccessToken() != null);
        final boolean newToken = !pushNotifToken.equals(preferenceManager.getMessagingServiceRegId());

        return freshInstall && newToken;
    }

    /**
     * Sends the current push token to the server and saves it locally
     * when it differs from the saved one.
     */
    @SuppressLint("CheckResult")
    public void savePushToken() {
        // When the filter rejects the token, the Maybe completes empty. Nothing is sent or saved,
        // and doOnComplete still runs. Errors from any step go to the logging observer only.
        getFirebaseMessagingToken()
                .subscribeOn(Schedulers.io())
                .filter(this::shouldSaveToken)
                .flatMap(this::sendFirebaseTokenToServer)
                .flatMapCompletable(this::saveTokenToPrefs)
                .doOnComplete(() -> LogUtil.d(TAG, "Successfully saved push notif token"))
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error saving push notif token"));
    }
}
