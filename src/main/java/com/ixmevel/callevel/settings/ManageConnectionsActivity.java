/*
 * Builds a settings screen that lists fitness-service connections, optional Bluetooth device
 * pairing and app connections, and handles connect and disconnect taps for each. Taps arrive
 * through the adapter callbacks and are routed by ConnectionsType to a per-service flow. Google
 * Fit runs through GoogleFitnessAdapter and its fitConnected/fitDisconnected callbacks, Garmin
 * through a web view started for a result, and Fitbit through a server-supplied auth URI opened in
 * a Custom Tab, whose redirect comes back through onNewIntent. Connection state is read from
 * RKPreferenceManager, and each flow ends by asking the adapter to refresh the affected row. Rx
 * subscriptions share one CompositeDisposable, which is disposed in onDestroy.
 */
package com.ixmevel.callevel.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixmevel.callevel.FitbitManager;
import com.ixmevel.callevel.GarminConnectWebViewActivity;
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.bluetooth.ui.BleHrmDevicesActivity;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.ConnectionsType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.databinding.ManageConnectionsBinding;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages UI to Connect with Google Fit, and other fitness services
 * This is responsible for asking the user for permission and returns the result of the request
 * The permission from users are stored in shared preferences.
 */

public class ManageConnectionsActivity extends BaseActivity implements GoogleFitConnectionHandler.GoogleFitConnectionResponder, ManageConnectionsAdapter.ConnectionCallbacks, ManageConnectionsAdapter.DeviceCellCallbacks {

    /**
     * Row adapter built once in initializeRecyclerView; every connect or disconnect flow calls
     * notifyItemChanged on it with the ConnectionsType whose row should be redrawn.
     */
    private ManageConnectionsAdapter adapter;
    /**
     * Ids passed with each section header item when the row list is built.
     */
    private static final int ITEM_ID_APPS_SECTION = 0;
    private static final int ITEM_ID_SERVICES_SECTION = 1;
    private static final int ITEM_ID_DEVICES_SECTION = 3;

    /**
     * Request code for the Garmin web view; onActivityResult refreshes the Garmin row on return,
     * whatever the result code.
     */
    private static final int REQUEST_GARMIN_CONNECT = 2;
    public static final String TAG = "MangConnectionsActivity";

    /**
     * Analytics attribute keys and Yes/No/None values used with setDefaultAttributesWithMap and
     * putAnalyticsAttribute.
     */
    private static final String FITBIT_CONNECTED = "fitbitConnected";
    private static final String GARMIN_CONNECTED = "garminConnected";
    private static final String ACTION_TAKEN = "Action taken";
    private static final String NO = "No";
    private static final String YES = "Yes";
    private static final String NONE = "None";

    public static final String PAGE_NAME = "app.settings.connections";

    private GoogleFitnessAdapter googleFitnessAdapter;
    private FitbitManager fitbitManager;

    /**
     * Data string of the most recent intent that carried one; it is read only inside onNewIntent.
     */
    private String urlString;

    /**
     * Set just before a Google Fit connect that is meant to revoke access; fitConnected reads it
     * to choose between revoking and recording a grant, then clears it.
     */
    private boolean disconnectFit = false;
    /**
     * Set when a Google Fit grant attempt starts and cleared when fitConnected records the grant.
     */
    private boolean connectPressed = false;
    /**
     * elapsedRealtime in ms of the last accepted Google Fit tap; starting at 0 lets the first tap
     * through, because uptime is already past a second by then.
     */
    private long lastClickTime = 0;

