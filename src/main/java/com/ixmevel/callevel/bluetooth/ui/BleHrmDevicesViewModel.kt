/*
 * Turns events from a screen listing Bluetooth heart rate monitors into device-list events, and
 * drives scanning and connecting through the connector. init subscribes to view events, and
 * processViewEvent routes each one to loading, scanning, connecting or analytics. Every device
 * that is loaded or scanned gets, once per address, subscriptions to its state and
 * connection-result streams, and these feed DeviceStateChanged events. A Success result stores the
 * device as the last paired one. All output goes through viewModelEvents, which replays nothing,
 * so the view must subscribe before sending events.
 */
package com.ixmevel.callevel.bluetooth.ui

import androidx.lifecycle.ViewModel
import com.ixmevel.callevel.bluetooth.BleDeviceConnectionResult
import com.ixmevel.callevel.bluetooth.BleDeviceConnectionState
import com.ixmevel.callevel.bluetooth.BleHrmAutoConnectionStateTracker
import com.ixmevel.callevel.bluetooth.BleHrmDevice
import com.ixmevel.callevel.bluetooth.BleHrmDeviceConnector
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.Collections

class BleHrmDevicesViewModel(
    private val bleHrmDeviceConnector: BleHrmDeviceConnector,
    private val autoConnectionStateTracker: BleHrmAutoConnectionStateTracker,
    private val eventLogger: EventLogger
) : ViewModel() {

    companion object {
        private val TAG = BleHrmDevicesViewModel::class.java.simpleName
        private const val LOG_LOCATION = "Settings - Devices & Hardware Manual Pairing"
    }

    /**
     * buttonType is the label sent as the button property of the screen's button-pressed analytics
     * event.
     */
    enum class CTA(
        val buttonType: String
    ) {
        BACK("Back"),
        SEARCH_DEVICES("Search Devices")
    }

    /**
     * The scan subscription is kept outside disposables so a scan can be stopped or restarted
     * without cancelling the per-device subscriptions.
     */
    private var scanDisposable: Disposable? = null
    private val viewModelEventRelay: PublishRelay<BleHrmDevicesViewModelEvent> = PublishRelay.create()
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * This is synchronized because doAfterNext runs before observeOn, on the scanner's emitting
     * thread, while loadDevices adds addresses on the view-event thread.
     */
    private val observedDeviceAddresses: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    val viewModelEvents: Observable<BleHrmDevicesViewModelEvent> = viewModelEventRelay

    /**
     * Each call adds another subscription to disposables, and each subscription handles every view
     * event it receives.
     */
    fun init(viewEvents: Observable<BleHrmDevicesViewEvent>) {
        disposables.add(
            viewEvents.subscribe(
                { viewEvent -> processViewEvent(viewEvent) },
                { LogUtil.e(TAG, "Error in view event subscription") }
            )
        )
    }

    /**
     * An address not in the connector's current list does nothing. Pairing is logged and scanning
     * stopped only when the device is disconnected, but toggleConnection runs in every state.
     */
    private fun deviceClicked(macAddress: String) {
        val deviceInfo = bleHrmDeviceConnector.getAvailableDevices().firstOrNull { it.macAddress == macAddress }
        deviceInfo?.let {
            if (deviceInfo.currentState == BleDeviceConnectionState.DISCONNECTED) {
                logConnectionRequest(deviceInfo.name)
                stopScanning()
            }
            bleHrmDeviceConnector.toggleConnection(deviceInfo.macAddress)
        }
    }

    /**
     * doOnTerminate sends StopScanning when the scan completes or fails. doAfterNext sets up
     * device subscriptions after each item is passed on, and duplicate scan hits are filtered in
     * observeConnectionState.
     */
    private fun startScanning() {
        val obs = bleHrmDeviceConnector.startScanning()
            .doOnTerminate { stopScanning() }
            .doAfterNext { deviceInfo ->
                observeConnectionState(deviceInfo)
            }
            .map { deviceInfo -> mapDeviceState(deviceInfo) }
            .observeOn(AndroidSchedulers.mainThread())
        // Disposing the old scan first keeps a second search from running two scans. Disposal does
        // not trigger doOnTerminate, so a restart sends no StopScanning.
        scanDisposable?.dispose()
        scanDisposable = obs.subscribe(
            { deviceItemState -> viewModelEventRelay.accept(BleHrmDevicesViewModelEvent.DeviceScanned(deviceItemState)) },
            { error -> LogUtil.e(TAG, "Error in start scanning subscription", error)}
        )
    }

    /**
     * StopScanning is sent even when no scan is active or the scan is already disposed.
     */
    private fun stopScanning() {
        scanDisposable?.dispose()
        viewModelEventRelay.accept(BleHrmDevicesViewModelEvent.StopScanning)
    }

    private fun observeConnectionState(device: BleHrmDevice) {
        // A false result means the address is already observed, so each address is subscribed at
        // most once. The set is never cleared.
        if (!observedDeviceAddresses.add(device.macAddress)) return
        // The emitted state value is ignored, and the item is rebuilt from device.currentState.
        disposables.add(
            device.getStateObservable()
                .doOnNext { state -> LogUtil.d(TAG, "${state.description} - ${device.macAddress}") }
                .subscribe(
                    { state ->
                        viewModelEventRelay.accept(
                            BleHrmDevicesViewModelEvent.DeviceStateChanged(
                                mapDeviceState(device, connectionResult = BleDeviceConnectionResult.Idle)
                            )
                        )
                    },
                    { error -> LogUtil.e(TAG, "Error in device state subscription", error) }
                )
        )
        // Connection results go only to checkConnectionResult and are never forwarded to the view.
        disposables.add(
            device.getConnectionResultObservable()
                .doOnNext { connectResult -> LogUtil.d(TAG, "Connection Result: $connectResult - ${device.macAddress}") }
                .subscribe(
                    { connectResult ->
                        checkConnectionResult(device, connectResult)
                    },
                    { error -> LogUtil.e(TAG, "Error in device connection result subscription", error) }
                )
        )
    }

    private fun checkConnectionResult(
        deviceInfo: BleHrmDevice,
        connectionResult: BleDeviceConnectionResult
    ) {
        // Any result other than Success is only logged by the debug line above.
        if (connectionResult == BleDeviceConnectionResult.Success) {
            autoConnectionStateTracker.setLastPairedDeviceAddress(deviceInfo.macAddress)
            logConnectionCompleted(deviceInfo.name)
        }
    }

    private fun loadDevices() {
        // Ordered by connection state, devices with the same state ordered by name
        val deviceInfoList = bleHrmDeviceConnector.getAvailableDevices()
            .sortedBy { it.name }
            .sortedBy { it.currentState }
        // sortedBy is stable, so the later sort by state keeps the name order within each state.
        // For example, Zed and Amy in one state and Bob in an earlier state come out as Bob, Amy,
        // Zed.
        deviceInfoList.forEach { device ->
            observeConnectionState(device)
        }
        viewModelEventRelay.accept(BleHrmDevicesViewModelEvent.DevicesLoaded(deviceInfoList.map { mapDeviceState(it) }))
    }

    /**
     * Every caller passes Idle or uses this default, so emitted items always carry an Idle
     * connection result.
     */
    private fun mapDeviceState(
        deviceInfo: BleHrmDevice,
        connectionResult: BleDeviceConnectionResult = BleDeviceConnectionResult.Idle
    ): BleHrmDeviceItemState {
        return BleHrmDeviceItemState(deviceInfo.name, deviceInfo.macAddress, deviceInfo.currentState, connectionResult)
    }

    private fun processViewEvent(viewEvent: BleHrmDevicesViewEvent) {
        when (viewEvent) {
            is BleHrmDevicesViewEvent.ViewCreated -> {
                loadDevices()
                logViewEvent()
            }
            is BleHrmDevicesViewEvent.SearchButtonClicked -> {
                startScanning()
                logCTAEvent(CTA.SEARCH_DEVICES)
            }
            is BleHrmDevicesViewEvent.DeviceCellClicked -> deviceClicked(viewEvent.deviceInfo.macAddress)
            is BleHrmDevicesViewEvent.BackButtonClicked -> logCTAEvent(CTA.BACK)
        }
    }

    /**
     * with exposes the event object's name and properties to logEventExternal.
     */
    private fun logCTAEvent(cta: CTA) {
        with(
            ActionEventNameAndProperties.DevicesAndHardwareConnectionScreenButtonPressed(
                cta.buttonType
            )
        ) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logViewEvent() {
        with(
            ViewEventNameAndProperties.DevicesAndHardwareConnectionScreenViewed()
        ) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * LOG_LOCATION tags the pairing events from this screen.
     */
    private fun logConnectionCompleted(deviceName: String) {
        with(
            ActionEventNameAndProperties.BluetoothDevicePairingCompleted(
                deviceName,
                LOG_LOCATION
            )
        ) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    private fun logConnectionRequest(deviceName: String) {
        with(
            ActionEventNameAndProperties.BluetoothDevicePairingInitiated(
                deviceName,
                LOG_LOCATION
            )
        ) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    override fun onCleared() {
        // The scan subscription is not in disposables, so it needs its own dispose.
        scanDisposable?.dispose()
        disposables.dispose()
        super.onCleared()
    }
}
