/*
 * Pairs one error key with its raw JSON description object.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.JsonObject

data class ErrorModel(
        val key: String,
        val description: JsonObject
)
