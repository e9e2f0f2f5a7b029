/*
 * Builds and maintains a Compose snapshot list of rows for a connections settings screen: section
 * headers, one connection cell per service and per app, and a hardware cell when the device has
 * Bluetooth LE. It also keeps each row's connected flags in step with the wearable toggles and
 * Health Connect status. initializeConnectionsList appends the rows. The update methods then find
 * ConnectionItem rows by type and swap in copies, so they change nothing until the list has been
 * filled or supplied through setConnectionListUiState. The Amazfit, Coros, Polar and Suunto
 * disconnect calls return Rx Singles that clear the matching toggle only after a subscriber gets a
 * validated success, while Health Connect changes go straight to the provider and the row.
 */
package com.ixmevel.callevel.settings.connections

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.core.network.response.WebServiceResponse
import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.core.WearablesConnectionState
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectAvailability
import com.ixmevel.callevel.healthconnect.healthConnect.HealthConnectProvider
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.model.ConnectionsType
import com.ixmevel.callevel.settings.connections.data.ConnectionsUIData
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * coDispatcher is used only by enableAutoSyncForEligibleDevice; every other method runs on the
 * caller's thread or on the default viewModelScope dispatcher.
 */
class ManageConnectionsViewModel(
    private val hasBluetoothLe: Boolean,
    private val healthConnectProviderImpl: HealthConnectProvider,
    private val rkWebService: RKWebService,
    private val wearablesConnectionState: WearablesConnectionState,
    private val eventLogger: EventLogger,
    private val coDispatcher: CoroutineDispatcher = Dispatchers.IO
) : ViewModel() {

    /**
     * Is a var because setConnectionListUiState can replace it; every builder and updater reads
     * this field at call time, so after a swap later updates touch only the new list.
     */
    private var connectionListUiState: SnapshotStateList<ConnectionsUIData> = mutableStateListOf()
    /**
     * Read whenever a Health Connect row is built, so changing it alone does not refresh any row;
     * updateHealthConnectSyncInProgress sets it and rebuilds the row together.
     */
    private val healthConnectSyncInProgressState = mutableStateOf(false)

    /**
     * Called only when hasBluetoothLe is true, and it appends a header followed by a single
     * DevicesItem.
     */
    private fun addHardwareSection() {
        val list = connectionListUiState
        list.add(ConnectionsUIData.SectionItem(com.ixmevel.callevel.ui.R.string.pair_additional_devices))
        list.add(
            ConnectionsUIData.DevicesItem(
                com.ixmevel.callevel.ui.R.string.manage_devices_hardware,
                com.ixmevel.callevel.ui.R.string.manage_connect_devices,
                com.ixmevel.callevel.pro.R.drawable.ic_stopwatch
            )
        )
    }

    /**
     * Both boolean arguments take the connection state, and the third is true only when the app is
     * connected and a sync is running; for example, connected with no sync gives (true, true,
     * false).
     */
    private fun addHealthConnectCell() {
        val list = connectionListUiState
        list.add(ConnectionsUIData.SectionItem(com.ixmevel.callevel.ui.R.string.manage_apps))
        ConnectionsType.getAllApps().forEach { item ->
            val isAppConnected: Boolean = isConnected(item)
            list.add(
                ConnectionsUIData.ConnectionItem(
                    item.nameResource,
                    item.connectionImage,
                    item,
                    isAppConnected,
                    isAppConnected,
                    isAppConnected && isHealthConnectSyncInProgress()
                )
            )
        }
    }

    /**
     * Service rows pass only the connected flag, so the remaining ConnectionItem parameters keep
     * their defaults.
     */
    private fun addManageDevicesSection() {
        val list = connectionListUiState
        val manageDevicesTitle = ConnectionsUIData.SectionItem(com.ixmevel.callevel.ui.R.string.manage_devices)
        list.add(manageDevicesTitle)

        ConnectionsType.getAllServices().forEach { item ->
            list.add(
                ConnectionsUIData.ConnectionItem(
                    item.nameResource,
                    item.connectionImage,
                    item,
                    isConnected(item)
                )
            )
        }
    }

    /**
     * Each wearable type reads its own toggle key; any type not listed here, such as DEVICES, is
     * reported as not connected.
     */
    private fun isConnected(connectionType: ConnectionsType) = when (connectionType) {
        ConnectionsType.GARMIN_CONNECT -> wearablesConnectionState.isToggledOn("garminAuth")
        ConnectionsType.FITBIT -> wearablesConnectionState.isToggledOn("fitbitAuth")
        ConnectionsType.SUUNTO -> wearablesConnectionState.isToggledOn("suuntoAuth")
        ConnectionsType.COROS -> wearablesConnectionState.isToggledOn("corosAuth")
        ConnectionsType.POLAR -> wearablesConnectionState.isToggledOn("polarAuth")
        // When Health Connect is NOT_INSTALLED the result is false without asking the provider for
        // its connection state.
        ConnectionsType.HEALTH_CONNECT -> if (healthConnectProviderImpl.checkAvailability() == HealthConnectAvailability.NOT_INSTALLED) {
            false
        } else {
            healthConnectProviderImpl.isConnected()
        }
        ConnectionsType.AMAZFIT -> wearablesConnectionState.isToggledOn("amazfitAuth")
        else -> false
    }

    private fun logHealthConnectDisconnected() {
        val eventAndProperties: EventNameAndProperties = ActionEventNameAndProperties.AndroidHealthConnected(false)
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    private fun logItemPressed(connectionsType: ConnectionsType) {
        val eventAndProperties: EventNameAndProperties = ActionEventNameAndProperties.AppsAndDevicesSettingPressed(connectionsType.clickEventName)
        eventLogger.logEventExternal(eventAndProperties.name, eventAndProperties.properties)
    }

    private fun setHealthConnectSyncInProgress(isInProgress: Boolean) {
        healthConnectSyncInProgressState.value = isInProgress
    }

    /**
     * Every HEALTH_CONNECT ConnectionItem is replaced through an index assignment, so observers of
     * the snapshot list see the change; a list with no such row is left untouched. The returned
     * list is the same live list, and the shown callers ignore it.
     */
    private fun updateHealthConnectState(isHealthConnectConnected: Boolean): List<ConnectionsUIData> {
        for (i in connectionListUiState.indices) {
            if (connectionListUiState[i] is ConnectionsUIData.ConnectionItem && (connectionListUiState[i] as ConnectionsUIData.ConnectionItem).type == ConnectionsType.HEALTH_CONNECT) {
                val item = connectionListUiState[i] as ConnectionsUIData.ConnectionItem
                // Destructuring takes the first two constructor components and passes them back
                // unchanged to the copy.
                val (nameResource, connectionImage) = item

                connectionListUiState[i] = item.copy(
                    nameResource,
                    connectionImage,
                    item.type,
                    isHealthConnectConnected,
                    isHealthConnectConnected,
                    isHealthConnectConnected && isHealthConnectSyncInProgress()
                )
            }
        }
        return connectionListUiState
    }

    // Disable Auto Sync
    fun disableAutoSyncForDevice(connectionType: ConnectionsType) {
        // A null key means the type has no auto-sync preference, so nothing is disabled.
        val wearableServicePreferenceConnection = connectionType.connectionTypeToWearablePreferenceKeyOrNull()
        wearableServicePreferenceConnection?.let {
            wearablesConnectionState.disableAutoSyncForDevice(wearableServicePreferenceConnection)
        }
    }

    // Disable Health Connect
    fun disableHealthConnect() {
        // The sync flag is cleared first so the rebuilt row computes its in-progress flag as
        // false.
        setHealthConnectSyncInProgress(false)
        healthConnectProviderImpl.setConnectionState(false)
        updateHealthConnectState(false)
    }

    /**
     * Nothing runs until subscribed; if the request or validation fails, the error reaches the
     * subscriber and the toggle stays as it was.
     */
    fun disconnectAmazfit(): Single<WebServiceResponse> {
        return rkWebService.disconnectAmazfit()
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .doOnSuccess {
                logD("Successfully unlinked Amazfit")
                wearablesConnectionState.updateToggledState("amazfitAuth", false)
            }
    }

    fun disconnectCoros(): Single<WebServiceResponse> {
        return rkWebService.disconnectCoros()
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .doOnSuccess {
                logD("Successfully unlinked coros")
                // Coros also disables its training-plan sync key before its toggle is cleared.
                wearablesConnectionState.disableAutoSyncForDevice("syncTrainingPlansToCoros")
                wearablesConnectionState.updateToggledState("corosAuth", false)
            }
    }

    /**
     * The press event is optional, but the disconnection event is always logged after the state
     * change.
     */
    fun disconnectHealthConnect(logPressEvent: Boolean) {
        disableHealthConnect()
        if (logPressEvent) {
            val connectionType = ConnectionsType.HEALTH_CONNECT
            logItemPressed(connectionType)
        }
        logHealthConnectDisconnected()
    }

    fun disconnectPolar(): Single<WebServiceResponse> {
        return rkWebService.disconnectPolar()
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .doOnSuccess {
                logD("Successfully unlinked Polar")
                wearablesConnectionState.updateToggledState("polarAuth", false)
            }
    }

    fun disconnectSuunto(): Single<WebServiceResponse> {
        return rkWebService.disconnectSuunto()
            .flatMap(WebServiceUtil.webResultValidationSingle())
            .doOnSuccess {
                logD("Successfully unlinked suunto")
                // Like Coros, Suunto disables its training-plan sync key before clearing its
                // toggle.
                wearablesConnectionState.disableAutoSyncForDevice("syncTrainingPlansToSuunto")
                wearablesConnectionState.updateToggledState("suuntoAuth", false)
            }
    }

    // Auto Sync
    fun enableAutoSyncForEligibleDevice() {
        // Runs on coDispatcher inside viewModelScope, so the work is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch(coDispatcher) {
            wearablesConnectionState.enableAutoSyncForEligibleDevices()
        }
    }

    // Health Connect
    fun enableHealthConnect() {
        // Logs the press first, then follows the same steps as disableHealthConnect with the state
        // set to true.
        logItemPressed(ConnectionsType.HEALTH_CONNECT)
        setHealthConnectSyncInProgress(false)
        healthConnectProviderImpl.setConnectionState(true)
        updateHealthConnectState(true)
    }

    /**
     * Returns the live list itself, so UI that reads it sees later in-place row replacements.
     */
    fun getConnectionListUiState(): SnapshotStateList<ConnectionsUIData> {
        return connectionListUiState
    }

    // Initial Permission Check
    fun initialPermissionCheck() {
        // Launched on viewModelScope's default dispatcher; the row is refreshed with whatever
        // status the provider returns after its check.
        viewModelScope.launch {
            val isHealthConnectConnected = healthConnectProviderImpl.checkAndUpdateConnectionStatus()
            updateHealthConnectState(isHealthConnectConnected)
        }
    }

    /**
     * Appends in this order: services, then hardware, then apps. Nothing clears the list first, so
     * a second call adds every row again.
     */
    fun initializeConnectionsList() {
        addManageDevicesSection()
        if (hasBluetoothLe) {
            addHardwareSection()
        }
        addHealthConnectCell()
    }

    fun isHealthConnectSyncInProgress(): Boolean {
        return healthConnectSyncInProgressState.value
    }

    /**
     * Any other row kind, such as a SectionItem header, logs nothing.
     */
    fun logCellPressed(selectedItem: ConnectionsUIData) {
        when (selectedItem) {
            is ConnectionsUIData.ConnectionItem -> logItemPressed(selectedItem.type)
            is ConnectionsUIData.DevicesItem -> logItemPressed(ConnectionsType.DEVICES)
            else -> {} // Do nothing
        }
    }

    // Set Connection List UI State
    fun setConnectionListUiState(connectionListUiState: SnapshotStateList<ConnectionsUIData>) {
        this.connectionListUiState = connectionListUiState
    }

    // Update Connection State
    fun updateConnectionState(connectionType: ConnectionsType) {
        // Each matching row's state is read again from the wearable toggles or the provider. A
        // connected result starts auto-sync for all eligible devices asynchronously, while a
        // disconnected one disables auto-sync only for this type.
        for (i in connectionListUiState.indices) {
            if (connectionListUiState[i] is ConnectionsUIData.ConnectionItem && (connectionListUiState[i] as ConnectionsUIData.ConnectionItem).type == connectionType) {
                val item = connectionListUiState[i] as ConnectionsUIData.ConnectionItem
                val isConnected = isConnected(item.type)

                if (isConnected) {
                    // Enable auto sync
                    enableAutoSyncForEligibleDevice()
                } else {
                    // Disable auto sync
                    disableAutoSyncForDevice(connectionType)
                }

                val (nameResource, connectionImage) = item
                // The second and third flags can be true only for Health Connect; a connected
                // Garmin row, for example, becomes (true, false, false).
                connectionListUiState[i] = item.copy(
                    nameResource,
                    connectionImage,
                    item.type,
                    isConnected,
                    connectionType == ConnectionsType.HEALTH_CONNECT && isConnected,
                    connectionType == ConnectionsType.HEALTH_CONNECT && isConnected && isHealthConnectSyncInProgress()
                )
            }
        }
    }

    fun updateHealthConnectSyncInProgress(isInProgress: Boolean) {
        setHealthConnectSyncInProgress(isInProgress)
        // The connection state is queried again rather than reusing the row's value, so a stale
        // row is corrected along with the sync flag.
        updateHealthConnectState(isConnected(ConnectionsType.HEALTH_CONNECT))
    }
}
