/*
 * Shows the app's connections list in Compose and routes each tap to a connect or disconnect flow
 * for Garmin Connect, Fitbit, Health Connect or one of the four DevicesType wearables. A tap goes
 * from ConnectionsListScreen to handleClicks, which dispatches by item kind and ConnectionsType.
 * Connect flows open a web or setup activity through a result launcher, and that launcher's
 * callback asks the view model to refresh the matching connection state. Disconnects and the
 * Fitbit link run as Rx calls on the io scheduler and report back on the main thread, all held in
 * one CompositeDisposable that onDestroy clears. Health Connect sync progress comes from
 * WorkManager WorkInfo collected while the activity is STARTED.
 */
package com.ixmevel.callevel.settings.connections

import com.ixmevel.callevel.DevicesType
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.work.WorkInfo
import com.ixmevel.callevel.FitbitManager
import com.ixmevel.callevel.GarminConnectWebViewActivity
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.api.R as ApiR
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.bluetooth.ui.BleHrmDevicesActivity
import com.ixmevel.callevel.core.extensions.enableEdgeToEdgeSupport
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.core.util.TextSource
import com.ixmevel.callevel.extensions.authUrl
import com.ixmevel.callevel.extensions.prefKey
import com.ixmevel.callevel.healthconnect.HealthConnectModule
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectAvailability
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectPermissionsProviderImpl
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProvider
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProviderImpl
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.model.ConnectionsType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.settings.connections.data.ConnectionsUIData
import com.ixmevel.callevel.settings.connections.ui.ConnectionsListScreen
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.UIModule
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.launch

/**
 * The view model owns the list UI state. The activity only reads flags from preferences and
 * settings and tells the view model to re-read a connection after each flow.
 */
class ManageConnectionsActivity : ComponentActivity() {

    /**
     * The lazy fields below use the activity as a Context only on first use, which comes after the
     * activity has been attached rather than during construction.
     */
    private val preferenceManager: RKPreferenceManager by lazy { RKPreferenceManager.getInstance(this) }
    private val userSettings: UserSettings by lazy { UserSettingsFactory.getInstance(this) }
    /**
     * Shared by every Rx subscription in this class. Disposing it in onDestroy drops pending
     * results so they never call back into a destroyed activity.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Written and read only in onNewIntent. It keeps the most recent intent data string.
     */
    private var urlString: String? = null
    /**
     * Supplies the auth-URI, connect and disconnect observables used by the Fitbit flow.
     */
    private val fitbitManager by lazy { FitbitManager(WebServiceFactory.getRKWebService(this), preferenceManager) }
    private val analyticsTrackerDelegate: AnalyticsTrackerDelegate by lazy { EventLoggerFactory.analyticsTrackerDelegate() }
    /**
     * The same provider instance is passed to the view model factory, so the activity and the view
     * model query one Health Connect provider.
     */
    private val healthConnectProviderImpl: HealthConnectProvider by lazy { HealthConnectProviderImpl.newInstance(this) }
    private val healthConnectPermissionsProvider: HealthConnectPermissionsProviderImpl by lazy { HealthConnectPermissionsProviderImpl() }