    private ManageConnectionsBinding binding;
    /**
     * Collects every Fitbit subscription so onDestroy can cancel them all at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ManageConnectionsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initializeRecyclerView();

        // Garmin and Fitbit connection states are recorded as Yes/No with no action taken yet;
        // later taps overwrite the action attribute through putAnalyticsAttribute.
        final ImmutableMap<String, String> analyticsMap = ImmutableMap.of(
            ACTION_TAKEN, NONE,
            GARMIN_CONNECTED, preferenceManager.isConnectedToGarmin() ? YES : NO);
        setDefaultAttributesWithMap(analyticsMap);

        setDefaultAttributesWithMap(ImmutableMap.of(
            ACTION_TAKEN, NONE,
            FITBIT_CONNECTED, preferenceManager.isConnectedToFitbit() ? YES : NO));

        // fitbitManager has to exist before onNewIntent runs below, because a Fitbit redirect
        // intent is handled through it.
        RKWebService rkWebService = WebServiceFactory.INSTANCE.getRKWebService(this);
        fitbitManager = new FitbitManager(rkWebService, preferenceManager);

        //In case this activity was launched by a redirect from Fitbit's OAuth 2.0 flow (AKA 'Connect')
        onNewIntent(getIntent());
    }

    /**
     * Disposing the shared subscriptions stops pending Fitbit results from being delivered to this
     * activity once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public void onConnectionClicked(ConnectionsType connectionsType) {
        // Only the three service types start a flow here; any other type is ignored.
        switch (connectionsType) {
            case GOOGLE_FIT:
                googleFitClicked();
                break;

            case GARMIN_CONNECT:
                garminConnectClicked();
                break;

            case FITBIT:
                fitbitClicked();
                break;

            default:
                return;
        }
    }

    /**
     * The stored Fitbit flag decides the direction: when connected, a confirm dialog appears
     * before unlinking; otherwise the auth flow starts at once.
     */
    private void fitbitClicked() {
        logClickEvent(ConnectionsType.FITBIT);

        if (preferenceManager.isConnectedToFitbit()) {
            disconnectFitbit();
        } else {
            connectFitbit();
        }
    }

