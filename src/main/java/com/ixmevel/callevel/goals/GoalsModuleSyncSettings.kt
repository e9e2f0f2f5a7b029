package com.ixmevel.callevel.goals

import com.google.gson.JsonObject
import io.reactivex.Completable

/**
 * Receives the user's settings as a Gson JsonObject.
 */
interface GoalsModuleSyncSettings {
    fun setUserSettings(userSettings: JsonObject)

    /**
     * Sends the given user settings to the server.
     */
    fun pushUserSettings(userSettings: Map<String, Any>): Completable
}