    /**
     * A custom factory is needed because the view model takes constructor arguments. viewModels
     * calls create only when the store has no instance yet, so the view model and its state
     * survive configuration changes.
     */
    private val viewModel: ManageConnectionsViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The first argument is whether the device reports Bluetooth LE support.
                return ManageConnectionsViewModel(
                    packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE),
                    healthConnectProviderImpl,
                    WebServiceFactory.getRKWebService(this@ManageConnectionsActivity),
                    WearableConnectionStateManager.newInstance(this@ManageConnectionsActivity),
                    EventLoggerFactory.getEventLogger()
                ) as T
            }
        }
    }

    /**
     * Launchers are registered as field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    private val launchHealthConnectSetup =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only an explicit true CONNECTION_SUCCESS extra enables Health Connect. A null result
            // intent or a missing extra, for example after backing out of setup, falls to disable.
            if (it.data?.getBooleanExtra(CONNECTION_SUCCESS, false) == true) {
                viewModel.enableHealthConnect()
            } else {
                viewModel.disableHealthConnect()
            }
        }

    private val healthConnectPermissionsSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // After the user returns from the system permission screen, permissions are checked
            // again because they may have been changed there.
            viewModel.initialPermissionCheck()
        }

    private val suuntoActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code is ignored, so a cancelled or successful web flow both make the view
            // model re-read this connection.
            viewModel.updateConnectionState(ConnectionsType.SUUNTO)
        }

    private val garminConnectWebViewActivityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.updateConnectionState(ConnectionsType.GARMIN_CONNECT)
        }

    private val corosActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.updateConnectionState(ConnectionsType.COROS)
        }

    private val polarActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.updateConnectionState(ConnectionsType.POLAR)
        }

    private val amazfitActivityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewModel.updateConnectionState(ConnectionsType.AMAZFIT)
        }

    /**
     * FITBIT_URI is sent as the redirect target. After authorising, the browser returns to this
     * activity through onNewIntent with that URI as intent data.
     */
    private fun connectFitbit() {
        val fitbitObservable = fitbitManager.getFitbitAuthUriObservable(FITBIT_URI)

        // A failure is only logged, and the user gets no feedback.
        compositeDisposable.add(
            fitbitObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { openFitbitInChrome(Uri.parse(it)) },
                    { logD("Failed to get fitbit authentication uri from server") }
                )
        )
    }

    private fun disconnectAmazfit() {
        // Work runs on the io scheduler and the result is observed on the main thread, so
        // handleUIChange updates the view model from the UI thread.
        compositeDisposable.add(
            viewModel.disconnectAmazfit()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleUIChange(ConnectionsType.AMAZFIT) },
                    { logD("Failed to unlink amazfit", it) }
                )
        )
    }

    /**
     * The when expressions in handleWearableClicks have no else branch, so DevicesType has only
     * these four values. A new constant needs a branch here and in the dialog mappings.
     */
    private fun disconnectConfirmedClick(device: DevicesType) {
        when (device) {
            DevicesType.POLAR -> disconnectPolar()
            DevicesType.SUUNTO -> disconnectSuunto()
            DevicesType.COROS -> disconnectCoros()
            DevicesType.AMAZFIT -> disconnectAmazfit()
        }
    }

    private fun disconnectCoros() {
        compositeDisposable.add(
            viewModel.disconnectCoros()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleUIChange(ConnectionsType.COROS) },
                    { logD("Failed to unlink coros") }
                )
        )
    }

    private fun disconnectFitbit() {
        // The network disconnect runs only from the OK button. Cancel passes a null listener,
        // which just dismisses the dialog.
        RKAlertDialogBuilder(this).apply {
            setTitle(R.string.global_fitbit)
            setMessage(R.string.manage_disconnect_confirm_fitbit)
            setPositiveButton(ApiR.string.global_ok) { _, _ ->
                compositeDisposable.add(
                    fitbitManager.getFitbitDisconnectObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { handleFitbitConnectionUIChange() },
                            { logD("Failed to unlink fitbit") }
                        )
                )
            }
            setNegativeButton(ApiR.string.global_cancel, null)
            create().show()
        }
    }

    private fun disconnectPolar() {
        compositeDisposable.add(
            viewModel.disconnectPolar()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleUIChange(ConnectionsType.POLAR) },
                    { logD("Failed to unlink Polar") }
                )
        )
    }

    private fun disconnectSuunto() {
        compositeDisposable.add(
            viewModel.disconnectSuunto()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { handleUIChange(ConnectionsType.SUUNTO) },
                    { logD("Failed to unlink suunto") }
                )
        )
    }

    private fun fitbitClicked() {
        // The choice depends on the locally stored flag, not on a server check, so a stale flag
        // opens the wrong flow.
        if (preferenceManager.isConnectedToFitbit) {
            disconnectFitbit()
        } else {
            connectFitbit()
        }
    }

    private fun garminConnectClicked() {
        // The attribute is recorded before the email check, so taps blocked by a missing account
        // are counted too.
        analyticsTrackerDelegate.putAnalyticsAttribute(ACTION_TAKEN, "Garmin Connect")

        val email = RKPreferenceManager.getInstance(this).email
        // TextUtils.isEmpty treats null the same as "", so the dialog and early return cover both
        // a missing email and a blank one.
        if (TextUtils.isEmpty(email)) {
            with(RKAlertDialogBuilder(this)) {
                setTitle(R.string.settings_unsatisfiedDependencyAlertTitle)
                setMessage(R.string.settings_garminNoAccountMessage)
                setPositiveButton(ApiR.string.global_ok) { dialog, _ -> dialog.dismiss() }
                show()
            }
            return
        }

        // The path suffix is appended to webHost as is, and the connect and disconnect pages are
        // built by adding another segment to it.
        val url = AppEnvironmentProviderFactory.create(applicationContext).webHost + "garminAuth"

        // Both branches go through startGarminConnectWebView, so returning from either page
        // refreshes the GARMIN_CONNECT state.
        if (preferenceManager.isConnectedToGarmin) {
            with(RKAlertDialogBuilder(this)) {
                setTitle(R.string.global_garmin_connect)
                setMessage(R.string.manage_disconnect_confirm_with_training_garmin)
                setPositiveButton(ApiR.string.global_ok) { _, _ -> startGarminConnectWebView("$url/disconnectClient") }
                setNegativeButton(ApiR.string.global_cancel, null)
                create().show()
            }
        } else {
            startGarminConnectWebView("$url/connectClient")
        }
    }

    private fun handleClicks(selectedItem: ConnectionsUIData) {
        when (selectedItem) {
            is ConnectionsUIData.ConnectionItem -> {
                // Health Connect taps skip logCellPressed. Availability and connection are read at
                // tap time and are not cached.
                if (selectedItem.type == ConnectionsType.HEALTH_CONNECT) {
                    healthConnectClicked(
                        healthConnectProviderImpl.checkAvailability(),
                        healthConnectProviderImpl.isConnected()
                    )
                } else {
                    viewModel.logCellPressed(selectedItem)
                    onConnectionClicked(selectedItem.type)
                }
            }

            is ConnectionsUIData.DevicesItem -> {
                viewModel.logCellPressed(selectedItem)
                // Item kinds other than these two are ignored.
                pairAdditionalHardwareCellClicked()
            }

            else -> Unit
        }
    }

    private fun handleFitbitConnectionUIChange() {
        viewModel.updateConnectionState(ConnectionsType.FITBIT)
    }

    private fun handleUIChange(type: ConnectionsType) {
        viewModel.updateConnectionState(type)
    }

    /**
     * The connected flag comes from userSettings under the device's prefKey, and the page URL is
     * webHost plus the device's authUrl. Each device uses its own launcher, so the result callback
     * refreshes the matching ConnectionsType.
     */
    private fun handleWearableClicks(device: DevicesType) {
        val url = AppEnvironmentProviderFactory.create(applicationContext).webHost + device.authUrl
        val isConnected = userSettings.getBoolean(device.prefKey)
        val resultLauncher = when (device) {
            DevicesType.POLAR -> polarActivityResultLauncher
            DevicesType.SUUNTO -> suuntoActivityResultLauncher
            DevicesType.COROS -> corosActivityResultLauncher
            DevicesType.AMAZFIT -> amazfitActivityResultLauncher
        }
        val nameResource = when (device) {
            DevicesType.POLAR -> ConnectionsType.POLAR.nameResource
            DevicesType.SUUNTO -> ConnectionsType.SUUNTO.nameResource
            DevicesType.COROS -> ConnectionsType.COROS.nameResource
            DevicesType.AMAZFIT -> ConnectionsType.AMAZFIT.nameResource
        }

        if (isConnected) {
            // When the device is connected, the disconnect runs only after the dialog's OK,
            // through disconnectConfirmedClick.
            launchDisconnectDialog(
                disconnectConfirmedOnClick = { disconnectConfirmedClick(device) },
                deviceType = device
            )
        } else {
            launchConnectWebView(url, device, resultLauncher)
        }
    }

    private fun healthConnectClicked(availability: HealthConnectAvailability, isConnected: Boolean) {
        when (availability) {
            // With Health Connect not installed, the provider's settings intent is started without
            // a result callback, so the list refreshes only through later checks.
            HealthConnectAvailability.NOT_INSTALLED -> startActivity(healthConnectProviderImpl.getHealthConnectSettingsIntent())
            HealthConnectAvailability.INSTALLED -> {
                if (isConnected) {
                    RKAlertDialogBuilder(this).apply {
                        setTitle(R.string.disable_health_connect_title)
                        setMessage(getString(R.string.disable_health_connect_text))
                        // Disabling in the app does not revoke system permissions. The follow-up
                        // dialog offers the permission settings screen for that.
                        setPositiveButton(R.string.disable_title) { _, _ ->
                            viewModel.disconnectHealthConnect(true)
                            showHealthConnectPermissionsInfoDialog()
                        }
                        setNegativeButton(ApiR.string.global_cancel, null)
                        create().show()
                    }
                } else {
                    // When Health Connect is installed but not connected, setup goes through
                    // HealthConnectSetupActivity, and launchHealthConnectSetup enables or disables
                    // Health Connect from its result. Any other availability value is ignored.
                    val intent = Intent(this, HealthConnectSetupActivity::class.java)
                    launchHealthConnectSetup.launch(intent)
                }
            }

            else -> Unit
        }
    }

    private fun launchConnectWebView(
        url: String,
        deviceType: DevicesType,
        resultLauncher: ActivityResultLauncher<Intent>
    ) {
        val intent: Intent = ExternalDeviceWebActivity.getLaunchIntent(this, url, true, deviceType)
        resultLauncher.launch(intent)
    }

    /**
     * The caller passes the disconnect action as a lambda, so this method only picks the title and
     * message for the device and runs the action on OK.
     */
    private fun launchDisconnectDialog(
        disconnectConfirmedOnClick: () -> Unit,
        deviceType: DevicesType
    ) {
        val nameResource = when (deviceType) {
            DevicesType.POLAR -> ConnectionsType.POLAR.nameResource
            DevicesType.SUUNTO -> ConnectionsType.SUUNTO.nameResource
            DevicesType.COROS -> ConnectionsType.COROS.nameResource
            DevicesType.AMAZFIT -> ConnectionsType.AMAZFIT.nameResource
        }

        val messageResource = when (deviceType) {
            DevicesType.POLAR -> R.string.manage_disconnect_confirm_polar
            DevicesType.SUUNTO -> R.string.manage_disconnect_confirm_with_training_suunto
            DevicesType.COROS -> R.string.manage_disconnect_confirm_with_training_coros
            DevicesType.AMAZFIT -> R.string.manage_disconnect_confirm_amazfit
        }

        with(RKAlertDialogBuilder(this)) {
            setTitle(nameResource)
            setMessage(messageResource)
            setPositiveButton(ApiR.string.global_ok) { _, _ ->
                disconnectConfirmedOnClick()
            }
            setNegativeButton(ApiR.string.global_cancel, null)
            create().show()
        }
    }

    private fun observeHealthConnectSyncState() {
        lifecycleScope.launch {
            // repeatOnLifecycle cancels collection when the activity stops and restarts it on
            // start. The in-progress flag is therefore re-derived from the latest WorkInfo each
            // time the screen returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                HealthConnectModule.observeOnDemandHealthConnectRead(this@ManageConnectionsActivity).collect { workInfo ->
                    when (workInfo.state) {
                        // Non-terminal states mark the sync as in progress.
                        WorkInfo.State.ENQUEUED,
                        WorkInfo.State.RUNNING,
                        WorkInfo.State.BLOCKED -> viewModel.updateHealthConnectSyncInProgress(true)

                        // Terminal states clear the flag, whether the work succeeded or not.
                        WorkInfo.State.SUCCEEDED,
                        WorkInfo.State.FAILED,
                        WorkInfo.State.CANCELLED -> viewModel.updateHealthConnectSyncInProgress(false)
                    }
                }
            }
        }
    }

    private fun onConnectionClicked(connectionType: ConnectionsType) {
        when (connectionType) {
            ConnectionsType.GARMIN_CONNECT -> garminConnectClicked()
            ConnectionsType.FITBIT -> fitbitClicked()
            // A ConnectionsType is turned into a DevicesType through its clickEventName string.
            // Types not listed here do nothing on tap.
            ConnectionsType.COROS, ConnectionsType.SUUNTO,
            ConnectionsType.POLAR, ConnectionsType.AMAZFIT -> handleWearableClicks(device = DevicesType.fromString(connectionType.clickEventName))
            else -> Unit
        }
    }

    private fun openFitbitInChrome(uri: Uri) {
        // A fresh AutoDisposable is created for each launch.
        UIModule.inAppBrowser(this, AutoDisposable()).launch(uri.toString())
    }

    private fun pairAdditionalHardwareCellClicked() {
        startActivity(BleHrmDevicesActivity.newIntent(this))
        // The attribute is put after the devices screen has been started.
        analyticsTrackerDelegate.putAnalyticsAttribute(ACTION_TAKEN, "Devices")
    }

    /**
     * Sets the page's default analytics attributes: no action taken yet, plus the current link
     * state. The == true test maps both false and a null flag to NO.
     */
    private fun setupFitbitConnectionState() {
        val connected = preferenceManager.isConnectedToFitbit

        val attr = ImmutableMap.of(
            ACTION_TAKEN,
            NONE,
            FITBIT_CONNECTED,
            if (connected == true) YES else NO
        )
        analyticsTrackerDelegate.setDefaultAttributesWithMap(attr)
    }

    /**
     * Works like the Fitbit variant. Only the Garmin value is refreshed again in onResume.
     */
    private fun setupGarminConnectionState() {
        val connected = preferenceManager.isConnectedToGarmin

        val attr = ImmutableMap.of(
            ACTION_TAKEN,
            NONE,
            GARMIN_CONNECTED,
            if (connected == true) YES else NO
        )
        analyticsTrackerDelegate.setDefaultAttributesWithMap(attr)
    }

    private fun showHealthConnectPermissionsInfoDialog() {
        RKAlertDialogBuilder(this).apply {
            setTitle(R.string.health_connect_permissions_still_enabled_title)
            setMessage(R.string.health_connect_permissions_still_enabled_text)
            setPositiveButton(R.string.global_settings) { dialog, _ ->
                dialog.dismiss()
                // The settings launch is posted via window?.decorView so it runs on a later
                // main-thread pass after the dismiss. A null window means nothing launches.
                window?.decorView?.post {
                    healthConnectPermissionsSettingsLauncher.launch(healthConnectProviderImpl.getHealthConnectPermissionsSettingsIntent())
                }
            }
            setNegativeButton(ApiR.string.global_cancel, null)
            create().show()
        }
    }

    private fun startGarminConnectWebView(url: String) {
        val intent = GarminConnectWebViewActivity.startingIntent(this, url, true)
        // The result callback refreshes the GARMIN_CONNECT state for both the connect and
        // disconnect pages.
        garminConnectWebViewActivityLauncher.launch(intent)
    }

    /**
     * The view model flag blocks a second sync while one is running. If any permission in the full
     * set is missing, Health Connect is disabled instead of syncing.
     */
    private fun syncHealthConnect() = if (!viewModel.isHealthConnectSyncInProgress()) {
        lifecycleScope.launch {
            if (!healthConnectProviderImpl.hasAllPermissions(healthConnectPermissionsProvider.allPermissionsSet)) {
                viewModel.disableHealthConnect()
                return@launch
            }
            // The flag is set before starting work so repeated taps are ignored even before
            // WorkManager reports ENQUEUED.
            viewModel.updateHealthConnectSyncInProgress(true)
            when (healthConnectProviderImpl.hasBackgroundReadFeaturePermissionGranted()) {
                // With background read permission the read is scheduled as work, and
                // observeHealthConnectSyncState clears the flag when that work ends.
                true -> HealthConnectModule.scheduleOnDemandHealthConnectRead(this@ManageConnectionsActivity)
                // Otherwise the read runs directly, and the flag is cleared on both success and
                // error so the button never stays stuck.
                false -> compositeDisposable.add(
                    HealthConnectModule.runOnDemandHealthConnectRead(this@ManageConnectionsActivity)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { viewModel.updateHealthConnectSyncInProgress(false) },
                            { viewModel.updateHealthConnectSyncInProgress(false) }
                        )
                )
            }
        }
    } else Unit


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdgeSupport()
        // The permission check runs before the UI is built, so the first state the screen collects
        // already reflects the current permissions.
        viewModel.initialPermissionCheck()
        setContent {
            // The screen gets the list state from the view model, and callbacks for back (finish),
            // item taps and the sync action.
            ConnectionsListScreen(
                TextSource.ResourceId(R.string.global_appsServices),
                viewModel.getConnectionListUiState(),
                { finish() },
                { handleClicks(it) },
                { syncHealthConnect() }
            )
        }
        // The list is filled after setContent, and the composed screen picks up the state change.
        viewModel.initializeConnectionsList()
        setupGarminConnectionState()
        setupFitbitConnectionState()
        observeHealthConnectSyncState()
        // The launch intent is passed through onNewIntent, so a Fitbit redirect that creates a new
        // activity instance is handled the same as one delivered to an existing instance.
        onNewIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing here drops any Rx call still in flight.
        compositeDisposable.dispose()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only intents with data are handled. Because the test is contains, a data string that
        // starts with FITBIT_URI and carries extra query text still matches.
        if (intent.dataString != null) {
            urlString = intent.dataString
            if (urlString?.contains(FITBIT_URI) == true) {
                // The full data string, not just a parameter, is handed to the connect observable.
                // Success refreshes the FITBIT row.
                val fitbitObservable = fitbitManager.getFitbitConnectObservable(urlString!!)
                compositeDisposable.add(
                    fitbitObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { handleFitbitConnectionUIChange() },
                            { logD("Failed to link fitbit") }
                        ))
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The page is reported with PAGE_NAME and no loggable type.
        analyticsTrackerDelegate.onPause(this, Optional.of(PAGE_NAME), Optional.absent<LoggableType>())
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume because the Garmin web flow may have changed the link while
        // the activity was paused.
        analyticsTrackerDelegate.putAnalyticsAttribute(
            GARMIN_CONNECTED,
            if (preferenceManager.isConnectedToGarmin) YES else NO
        )
    }

    companion object {
        /**
         * Result extra key read by launchHealthConnectSetup. It is public so the setup activity
         * can set it.
         */
        const val CONNECTION_SUCCESS = "connectionSuccess"

        /**
         * Serves both as the redirect sent in connectFitbit and as the match string in
         * onNewIntent, so changing it affects both.
         */
        private const val FITBIT_URI = "rkfitbit://app.example/manageConnections"

        // analytics values
        private const val PAGE_NAME = "app.settings.connections"
        /**
         * Attribute keys and their None, Yes and No values are the ones passed to
         * analyticsTrackerDelegate.
         */
        private const val ACTION_TAKEN = "Action taken"
        private const val FITBIT_CONNECTED = "fitbitConnected"
        private const val GARMIN_CONNECTED = "garminConnected"
        private const val NONE = "None"
        private const val YES = "Yes"
        private const val NO = "No"
    }
}
