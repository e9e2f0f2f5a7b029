/*
 * Builds an RGAnnouncementDTO by hand from a JSON object whose "announcements" array holds one
 * object per announcement. Each entry's author, image URLs, interactions and scalar fields are
 * read into a RunningGroupAnnouncementDTO, and the entries keep their array order. Most fields are
 * read directly with Gson's asString, asInt, asLong or asBoolean, so a missing required key or a
 * wrong type makes the whole deserialization throw rather than skip that announcement. A null root
 * element also throws.
 */
package com.ixmevel.callevel.runningGroups.service

import com.ixmevel.callevel.runningGroups.data.dto.AnnouncementAuthorDTO
import com.ixmevel.callevel.runningGroups.data.dto.AnnouncementInteractionsDTO
import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupAnnouncementDTO
import com.ixmevel.callevel.runningGroups.domain.association.asNullableString
import com.ixmevel.callevel.runningGroups.ui.group.announcements.RGAnnouncementDTO
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

class RunningGroupsAnnouncementDTODeserializer : JsonDeserializer<RGAnnouncementDTO> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): RGAnnouncementDTO {
        if (json != null) {
            val announcementsList = mutableListOf<RunningGroupAnnouncementDTO>()
            var announcementInteractionsDTO: AnnouncementInteractionsDTO
            var announcementAuthorDTO: AnnouncementAuthorDTO
            // An empty array gives an RGAnnouncementDTO with an empty list. A missing
            // "announcements" key fails here, because JsonObject.get returns null for an absent
            // key.
            val announcementList = json.asJsonObject["announcements"].asJsonArray
            for (announcement in announcementList) {
                val interactionsDTO = announcement.asJsonObject["interactions"].asJsonObject
                val author = announcement.asJsonObject["author"].asJsonObject
                val userId = author["userId"].asInt
                // name and profilePicture are the only author fields read with a safe call, so an
                // absent key yields null here instead of an exception.
                val name = author["name"]?.asNullableString()
                val profilePicture = author["profilePicture"]?.asNullableString()
                val accessLevel = author["accessLevel"].asString
                announcementAuthorDTO = AnnouncementAuthorDTO(
                    userId = userId,
                    name = name,
                    profilePicture = profilePicture,
                    accessLevel = accessLevel
                )
                // Each announcement gets a fresh list, so image URLs never carry over between
                // entries. Every element of "imageUrls" must be readable as a string.
                val imageUrls = mutableListOf<String>()
                val imageUrlList = announcement.asJsonObject["imageUrls"].asJsonArray
                for (imageUrl in imageUrlList) {
                    imageUrls.add(imageUrl.asString)
                }
                val announcementUuid = announcement.asJsonObject["announcementUuid"].asString
                val groupUuid = announcement.asJsonObject["groupUuid"].asString
                val message = announcement.asJsonObject["message"].asString
                val title = announcement.asJsonObject["title"].asString
                val privacyLevel = announcement.asJsonObject["privacyLevel"].asString
                // createdAt is read as a Long, while the interaction counters below are read as
                // Int.
                val createdAt = announcement.asJsonObject["createdAt"].asLong
                val numLikes = interactionsDTO["numLikes"].asInt
                val numComments = interactionsDTO["numComments"].asInt
                val likedByUser = interactionsDTO["likedByUser"].asBoolean
                // announcementInteractionsDTO and announcementAuthorDTO are declared outside the
                // loop but reassigned on every pass, so each announcement holds its own instances.
                announcementInteractionsDTO = AnnouncementInteractionsDTO(
                    numLikes,
                    numComments,
                    likedByUser
                )
                announcementsList.add(
                    RunningGroupAnnouncementDTO(
                        announcementUuid = announcementUuid,
                        groupUuid = groupUuid,
                        message = message,
                        title = title,
                        privacyLevel = privacyLevel,
                        createdAt = createdAt,
                        interactions = announcementInteractionsDTO,
                        imageUrls = imageUrls,
                        author = announcementAuthorDTO
                    )
                )
            }
            return RGAnnouncementDTO(announcementsList)
        } else {
            throw Exception("Json element is null")
        }
    }
}
