/*
 * Holds one error entry: its key and its raw JSON description.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.JsonObject

data class ErrorModel constructor(private val key: String, private val description: JsonObject)
