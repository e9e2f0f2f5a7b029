package com.ixmevel.callevel.training.adaptiveWorkout.weekly.model.wearable

import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.extensions.autoSyncPreferenceKey
import com.ixmevel.callevel.training.extensions.namResId
import com.ixmevel.callevel.training.utils.TrainingWearable

/**
 * One wearable's row in the training plan's device sync settings: its name and what it syncs
 * (string resources), whether the wearable is connected and whether plans sync to it.
 */
data class WearableCellData(
    val title: Int,
    val subTitle: Int,
    val isEnabled: Boolean,
    val isSyncEnabled: Boolean,
    val trainingWearableType: TrainingWearable
)

fun getSyncSettingsTitle(device: TrainingWearable): Int = device.namResId

fun getSyncSettingsSubtitle(device: TrainingWearable): Int =
    when (device) {
        TrainingWearable.GARMIN -> R.string.training_sync_plan_to_garmin
        TrainingWearable.COROS -> R.string.training_sync_plan_to_coros
        TrainingWearable.SUUNTO -> R.string.training_sync_plan_to_suunto
    }

/** The user setting that turns the plan's sync to the wearable on. */
fun getSyncSettingsKey(device: TrainingWearable): String = device.autoSyncPreferenceKey

/** The wearable's name in the sync settings' analytics. */
fun TrainingWearable.getSyncAnalyticsName(): String =
    when (this) {
        TrainingWearable.GARMIN -> "Garmin"
        TrainingWearable.COROS -> "COROS"
        TrainingWearable.SUUNTO -> "Suunto"
    }
