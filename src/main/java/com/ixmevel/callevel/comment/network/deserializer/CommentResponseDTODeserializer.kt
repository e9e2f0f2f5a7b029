/*
 * Turns a top-level comments response JSON into a CommentResponse. It reads resultCode and data,
 * walks data.comments to build one CommentDTO per element in array order, and pairs that list with
 * data.nextTimestamp. For each comment, five fields are mandatory, author and permissions are
 * parsed leniently with fallbacks, and repliesCount and an embedded replies array are read only
 * when their keys exist. Embedded replies are bound by a plain Gson instance, not by this class or
 * by the replies deserializer.
 */
package com.ixmevel.callevel.comment.network.deserializer

import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.domain.model.CommentPermissions
import com.ixmevel.callevel.comment.network.CommentDTO
import com.ixmevel.callevel.comment.network.CommentDataResponse
import com.ixmevel.callevel.comment.network.CommentResponse
import com.ixmevel.callevel.runningGroups.domain.association.asNullableInt
import com.ixmevel.callevel.runningGroups.domain.association.asNullableLong
import com.ixmevel.callevel.runningGroups.domain.association.asNullableString
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

class CommentResponseDTODeserializer : JsonDeserializer<CommentResponse> {
    override fun deserialize(
        element: JsonElement?,
        type: java.lang.reflect.Type?,
        context: JsonDeserializationContext?
    ): CommentResponse {
        // Only a null element reaches this JsonParseException; a non-object element makes
        // asJsonObject throw IllegalStateException.
        val jsonObject = element?.asJsonObject ?: throw JsonParseException("JSON element is null")
        val data = jsonObject.get("data").asJsonObject
        val resultCode = jsonObject.get("resultCode").asInt
        val commentList = mutableListOf<CommentDTO>()

        val commentsArray = data.get("comments").asJsonArray
        val nextTimestamp:Long? = data.get("nextTimestamp").asNullableLong()

        // Iterate through each comment object in the array
        for (commentJson in commentsArray) {

            val commentJsonObject = commentJson.asJsonObject
            // These elvis throws fire only for absent keys; a present JSON null fails inside
            // asString.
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
            // An absent, null or non-object author yields a null author.
            val authorObject = if(commentJsonObject.get("author")?.isJsonObject == true)commentJsonObject.get("author")?.asJsonObject else null

            val author = if (authorObject != null){
                // A present author object without authorId makes the !! throw a
                // NullPointerException, which aborts the whole response.
                CommentAuthor(
                    authorId = authorObject?.get("authorId")!!.asInt,
                    name = authorObject.get("name")?.asNullableString(),
                    avatar = authorObject.get("avatar")?.asNullableString()
                )}else null
            // A missing permissions key or a missing level is caught as NullPointerException and
            // gives null. An unknown level name such as "X" makes valueOf throw and falls back to
            // NONE.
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
            // has() is also true for a key holding JSON null, so that case reaches asNullableInt;
            // only an absent key short-circuits to null.
            val repliesCount = if (commentJsonObject.has("repliesCount")) {
                commentJsonObject.get("repliesCount").asNullableInt()
            } else {
                null
            }

            // A fresh default Gson binds each reply by field name through reflection. Nested
            // replies therefore skip the required-field checks and the author and permissions
            // fallbacks above.
            val replies = if (commentJsonObject.has("replies")) {
                GsonBuilder().create().fromJson(
                    commentJsonObject.get("replies"),
                    Array<CommentDTO>::class.java).toList()
            } else {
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
                repliesCount = repliesCount,
                replies = replies
            )

            commentList.add(comment)
        }
        // commentList keeps the order of data.comments.
        val commentData = CommentDataResponse(commentList, nextTimestamp)
        return CommentResponse(commentData, resultCode)
    }

}
