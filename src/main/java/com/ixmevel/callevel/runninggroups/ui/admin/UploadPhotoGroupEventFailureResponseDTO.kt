/*
 * Error body of a failed upload, holding a result code, a message and structured metadata.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.google.gson.annotations.SerializedName

data class UploadPhotoGroupEventFailureResponseDTO(

    @SerializedName("resultCode")
    val resultCode: Int,

    @SerializedName("description")
    val description: String,

    @SerializedName("metadata")
    val metadata: MetadataModel

)
