package com.ixmevel.callevel.training

import com.ixmevel.callevel.core.database.SQLDatabase

/** What the training module takes from the app: its database, intent keys and settings sync. */
interface TrainingModuleDependenciesProvider {
    val database: SQLDatabase
    val tripDeletedIntentKey: String
    val tripUuidIntentKey: String

    fun getSyncSettings(): TrainingModuleSyncSettings
}