    /**
     * Garmin linking needs a stored account email; without one, only an info dialog shows.
     * Otherwise the web view opens at the host's garminAuth path with /disconnectClient (after
     * confirmation) or /connectClient, and the result returns under REQUEST_GARMIN_CONNECT.
     */
    private void garminConnectClicked() {
        logClickEvent(ConnectionsType.GARMIN_CONNECT);

        putAnalyticsAttribute(ACTION_TAKEN, "Garmin Connect");

        final String email = RKPreferenceManager.getInstance(ManageConnectionsActivity.this).getEmail();

        if (TextUtils.isEmpty(email)) {
            new RKAlertDialogBuilder(ManageConnectionsActivity.this).setTitle(R.string.settings_unsatisfiedDependencyAlertTitle)
                .setMessage(R.string.settings_garminNoAccountMessage)
                .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
        } else {
            //if there is an active session, perform the necessary logout
            String webHost = AppEnvironmentProviderFactory.create(getApplicationContext()).getWebHost();
            // No separator is inserted, so the web host string has to supply any trailing slash
            // before garminAuth.
            String landingUrl = webHost + "garminAuth";

            if (preferenceManager.isConnectedToGarmin()) {
                new RKAlertDialogBuilder(this).setTitle(R.string.global_garmin_connect)
                    .setMessage(getString(R.string.manage_disconnect_confirm, getString(R.string.global_garmin_connect)))
                    .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startGarminConnectWebView(landingUrl + "/disconnectClient");
                        }
                    })
                    .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, null)
                    .create()
                    .show();
            } else {
                startGarminConnectWebView(landingUrl + "/connectClient");
            }
        }
    }

    /**
     * Debounced Google Fit toggle. A tap within 1000 ms of the last accepted one is dropped: with
     * lastClickTime at 5000, a tap at 5600 returns early and one at 6000 goes through. The current
     * grant is read from the raw googleFitnessAuth preference. When it is false and an email is
     * stored, a fresh adapter connects to obtain access; when it is true, disconnectFit is set so
     * the connect callback revokes access instead.
     */
    private void googleFitClicked() {
        //prevents two clicks at once
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }

        logClickEvent(ConnectionsType.GOOGLE_FIT);

        putAnalyticsAttribute(ACTION_TAKEN, "Google Fit");

        // The email is read from the raw email_preference key here, not through getEmail as in the
        // Garmin flow.
        String email = RKPreferenceManager.getInstance(ManageConnectionsActivity.this).getSharedPreferences().getString("email_preference", null);
        boolean oldFitnessAuth = RKPreferenceManager.getInstance(ManageConnectionsActivity.this).getSharedPreferences().
            getBoolean("googleFitnessAuth", false);

        //we do not want to request Fitness access from Google if we don't have an email account on the phone
        if (email == null || TextUtils.isEmpty(email)) {
            new RKAlertDialogBuilder(ManageConnectionsActivity.this).setTitle(R.string.settings_unsatisfiedDependencyAlertTitle)
                .setMessage(R.string.settings_googleFitnessNoAccountMessage)
                .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
        } else {
            if (!oldFitnessAuth) {
                connectPressed = true;
                // The adapter is rebuilt on each accepted tap and kept in the field, so
                // fitConnected and the 1001 resolution result can reach it.
                googleFitnessAdapter = new GoogleFitnessAdapter(getApplicationContext(),
                    TripsModule.getTripsPersister(), TripsModule.getWeightPersistor());
                googleFitnessAdapter.connect(ManageConnectionsActivity.this); //responds with either fitConnected or fitDisconnected
            }
        }

        //if they already have fitness auth granted, this must be to turn it off
        if (oldFitnessAuth) {
            // This branch sits outside the email check, so a revoke runs whether or not an email
            // is stored.
            disconnectFit = true;
            googleFitnessAdapter = new GoogleFitnessAdapter(getApplicationContext(),
                TripsModule.getTripsPersister(), TripsModule.getWeightPersistor());
            googleFitnessAdapter.connect(ManageConnectionsActivity.this);
        }

        // Stamped after every path, including the no-email dialog, so each accepted tap starts a
        // new 1000 ms window; dropped taps do not extend it.
        lastClickTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onDeviceCellClicked() {
        logClickEvent(ConnectionsType.DEVICES);

        Intent devicesIntent = BleHrmDevicesActivity.newIntent(this);
        startActivity(devicesIntent);

        putAnalyticsAttribute(ACTION_TAKEN, "Devices");
    }

    @Override
    public boolean isConnected(@NonNull ConnectionsType connectionsType) {
        switch (connectionsType) {
            case GOOGLE_FIT:
                return RKPreferenceManager.getInstance(ManageConnectionsActivity.this).isGoogleFitnessAuthorized();
            case GARMIN_CONNECT:
                return RKPreferenceManager.getInstance(ManageConnectionsActivity.this).isConnectedToGarmin();
            case FITBIT:
                return RKPreferenceManager.getInstance(ManageConnectionsActivity.this).isConnectedToFitbit();
            default:
                return false;
        }
    }

    /**
     * Builds the flat row list in display order: a header and one row per service, then a devices
     * header and pairing cell only when Bluetooth LE is present, then an apps header and one row
     * per app. Connection rows get this activity as their callbacks, so their taps return to
     * onConnectionClicked.
     */
    private void initializeRecyclerView() {
        boolean bluetoothNotSupported = !getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        adapter = new ManageConnectionsAdapter();

        // Raw List because it holds section, connection and device items together.
        List items = new ArrayList<>();
        items.add(new ManageConnectionsAdapter.SectionRecyclerItem(R.string.manage_devices, ITEM_ID_SERVICES_SECTION));

        for (ConnectionsType connectionType : ConnectionsType.getAllServices()) {
            items.add(new ManageConnectionsAdapter.ConnectionRecyclerItem(connectionType, this));
        }

        if (!bluetoothNotSupported) {
            items.add(new ManageConnectionsAdapter.SectionRecyclerItem(R.string.pair_additional_devices, ITEM_ID_DEVICES_SECTION));
            items.add(new ManageConnectionsAdapter.DevicesRecyclerItem(this));
        }

        items.add(new ManageConnectionsAdapter.SectionRecyclerItem(R.string.manage_apps, ITEM_ID_APPS_SECTION));
        for (ConnectionsType connectionType : ConnectionsType.getAllApps()) {
            items.add(new ManageConnectionsAdapter.ConnectionRecyclerItem(connectionType, this));
        }

        adapter.setItems(items);

        binding.connectionsRecyclerView.setAdapter(adapter);
        binding.connectionsRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }

    /**
     * Reports the page name used for this screen's view event.
     */
    @NonNull
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGE_NAME);
    }

    /**
     * Each connection type supplies its own click event name, which is wrapped in the
     * settings-pressed event and logged externally.
     */
    private void logClickEvent(@NonNull ConnectionsType connectionsType) {
        EventNameAndProperties eventNameAndProperties = new ActionEventNameAndProperties.AppsAndDevicesSettingPressed(connectionsType.getClickEventName());
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
    }

    /**
     * A Garmin return refreshes its row whatever the result. Code 1001 matches the resolution
     * started in fitDisconnected, and only on RESULT_OK is the connect retried with the adapter
     * kept from the tap. Any other request code throws, so any new startActivityForResult call in
     * this activity needs its own case here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GARMIN_CONNECT:
                adapter.notifyItemChanged(ConnectionsType.GARMIN_CONNECT);
                break;
            // Google Fit resolution request started in fitDisconnected
            case 1001:
                if (resultCode == RESULT_OK) {
                    googleFitnessAdapter.connect(this);
                }
                break;
            default:
                throw new UnsupportedOperationException("Unsupported requestCode: " + requestCode);
        }
    }

    /**
     * Started for a result so that onActivityResult can refresh the Garmin row on return.
     */
    private void startGarminConnectWebView(String url) {
        Intent startGarminAuthIntent = GarminConnectWebViewActivity.startingIntent(this, url, true);
        startActivityForResult(startGarminAuthIntent, REQUEST_GARMIN_CONNECT);
    }

    /**
     * Asks the server for a Fitbit auth URI on an io thread, passing the redirect URI that
     * onNewIntent later matches, then opens it on the main thread in a Custom Tab. A failure is
     * only logged, and the row stays unchanged.
     */
    public void connectFitbit() {
        Disposable disposable = fitbitManager
            .getFitbitAuthUriObservable("rkfitbit://fitness-app.example/manageConnections")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(uri -> {
                openFitbitInChrome(Uri.parse(uri));
            }, throwable -> {
                LogUtil.d(TAG, "Failed to get fitbit authentication uri from server");
            });

        compositeDisposable.add(disposable);
    }

    /**
     * Nothing is sent until OK is pressed; cancel only closes the dialog. The unlink runs on an io
     * thread and refreshes the Fitbit row on success, while a failure is only logged.
     */
    public void disconnectFitbit() {
        new RKAlertDialogBuilder(this).setTitle(R.string.global_fitbit)
            .setMessage(getString(R.string.manage_disconnect_confirm, getString(R.string.global_fitbit)))
            .setPositiveButton(com.ixmevel.callevel.api.R.string.global_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Disposable disposable = fitbitManager.getFitbitDisconnectObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            handleFitbitConnectionUIChange();
                        }, throwable -> {
                            LogUtil.d(TAG, "Failed to unlink fitbit");
                        });
                    compositeDisposable.add(disposable);
                }
            })
            .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, null)
            .create()
            .show();
    }

    //Callback for listening to GoogleFitAuth granted
    @Override
    public void fitConnected() {

        // Runs after the connect started in googleFitClicked, or after a successful resolution.
        // With disconnectFit set, the live connection is used to disconnect, the flag is reset and
        // a revoke event is logged with result and source. Otherwise the grant is stored, the row
        // refreshed and unsynced trips pushed.
        LogUtil.d(TAG, "Connected Google Fitness");

        if (disconnectFit) {

            googleFitnessAdapter.disconnect();
            disconnectFit = false;
            adapter.notifyItemChanged(ConnectionsType.GOOGLE_FIT);

            Map<String, String> attributes = new HashMap<>();
            attributes.put("result", "success");
            attributes.put("source", TAG);

            EventLoggerFactory.getEventLogger().logEvent("GoogleFitAuthRevoked", EventType.DISCONNECT, Optional.absent(), Optional.of(attributes), Optional.absent());

        } else {
            connectPressed = false;
            preferenceManager.setGoogleFitnessAuthorized(true);
            adapter.notifyItemChanged(ConnectionsType.GOOGLE_FIT);
            googleFitnessAdapter.syncUnsyncedTrips();

            EventLoggerFactory.getEventLogger().logEvent("GoogleFitAuthResult", EventType.CONNECT, Optional.absent(), Optional.absent(), Optional.absent());
        }
    }

    //Callback for a failed Google Fit connection
    @Override
    public void fitDisconnected(final ConnectionResult fitDisconnectionResult) {
        // A resolvable failure starts the resolution UI with request code 1001, and its outcome
        // comes back through onActivityResult. An unresolvable failure, or an intent that cannot
        // be sent, is only logged.
        LogUtil.d(TAG, "Connection to Google Fitness Failed");

        if (fitDisconnectionResult.hasResolution()) {
            try {

                fitDisconnectionResult.startResolutionForResult(ManageConnectionsActivity.this, 1001);

            } catch (IntentSender.SendIntentException e) {
                LogUtil.d(TAG, "error sending intent");
            }
        } else {
            LogUtil.d(TAG, "cannot resolve error");
        }
    }

    //Callback for a suspended Google Fit connection
    @Override
    public void fitSuspended() {
        //not currently used
    }

    /**
     * Opens the auth URI in a Custom Tab; the Fitbit redirect that follows approval is what
     * onNewIntent looks for.
     */
    public void openFitbitInChrome(Uri uri) {

        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.setData(uri);
        customTabsIntent.launchUrl(this, uri);
    }

    /**
     * Fitbit row refresh shared by the link and unlink success handlers.
     */
    public void handleFitbitConnectionUIChange() {
        adapter.notifyItemChanged(ConnectionsType.FITBIT);
    }

    /**
     * Also called from onCreate with the launch intent. Only intents whose data string contains
     * the Fitbit redirect URI are handled: the whole callback URL goes to
     * getFitbitConnectObservable on an io thread, and success refreshes the Fitbit row. Intents
     * with no data or another URL are ignored.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        String data = newIntent.getDataString();

        if (data != null) {
            urlString = newIntent.getDataString();

            String fitbitRedirectUrl = "rkfitbit://fitness-app.example/manageConnections";
            // contains rather than equals, so a redirect that carries appended query parameters
            // still matches.
            boolean isFitbitCallback = urlString.contains(fitbitRedirectUrl);

            if (isFitbitCallback) {
                Disposable disposable = fitbitManager
                    .getFitbitConnectObservable(urlString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        handleFitbitConnectionUIChange();
                    }, throwable -> {
                        LogUtil.d(TAG, "Failed to link fitbit");
                    });

                compositeDisposable.add(disposable);
            }
        }
    }

    @Override
    protected void onResume() {
        // Only the Garmin attribute is refreshed here; the Fitbit attribute keeps the value set in
        // onCreate.
        super.onResume();

        //Update attribute on resume in case the user updates this setting
        putAnalyticsAttribute(GARMIN_CONNECTED, preferenceManager.isConnectedToGarmin() ? YES : NO);

    }

    /**
     * Releases the Google Fit adapter whenever the screen stops; a later tap builds a new one.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (googleFitnessAdapter != null) {
            googleFitnessAdapter.destroy();
        }
    }
}
