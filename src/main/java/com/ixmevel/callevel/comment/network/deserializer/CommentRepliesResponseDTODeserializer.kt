/*
 * Turns a replies response JSON into a CommentRepliesResponse. It reads resultCode and the data
 * object, walks data.replies to build one CommentDTO per element in array order, and pairs that
 * list with data.nextTimestamp. Author and permissions are read leniently for each reply, while a
 * missing uuid, text, postedAt, status or type aborts the whole parse. Replies parsed here carry
 * no repliesCount or nested replies.
 */
package com.ixmevel.callevel.comment.network.deserializer

import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentPermissions
import com.ixmevel.callevel.comment.network.CommentDTO
import com.ixmevel.callevel.comment.network.CommentRepliesDataResponse
import com.ixmevel.callevel.comment.network.CommentRepliesResponse
import com.ixmevel.callevel.runningGroups.domain.association.asNullableLong
import com.ixmevel.callevel.runningGroups.domain.association.asNullableString
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

class CommentRepliesResponseDTODeserializer : JsonDeserializer<CommentRepliesResponse> {
    override fun deserialize(
        element: JsonElement?,
        type: java.lang.reflect.Type?,
        context: JsonDeserializationContext?
    ): CommentRepliesResponse {
        // The JsonParseException covers only a null element; a non-object element makes
        // asJsonObject throw IllegalStateException instead.
        val jsonObject = element?.asJsonObject ?: throw JsonParseException("JSON element is null")
        val data = jsonObject.get("data").asJsonObject
        val resultCode = jsonObject.get("resultCode").asInt
        val commentList = mutableListOf<CommentDTO>()

        val repliesDTO = data.get("replies").asJsonArray
        val nextTimestamp:Long? = data.get("nextTimestamp").asNullableLong()

        // Iterate through each comment object in the array
        for (commentJson in repliesDTO) {
            val commentJsonObject = commentJson.asJsonObject
            // Each elvis throws only when the key is absent; a key that is present with a JSON
            // null value fails inside asString instead.
            val commentUuid = commentJsonObject.get("commentUuid")?.asString
                ?: throw JsonParseException("comment uuid is null")
            val commentText = commentJsonObject.get("commentText")?.asString
                ?: throw JsonParseException("comment text is null")
            val postedAt = commentJsonObject.get("postedAt")?.asLong
                ?: throw JsonParseException("postedAt is null")
            val status = commentJsonObject.get("status")?.asString
                ?: throw JsonParseException("status is null")
            val type = commentJsonObject.get("type")?.asString
                ?: throw JsonParseException("type is null")
            // An author key that is absent, JSON null or not an object gives a null author instead
            // of a failure.
            val authorObject = if(commentJsonObject.get("author")?.isJsonObject == true)commentJsonObject.get("author")?.asJsonObject else null

            val author = if (authorObject != null){
                // Once an author object exists, authorId is required: the !! turns a missing id
                // into a NullPointerException that escapes deserialize uncaught.
                CommentAuthor(
                    authorId = authorObject?.get("authorId")!!.asInt,
                    name = authorObject.get("name")?.asNullableString(),
                    avatar = authorObject.get("avatar")?.asNullableString()
                )}else null
            // If permissions is absent, isJsonObject throws NullPointerException and permissions
            // becomes null. A missing level gives null the same way. A level string that matches
            // no CommentPermissionLevels name, for example "X", makes valueOf throw
            // IllegalArgumentException and falls back to NONE. A non-object value gives null.
            val permissions =
                try{
                    if(commentJsonObject.get("permissions").isJsonObject){
                        commentJsonObject.get("permissions")?.asJsonObject?.let {
                            CommentPermissions(level = CommentPermissionLevels.valueOf(it.get("level").asString))
                        }} else null
                }catch (e:IllegalArgumentException){
                    CommentPermissions(level = CommentPermissionLevels.NONE)
                }catch (e:NullPointerException){
                    null
                }

            val comment = CommentDTO(
                commentUuid = commentUuid,
                commentText = commentText,
                postedAt = postedAt,
                status = status,
                type = type,
                author = author,
                permissions = permissions,
            )

            commentList.add(comment)
        }
        // commentList holds the replies in the same order as the JSON array.
        val commentData = CommentRepliesDataResponse(commentList, nextTimestamp)
        return CommentRepliesResponse(commentData, resultCode)
    }

}
