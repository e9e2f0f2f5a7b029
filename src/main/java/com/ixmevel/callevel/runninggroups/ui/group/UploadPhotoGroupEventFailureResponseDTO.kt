/*
 * Shape of the error response body. Each SerializedName matches its property name, fixing the JSON
 * keys.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.google.gson.annotations.SerializedName

data class UploadPhotoGroupEventFailureResponseDTO(
        @SerializedName("resultCode")
        val resultCode: Int,
        @SerializedName("description")
        val description: String,
        @SerializedName("metadata")
        val metadata: MetadataModel
)
