/*
 * Gson-mapped reply to a bulk image upload: a result code plus the list of picture ids.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.google.gson.annotations.SerializedName

data class BulkUploadImagesResponse(
    @SerializedName("data") val data: Data,
    @SerializedName("resultCode") val resultCode: Int
) {
    data class Data(
        @SerializedName("pictureIds") val pictureIds: List<String>
    )
}
