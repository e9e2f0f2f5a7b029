/*
 * Turns the attending-list JSON of an event into a RunningGroupsEventAttendingListDTO for Gson. It
 * reads the root resultCode, the data object's attendee count and its attendee array. Each
 * attendee object is mapped field by field into a RunningGroupsMemberDTO, with a JSON null
 * totalDistance read as 0. A null input, a root without a "data" key, or any parse failure (which
 * is logged first) ends in a thrown Exception, so a caller never gets a partial result.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventAttendingListDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsEventAttendingListDataDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMemberDTO
import com.ixmevel.callevel.core.util.asNullableString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RunningGroupsEventAttendeesDeserializer: JsonDeserializer<RunningGroupsEventAttendingListDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RunningGroupsEventAttendingListDTO {
        // A null json skips every step below and goes straight to the throw at the end.
        json?.let {
            try {
                // The return inside this block leaves deserialize directly from within the inline
                // let. Reaching the end of the block means no result was built.
                it.asJsonObject?.let { rootJsonObject ->
                    val resultCode = if (rootJsonObject.has("resultCode")) {
                        rootJsonObject.get("resultCode").asInt
                    } else {
                        // A root without resultCode still parses, using the UnknownError code
                        // instead.
                        WebServiceResult.UnknownError.resultCode
                    }
                    if (rootJsonObject.has("data")) {
                        val data = it.asJsonObject.get("data").asJsonObject
                        // numAttendees is kept as sent and is not checked against the array's
                        // size. For example, a count of 3 with 2 array entries gives a DTO with 2
                        // attendees and a count of 3.
                        val numMembers =  data.get("numAttendees").asInt
                        val attendees = mutableListOf<RunningGroupsMemberDTO>()
                        // These vars are reassigned for every array element, and each DTO is built
                        // from the values just read. So nothing carries over from one attendee to
                        // the next.
                        var distance: Int
                        var userId: Int
                        var accessLevel: String
                        var name: String?
                        var profilePicture: String?
                        var joinDate: Long
                        data.get("attendees").asJsonArray.forEach { member ->
                            member.asJsonObject.let { jsonObject ->
                                profilePicture = jsonObject.get("profilePicture").asNullableString()
                                // A JSON null distance becomes 0. If the key is absent altogether,
                                // Gson's get returns null, the isJsonNull call throws, and the
                                // whole list fails.
                                distance = if (jsonObject.get("totalDistance").isJsonNull) {
                                    0
                                } else {
                                    jsonObject.get("totalDistance").asInt
                                }
                                userId = jsonObject.get("userId").asInt
                                name = jsonObject.get("name").asNullableString()
                                // Any picture string that contains the substring "null" anywhere
                                // is set to null, not just the exact word. Both "null" and any
                                // longer value holding those four letters end up null.
                                profilePicture = if (profilePicture?.contains("null") == true) {
                                    null
                                } else {
                                    profilePicture
                                }
                                joinDate = jsonObject.get("joinDate").asLong
                                accessLevel = jsonObject.get("accessLevel").asString
                                attendees.add(
                                    RunningGroupsMemberDTO(
                                        userId =  userId,
                                        name =  name,
                                        profilePicture =  profilePicture,
                                        joinDate =  joinDate,
                                        accessLevel =  accessLevel,
                                        totalDistance =  distance
                                    )
                                )
                            }
                        }

                        return RunningGroupsEventAttendingListDTO(
                            RunningGroupsEventAttendingListDataDTO(
                                attendees,
                                numMembers
                            ),
                            resultCode = resultCode
                        )
                    }
                }
            } catch (e: Exception) {
                // The exception is logged here, then control falls out to the throw below.
                LogUtil.e("RunningGroupsEventAttendeesDeserializer", e)
            }
        }
        // Reached on null input, a non-object root, a root without "data", or any caught
        // exception.
        throw Exception("Error deserializing attending list")
    }
}
