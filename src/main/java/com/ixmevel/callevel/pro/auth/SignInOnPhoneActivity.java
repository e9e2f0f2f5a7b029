/*
 * Waits on the watch for sign-in credentials from the paired phone and completes sign-in when they
 * arrive. On resume it connects a wearable Google API client, then keeps asking the phone for an
 * AuthContainer by round-trip message, retrying after each timeout or error. A received container
 * is saved to preferences and announced in a toast. The activity then moves to the post-auth
 * screen, logs the sign-in, starts an upload of activities and the startup tasks, and finishes.
 * Pausing disconnects the client and disposes the subscription, so the request loop runs only
 * while the activity is in the foreground.
 */
package com.ixmevel.callevel.pro.auth;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixmevel.callevel.core.auth.AuthContainer;
import com.ixmevel.callevel.pro.NavigationDirector;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.analytics.EventLogger;
import com.ixmevel.callevel.pro.baseviews.BaseWearActivity;
import com.ixmevel.callevel.pro.network.AppStartupTaskExecutor;
import com.ixmevel.callevel.pro.network.networkTasks.PushActivitiesNetworkTaskFactory;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.services.WearRoundTripMessengerFactory;
import com.ixmevel.callevel.pro.utils.AuthUtils;
import com.ixmevel.callevel.pro.utils.googleclientwrapper.GWrapperBuilder;
import com.ixmevel.callevel.pro.utils.googleclientwrapper.GoogleApiClientPersistantObservable;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * This activity guides the user through signing in on the connected phone.
 * It keeps requesting auth information from the phone, retrying on timeouts,
 * until the phone sends it, then saves it and finishes.
 */
public class SignInOnPhoneActivity extends BaseWearActivity {

    private final static String TAG = SignInOnPhoneActivity.class.getSimpleName();
    private GoogleApiClientPersistantObservable client;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_on_phone_layout);
        // The client is built once per activity instance; onResume connects it and onPause
        // disconnects it each time the activity enters or leaves the foreground.
        client = new GWrapperBuilder(this).setUseWearableApi(true).buildPersistantObservable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The subscription is kept so onPause can dispose it; its error handler sees only failures
        // from the client connection, because retry in repeatingAuthObservable resubscribes after
        // every error in the request loop.
        disposable = client.connect()
                           .flatMap(this::repeatingAuthObservable)
                           .subscribe(authContainer -> {
                               AuthUtils.saveAuth(authContainer, RKPreferenceManager.getInstance(this));
                               Toast.makeText(this, getString(R.string.signed_in, authContainer.getEmail()), Toast.LENGTH_LONG).show();
                               startActivity(NavigationDirector.getAuthCompleteIntent(this, RKPreferenceManager.getInstance(this)));
                               logSignin();
                               // This upload is subscribed separately and its disposable is not
                               // kept, so disposing the activity's subscription in onPause does
                               // not stop it; a failure is only logged.
                               PushActivitiesNetworkTaskFactory.create()
                                                               .execute()
                                                               .subscribeOn(Schedulers.io())
                                                               .observeOn(AndroidSchedulers.mainThread())
                                                               .subscribe(Functions.emptyConsumer(),
                                                                          throwable -> Log.e(TAG,
                                                                                             "Failed to send up activities on login " +
                                                                                              throwable));
                               AppStartupTaskExecutor.executeStartupTasks();
                               finish();
                           }, throwable -> Log.e(TAG, "Failed to connect to the wearable API client", throwable));
    }

    @Override
    protected void onPause() {
        super.onPause();
        client.disconnect();
        // Disposing ends the request loop, which otherwise resubscribes after every failed or
        // timed-out attempt.
        disposable.dispose();
    }

    @Override
    protected String viewName() {
        return "app.wear.auth.phone";
    }

    /**
     * Each attempt sends REQUEST_ACCESS_CODE to the phone on an io thread and expects a reply that
     * Gson turns into an AuthContainer. An attempt with no reply within 6 seconds fails with a
     * timeout, and retry with no count resubscribes after that or any other error, without limit
     * or delay.
     */
    final Observable<AuthContainer> repeatingAuthObservable(GoogleApiClient apiClient) {
        return WearRoundTripMessengerFactory.create(new Gson(),
                                                    AuthContainer.class,
                                                    WearMessageAction.REQUEST_ACCESS_CODE,
                                                    apiClient).requestObject()
                                            .subscribeOn(Schedulers.io())
                                            .timeout(6, TimeUnit.SECONDS)
                                            .toObservable()
                                            .retry();
    }

    private void logSignin() {
        // Records the successful sign-in with a source parameter of "Phone".
        Map<String, String> params = new HashMap<>();
        params.put("source", "Phone");
        EventLogger.getInstance().logClickEvent("signin.success", params);
    }
}
