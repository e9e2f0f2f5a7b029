/*
 * Holds response metadata. Gson builds it only through MetadataModelDeserializer, because of the
 * JsonAdapter annotation.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(MetadataModelDeserializer::class)
data class MetadataModel(
        val status: Int,
        val timestamp: String,
        val errors: List<ErrorModel>
)
