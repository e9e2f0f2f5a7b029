/*
 * Backs a settings screen of per-wearable training-plan sync toggles. initialize fills a Compose
 * snapshot list with one cell per TrainingWearable entry, using enabled devices and per-device
 * sync flags from UserSettings. updateStateAndSync flips the stored flag, refreshes that device's
 * cell from settings and pushes the change to the server through TrainingModuleSyncSettings. For
 * Garmin without the garminTraining preference, it emits GoToGarminSSOPage on the event flow
 * instead of syncing. listenForGarminTrainingPrefChange watches that preference so that turning it
 * on turns Garmin sync on; its subscription lives in disposable, which onCleared clears.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.weekly.settings.devices

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.training.TrainingModuleSyncSettings
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable.WearableCellData
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable.getSyncAnalyticsName
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable.getSyncSettingsKey
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable.getSyncSettingsSubtitle
import com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable.getSyncSettingsTitle
import com.ixmevel.callevel.training.utils.TrainingWearable

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class DevicesSyncSettingsViewModel(
    private val userSettings: UserSettings,
    private val eventLogger: EventLogger,
    private val syncSettings: TrainingModuleSyncSettings
) : ViewModel() {
    /**
     * Holds the subscriptions made by listenForGarminTrainingPrefChange; onCleared clears it.
     */
    val disposable = CompositeDisposable()
    /**
     * After initialize, holds one cell per TrainingWearable entry in entry order; initialize only
     * appends, so a second call adds a second set of cells.
     */
    var wearableSyncCellData: SnapshotStateList<WearableCellData> = mutableStateListOf()

    /**
     * A default MutableSharedFlow keeps no replay, so an event emitted while nothing collects is
     * not delivered to a later collector.
     */
    private val _event = MutableSharedFlow<DeviceSyncEvent>()
    val event: SharedFlow<DeviceSyncEvent> = _event

    fun initialize() {
        // isEnabled comes from this device set, while isSyncEnabled is read separately from each
        // device's sync settings key.
        val enableDevices = TrainingWearable.enabledDevices(userSettings)
        TrainingWearable.entries.forEach { device: TrainingWearable ->
            val wearableCellData = WearableCellData(
                title = getSyncSettingsTitle(device),
                subTitle = getSyncSettingsSubtitle(device),
                isEnabled = enableDevices.contains(device),
                isSyncEnabled = userSettings.getBoolean(getSyncSettingsKey(device)),
                trainingWearableType = device
            )
            wearableSyncCellData.add(wearableCellData)
        }
    }

    /**
     * Writes the flag locally and refreshes the Garmin cell before the push is subscribed, so the
     * toggle shows on at once; the caller supplies subscribeOn.
     */
    private fun authorizeGarminTrainingSync(): Completable {
        userSettings.setBoolean("syncTrainingPlansToGarmin", true)
        val syncUpdates = mapOf("syncTrainingPlansToGarmin" to true)
        updateConnectionState(TrainingWearable.GARMIN)
        return syncSettings.pushUserSettings(syncUpdates).observeOn(AndroidSchedulers.mainThread()).doOnError {
            updateConnectionState(TrainingWearable.GARMIN)
            logE("Sync of user settings to the server failed.", it)
        }
    }

    /**
     * Replaces the element with a copy instead of changing it, so the snapshot list registers the
     * write and Compose recomposes; writing by index keeps the list size unchanged during the
     * loop.
     */
    private fun updateConnectionState(trainingWearable: TrainingWearable) {
        wearableSyncCellData.forEachIndexed { index, wearableCellData ->
            if (wearableCellData.trainingWearableType == trainingWearable) {
                wearableSyncCellData[index] = wearableCellData.copy(
                    isSyncEnabled = userSettings.getBoolean(
                        getSyncSettingsKey(trainingWearable)
                    )
                )
            }
        }
    }

    /**
     * Each call adds another subscription to disposable, so calling it twice handles each change
     * twice.
     */
    fun listenForGarminTrainingPrefChange() {
        disposable.add(
            userSettings.getBooleanObservableForKey("garminTraining")
                .subscribe(
                    { handleGarminTrainingPreferenceChanged() },
                    { logE("Error getting preferences updates ") }
                )
        )
    }

    /**
     * The result is only passed to a logging observer and not stored here; errors are logged under
     * TAG.
     */
    private fun getThirdPartyConnections() {
        syncSettings.thirdPartyConnections
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                RxUtils.LogErrorObserver(TAG, "Error getting third party connections")
            )
    }

    /**
     * When the Garmin Training preference changes and is enabled, turn on the training plan sync automatically.
     */
    private fun handleGarminTrainingPreferenceChanged() {
        // A missing key counts as false, and only an enabled value acts; turning the preference
        // off leaves the stored sync flag as it is.
        if (userSettings.getBoolean("garminTraining", false)) {
            authorizeGarminTrainingSync()
                .subscribeOn(Schedulers.io())
                .subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error syncing training plans to garmin after setting changed"))
        }
    }

    /**
     * A non-empty auth token is taken as the logged-in check.
     */
    fun updateWearableConnections() {
        // Only get third party connections if user is logged in
        if (userSettings.getString("PrefRkAuthToken", "").isNotEmpty()) {
            getThirdPartyConnections()
        }
    }

    fun logViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.AdaptiveEnrolledFullPlanDeviceSyncSettingsViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    /**
     * The event carries the device's analytics name, so each wearable is reported separately.
     */
    private fun logTogglePressedEvent(trainingWearable: TrainingWearable) {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.AdaptiveEnrolledFullPlanDeviceSyncSettingsClicked(trainingWearable.getSyncAnalyticsName())
        eventLogger.logEventExternal(event.name, event.properties)
    }

    private fun startWearableTrainingPlanSync(
        trainingWearable: TrainingWearable,
        enable: Boolean
    ): Completable {
        // Holds exactly one key for the chosen device, matching the setting written locally.
        val syncUpdates = mutableMapOf<String, Boolean>()
        when (trainingWearable) {
            TrainingWearable.GARMIN -> {
                if (userSettings.getBoolean("garminTraining")) {
                    userSettings.setBoolean("syncTrainingPlansToGarmin", enable)
                    syncUpdates["syncTrainingPlansToGarmin"] = enable
                    updateConnectionState(TrainingWearable.GARMIN)
                } else {
                    // Example: tapping Garmin with garminTraining false writes no flag and pushes
                    // nothing; the screen gets GoToGarminSSOPage and the caller's observer sees an
                    // immediate completion.
                    viewModelScope.launch {
                        _event.emit(DeviceSyncEvent.GoToGarminSSOPage)
                    }
                    return Completable.complete()
                }
            }

            TrainingWearable.SUUNTO -> {
                userSettings.setBoolean("syncTrainingPlansToSuunto", enable)
                syncUpdates["syncTrainingPlansToSuunto"] = enable
                updateConnectionState(TrainingWearable.SUUNTO)
            }

            TrainingWearable.COROS -> {
                userSettings.setBoolean("syncTrainingPlansToCoros", enable)
                syncUpdates["syncTrainingPlansToCoros"] = enable
                updateConnectionState(TrainingWearable.COROS)
            }
        }
        // The push runs on the io scheduler, and its result is delivered on the main thread, where
        // updateConnectionState touches the snapshot list.
        return syncSettings.pushUserSettings(syncUpdates)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError {
                // Re-reads the cell from settings; the locally written flag is not reverted here.
                updateConnectionState(trainingWearable)
                logE("Sync of user settings to the server failed.", it)
            }
    }

    fun updateStateAndSync(trainingWearable: TrainingWearable){
        logTogglePressedEvent(trainingWearable)
        // The new value is the opposite of the stored flag: stored true gives enable false, and a
        // missing key gives enable true.
        startWearableTrainingPlanSync(
            trainingWearable,
            !userSettings.getBoolean(
                getSyncSettingsKey(trainingWearable)
            )
        ).subscribe(RxUtils.LogErrorObserver<Any>(TAG, "Error setting training sync"))
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    companion object {
        private val TAG = DevicesSyncSettingsViewModel::class.java.simpleName
    }
}
