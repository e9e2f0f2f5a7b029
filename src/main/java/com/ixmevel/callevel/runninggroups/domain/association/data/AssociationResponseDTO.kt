/*
 * Holds one page of associations with its cursor and result code; Gson builds it through the named
 * deserializer.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RunningGroupAssociationResponseDTODeserializer::class)
internal data class AssociationResponseDTO(
    val data: List<AssociationDTO>,
    val cursor: CursorResponse,
    val resultCode: Int
)
