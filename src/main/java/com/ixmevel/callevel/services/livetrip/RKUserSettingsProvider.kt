/*
 * Source of the user's settings as a Gson JsonObject.
 */
package com.ixmevel.callevel.services.livetrip

import com.google.gson.JsonObject

interface RKUserSettingsProvider {
    val userSettings: JsonObject
}
