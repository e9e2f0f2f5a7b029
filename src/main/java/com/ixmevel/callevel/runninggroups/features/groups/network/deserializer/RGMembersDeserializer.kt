/*
 * Turns a members-list JSON reply into an RGMembersListResponse for Gson. It reads resultCode,
 * then walks data.members and builds one RGMemberDTO per entry. A null input or any exception ends
 * in null rather than a partial response, after an error log.
 */
package com.ixmevel.callevel.runninggroups.features.groups.network.deserializer

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.asNullableString
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.features.groups.data.dto.RGMemberDTO
import com.ixmevel.callevel.runninggroups.features.groups.network.response.RGMembersListResponse
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

class RGMembersDeserializer : JsonDeserializer<RGMembersListResponse?> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RGMembersListResponse? {
        try {
            json?.asJsonObject?.let { jsonObject ->

                val responseCode = if (jsonObject.has("resultCode"))
                    // A missing resultCode falls back to the UnknownError code; data is read
                    // whether or not resultCode is present.
                    jsonObject.get("resultCode").asInt
                else
                    WebServiceResult.UnknownError.resultCode

                // Without a data key the reply becomes an empty list with a count of zero, not a
                // failure.
                return if (jsonObject.has("data")) {
                    val jsonData = jsonObject.get("data").asJsonObject
                    // numMembers is kept as the server sent it, so it need not equal the size of
                    // the members array.
                    val numMembers = jsonData.get("numMembers").asInt
                    val membersList = mutableListOf<RGMemberDTO>()
                    val jsonMembers = jsonData.get("members").asJsonArray

                    jsonMembers.forEach { user ->
                        val jsonUser = user.asJsonObject
                        val profilePhoto = jsonUser.get("profilePicture").asNullableString()
                        // Only a JSON null totalDistance becomes 0; an absent key makes get return
                        // null, the call throws, and the whole response becomes null.
                        val totalDistance = if (jsonUser.get("totalDistance").isJsonNull) 0 else jsonUser.get("totalDistance").asInt
                        // Any picture string containing the text null anywhere, such as one ending
                        // in /null, is stored as null.
                        membersList.add(RGMemberDTO(
                            userId = jsonUser.get("userId").asInt,
                            name = jsonUser.get("name").asNullableString(),
                            profilePicture = if (profilePhoto == null || profilePhoto.contains("null")) null   else  profilePhoto,
                            joinDate = jsonUser.get("joinDate").asLong,
                            accessLevel = jsonUser.get("accessLevel").asString,
                            totalDistance = totalDistance
                        ))
                    }

                    RGMembersListResponse(
                        RGMembersListResponse.Data(membersList, numMembers),
                        responseCode)
                } else {
                    RGMembersListResponse(RGMembersListResponse.Data(emptyList(), 0), responseCode)
                }
            }
        } catch (e: Exception) {
            // The exception is logged here and again below, because execution falls through to the
            // shared null return.
            logE(this,"Error deserializing members list", e)
        }
        logE(this,"Error deserializing members list")
        return null
    }
}
