package com.ixmevel.callevel.goals

import com.google.gson.JsonObject

/**
 * Receives the user's settings as a Gson JsonObject.
 */
interface GoalsModuleSyncSettings {
    fun setUserSettings(userSettings: JsonObject)
}
