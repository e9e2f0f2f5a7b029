/*
 * Turns a group's members JSON into a RunningGroupsMembersListDTO for Gson. It reads the root
 * resultCode, then walks the data object's members array, mapping each object into a
 * RunningGroupsMemberDTO with a JSON null totalDistance read as 0. A root without "data" gives an
 * empty list with a count of 0 and keeps the resultCode. A null input or any parse error, which is
 * logged first, ends in a thrown Exception.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMemberDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMembersListDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMembersListDataDTO
import com.ixmevel.callevel.core.util.asNullableString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class RunningGroupsMembersDeserializer: JsonDeserializer<RunningGroupsMembersListDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RunningGroupsMembersListDTO {
        // With null json nothing is tried, and the method goes straight to the throw.
        json?.let {
            try {
                // Gson's asJsonObject either returns an object or throws, so this block always
                // returns. The method gets past it only through the catch.
                it.asJsonObject?.let { rootJsonObject ->
                    val resultCode = if (rootJsonObject.has("resultCode")) {
                        rootJsonObject.get("resultCode").asInt
                    } else {
                        // This is the fallback when the response has no resultCode, so the DTO
                        // always carries some code.
                        WebServiceResult.UnknownError.resultCode
                    }
                    if (rootJsonObject.has("data")) {
                        val data = it.asJsonObject.get("data").asJsonObject
                        // The count comes from numMembers, not from the array, and the two are not
                        // reconciled. For example, numMembers 40 with 20 entries gives a DTO with
                        // 20 members and a count of 40.
                        val numMembers =  data.get("numMembers").asInt
                        val members = mutableListOf<RunningGroupsMemberDTO>()
                        var distance: Int
                        var userId: Int
                        var accessLevel: String
                        var name: String?
                        var profilePicture: String?
                        var joinDate: Long
                        // Each element must be an object with non-null userId, joinDate and
                        // accessLevel values. A missing or JSON null one throws, and the catch
                        // turns that into a failed parse of the whole list.
                        data.get("members").asJsonArray.forEach { member ->
                            member.asJsonObject.let { jsonObject ->
                                profilePicture = jsonObject.get("profilePicture").asNullableString()
                                distance = if (jsonObject.get("totalDistance").isJsonNull) {
                                    0
                                } else {
                                    jsonObject.get("totalDistance").asInt
                                }
                                userId = jsonObject.get("userId").asInt
                                name = jsonObject.get("name").asNullableString()
                                // This checks for the substring "null" anywhere in the picture
                                // string. So both "null" itself and any longer value containing
                                // those letters become null.
                                profilePicture = if (profilePicture?.contains("null") == true) {
                                    null
                                } else {
                                    profilePicture
                                }
                                joinDate = jsonObject.get("joinDate").asLong
                                accessLevel = jsonObject.get("accessLevel").asString
                                members.add(RunningGroupsMemberDTO(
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

                        return RunningGroupsMembersListDTO(
                            RunningGroupsMembersListDataDTO(
                                members,
                                numMembers
                            ),
                            resultCode = resultCode
                        )
                    }

                    //handle empty case
                    return RunningGroupsMembersListDTO(
                        RunningGroupsMembersListDataDTO(
                            emptyList(),
                            0
                        ),
                        resultCode = resultCode
                    )
                }
            } catch (e: Exception) {
                // The error is logged and swallowed here. The throw below then gives Gson a
                // generic Exception without the original as its cause.
                LogUtil.e(TAG, e)
            }
        }
        throw Exception("Error deserializing members list")
    }

    companion object {
        private val TAG = RunningGroupsMembersDeserializer::class.java.name
    }
}
