/*
 * Response metadata, which Gson builds through MetadataModelDeserializer rather than by
 * reflection.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(MetadataModelDeserializer::class)
data class MetadataModel(private val status: Int, private val timestamp: String, private val errors: List<ErrorModel>)
