/*
 * Serves the settings screen's network calls. Each method forwards to the web service that
 * WebServiceFactory builds for the application context kept since construction. Read calls return
 * Rx Singles that the caller subscribes to, while setAppRating starts its own request and only
 * logs failures. User settings can be sent in two ways: from a given JSON object as a Completable,
 * or from the locally stored settings with a Retrofit callback.
 */
package com.ixmevel.callevel.settings;

import android.content.Context;
import androidx.annotation.NonNull;
import com.ixmevel.callevel.api.responses.ThirdPartyConnectionsResponse;
import com.ixmevel.callevel.core.network.response.UserSettingsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.type.RateAppStatusType;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.rate.RateAppCampaignVersion;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.UUID;

import retrofit2.Callback;

public class SettingsWebClient implements SettingsContract.SettingsWebClient {

    private final Context applicationContext;

    public SettingsWebClient(Context applicationContext) {
        this.applicationContext = applicationContext;
    }
    @Override
    public void clearCache() {
        // Clears the web service cache for this context; no request is made.
        WebServiceUtil.clearCache(applicationContext);
    }

    @NonNull
    @Override
    public Single<ThirdPartyConnectionsResponse> getThirdPartyConnections() {
        return WebServiceFactory.INSTANCE.getRKWebService(applicationContext).getThirdPartyConnections();
    }

    @NonNull
    @Override
    public Single<UserSettingsResponse> getUserSettings() {
        return WebServiceFactory.INSTANCE.getRKWebService(applicationContext).getUserSettings();
    }

    @NonNull
    @Override
    public Single<WebServiceResponse> logoutWithAsicsId() {
        return WebServiceFactory.INSTANCE.getRKWebService(applicationContext).logoutWithAsicsId();
    }

    @Override
    public void setAppRating() {
        // Fire and forget: subscribing here starts the request, and a new random UUID is sent with
        // each call. webResultValidationSingle turns a failed result into an error, which
        // LogErrorObserver only logs, so the caller never learns the outcome.
        WebServiceFactory.INSTANCE.getRKWebService(applicationContext)
                .setAppRating(
                        RateAppStatusType.RATED.getValue(),
                        RateAppCampaignVersion.SETTINGS_PAGE.getValue(),
                        UUID.randomUUID().toString())
                .flatMap(WebServiceUtil.webResultValidationSingle())
                .subscribe(new RxUtils.LogErrorObserver("SettingsWebClient", "Error setting app rating"));
    }

    @NonNull
    @Override
    public Completable setUserSettings(@NonNull JsonObject userSettings) {
        // ignoreElement drops the response body, so callers only see completion or an error.
        return WebServiceFactory.INSTANCE.getRKWebService(applicationContext).setUserSettingsRx(userSettings).ignoreElement();    }

    @Override
    public void setUserSettings(@NonNull Callback<WebServiceResponse> webServiceResponseCallback) {
        // Sends the settings currently stored on the device. enqueue runs the request
        // asynchronously and reports the outcome through the given callback.
        JsonObject userSettings = RKUserSettings.getUserSettings(applicationContext);
        WebServiceFactory.INSTANCE.getRKWebService(applicationContext).setUserSettings(userSettings).enqueue(webServiceResponseCallback);
    }

}
