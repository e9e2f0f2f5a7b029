package com.ixmevel.callevel.training

import io.reactivex.Completable

/**
 * Pushes changed user settings (for example "syncTrainingPlansToGarmin") to the server.
 */
interface TrainingModuleSyncSettings {
    fun pushUserSettings(userSettings: Map<String, Any>): Completable
}
