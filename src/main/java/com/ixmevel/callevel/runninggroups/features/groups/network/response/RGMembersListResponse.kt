/*
 * Holds a group's member list. JsonAdapter makes Gson build it through RGMembersDeserializer,
 * which fills data with an empty list when the reply has none.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.response

import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGMemberDTO
import com.ixmevel.callevel.runninggroups.features.groups.network.deserializer.RGMembersDeserializer
import com.google.gson.annotations.JsonAdapter

@JsonAdapter(RGMembersDeserializer::class)
data class RGMembersListResponse(
    val data: Data?,
    val resultCode: Int
) {
    data class Data(
        val members: List<RGMemberDTO>,
        val numMembers: Int
    )
}
