/*
 * Parses the image-upload reply: "resultCode" sits at the top level, beside a nested "data" object
 * holding the "pictureId" string.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.google.gson.annotations.SerializedName

data class UploadImageResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("resultCode")
    val resultCode: Int
) {
    data class Data(
        @SerializedName("pictureId")
        val pictureId: String
    )
}
