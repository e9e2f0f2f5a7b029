/*
 * Gson-mapped reply to a group status change, carrying the result code and the affected user's
 * uuid, numeric id and join type.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.google.gson.annotations.SerializedName

data class GroupStatusUpdateResponse(
    @SerializedName("data")
    val data: Data,
    @SerializedName("resultCode")
    val resultCode: Int
) {
    data class Data(
        @SerializedName("userUuid")
        val userUuid: String,
        @SerializedName("userId")
        val userId: Int,
        @SerializedName("joinType")
        val joinType: String
    )
}
