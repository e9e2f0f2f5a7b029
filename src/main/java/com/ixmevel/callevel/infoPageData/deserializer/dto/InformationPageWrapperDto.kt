/*
 * Unwraps the page found under the response's data key.
 */
package com.ixmevel.callevel.infoPageData.deserializer.dto

import com.google.gson.annotations.SerializedName

data class InformationPageWrapperDto(
    @SerializedName("data")
    val informationPage: InformationPageDto
)
