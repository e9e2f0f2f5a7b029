/*
 * Models one page of associations: DTOs, a result code and a cursor; Gson parses it with the
 * deserializer named on the class.
 */
package com.ixmevel.callevel.runninggroups.features.associations.network.response

import com.ixmevel.callevel.runninggroups.features.associations.data.dto.AssociationDTO
import com.ixmevel.callevel.runninggroups.features.associations.network.deserializer.AssociationResponseDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(AssociationResponseDeserializer::class)
data class AssociationsResponse(
    val data: List<AssociationDTO>,
    val cursor: Cursor,
    val resultCode: Int
) {
    /**
     * Either end may be null, so Kotlin forces a check before use.
     */
    data class Cursor(
        val prev: String?,
        val next: String?
    )
}
