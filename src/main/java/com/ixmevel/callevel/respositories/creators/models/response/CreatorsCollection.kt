/*
 * Gson fills this response from JSON: a numeric result code, a list of creator payloads read from
 * the "data" key, plus an optional description and trace id.
 */
package com.ixmevel.callevel.respositories.creators.models.response

import com.ixmevel.callevel.respositories.creators.models.dto.CreatorPayloadDto
import com.google.gson.annotations.SerializedName

internal data class CreatorsCollection(
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("data")
    val payload: List<CreatorPayloadDto> = listOf(),
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("traceId")
    val traceId: String? = null
)
