/*
 * Maps each TrainingWearable to its name string resource, its attribution logo drawable and its
 * auto-sync preference key. Each `when` is an exhaustive expression over GARMIN, COROS and SUUNTO,
 * so a new wearable must be added to all three getters before the code compiles.
 */
package com.ixmevel.callevel.training.extensions

import com.ixmevel.callevel.training.R
import com.ixmevel.callevel.training.utils.TrainingWearable

internal val TrainingWearable.namResId: Int
    get() {
        return when (this) {
            TrainingWearable.GARMIN -> R.string.global_garmin_connect
            TrainingWearable.COROS -> R.string.global_coros
            TrainingWearable.SUUNTO -> R.string.global_suunto
        }
    }

val TrainingWearable.attributionLogoResId: Int
    get() {
        return when (this) {
            TrainingWearable.GARMIN -> R.drawable.ic_garmin_logo
            TrainingWearable.COROS -> R.drawable.ic_coros_logo
            TrainingWearable.SUUNTO -> R.drawable.ic_suunto_logo
        }
    }

/**
 * These keys are literal strings, so renaming one points reads at a different stored preference.
 */
val TrainingWearable.autoSyncPreferenceKey: String
    get() {
        return when (this) {
            TrainingWearable.GARMIN -> "syncTrainingPlansToGarmin"
            TrainingWearable.COROS -> "syncTrainingPlansToCoros"
            TrainingWearable.SUUNTO -> "syncTrainingPlansToSuunto"
        }
    }
