/*
 * Turns a comment response JSON into a SingleCommentResponse by reading "resultCode" and finding
 * one comment inside "data". deserialize decides where the comment sits and passes that object to
 * parseComment. parseComment checks five required fields and builds a CommentDTO with an optional
 * author, permissions, reply count and replies. If a required field is absent, parseComment logs
 * through logError and returns null, so the response keeps its result code but has no comment.
 */
package com.ixmevel.callevel.interactions.comment.network.deserializer

import android.util.Log
import com.ixmevel.callevel.core.util.asNullableInt
import com.ixmevel.callevel.core.util.asNullableString
import com.ixmevel.callevel.interactions.comment.data.dto.CommentDTO
import com.ixmevel.callevel.interactions.comment.domain.CommentAuthor
import com.ixmevel.callevel.interactions.comment.domain.CommentPermissionLevels
import com.ixmevel.callevel.interactions.comment.domain.CommentPermissions
import com.ixmevel.callevel.interactions.comment.network.response.SingleCommentResponse
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class SingleCommentResponseDeserializer: JsonDeserializer<SingleCommentResponse> {

    // region Deserialize comments

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): SingleCommentResponse? {
        // A null element gives a null response; a comment that can't be found or parsed only
        // leaves data.comment null.
        val jsonObject = json?.asJsonObject ?: run {
            logError("JSON element is null")
            return null
        }
        val rawData = jsonObject.get("data").asJsonObject
        val resultCode = jsonObject.get("resultCode").asInt

        // The comment may come as "comment", as "comments" (object or array) or inline in "data"
        val singleComment = when {
            // Branches are tried in order, so a "comment" object wins over "comments". For
            // "comments": [{A}, {B}] only A is parsed, and an empty array gives null. The last
            // branch treats "data" itself as the comment when it carries a primitive
            // "commentUuid".
            rawData.get("comment")?.isJsonObject == true -> {
                rawData.get("comment").asJsonObject.let { parseComment(it) }
            }
            rawData.get("comments")?.isJsonObject == true -> {
                rawData.get("comments").asJsonObject.let { parseComment(it) }
            }
            rawData.get("comments")?.isJsonArray == true -> {
                rawData.get("comments").asJsonArray.firstOrNull()?.asJsonObject?.let { parseComment(it) }
            }
            (rawData.get("commentUuid")?.isJsonPrimitive == true) -> {
                parseComment(rawData)
            }
            else -> null
        }

        return SingleCommentResponse(
            data = SingleCommentResponse.Data(
                comment = singleComment
            ),
            resultCode = resultCode
        )
    }

    /**
     * The first required field that is absent ends parsing with a log line and a null result,
     * before any optional field is read.
     */
    private fun parseComment(jsonObject: JsonObject): CommentDTO? {
        val commentUuid = jsonObject.get("commentUuid")?.asString ?: run {
            logError("comment uuid is null")
            return null
        }
        val commentText = jsonObject.get("commentText")?.asString ?: run {
            logError("comment text is null")
            return null
        }
        val postedAt = jsonObject.get("postedAt")?.asLong ?: run {
            logError("postedAt is null")
            return null
        }
        val status = jsonObject.get("status")?.asString ?: run {
            logError("status is null")
            return null
        }
        val type = jsonObject.get("type")?.asString ?: run {
            logError("type is null")
            return null
        }

        // The author is built only when "author" is an object; inside it, authorId is read with
        // asInt, while name and avatar may be absent.
        val author = if (jsonObject.get("author")?.isJsonObject == true) {
            jsonObject.get("author")?.asJsonObject?.let { authorJsonObject ->
                CommentAuthor(
                    authorId = authorJsonObject["authorId"].asInt,
                    name = authorJsonObject["name"]?.asNullableString(),
                    avatar = authorJsonObject["avatar"]?.asNullableString()
                )
            }
        } else null

        // An unknown "level" string makes valueOf throw IllegalArgumentException, which maps to
        // NONE. A missing "level" makes the access throw NullPointerException, which leaves
        // permissions null.
        val permissions = try {
            if (jsonObject.get("permissions")?.isJsonObject == true) {
                jsonObject.get("permissions")?.asJsonObject?.let { permJson ->
                    CommentPermissions(level = CommentPermissionLevels.valueOf(permJson["level"].asString))
                }
            } else null
        } catch (e: IllegalArgumentException) {
            CommentPermissions(level = CommentPermissionLevels.NONE)
        } catch (e: NullPointerException) {
            null
        }

        // has() tells an absent key, which gives null here, from a present one, which is passed to
        // asNullableInt.
        val repliesCount = if (jsonObject.has("repliesCount")) {
            jsonObject.get("repliesCount").asNullableInt()
        } else {
            null
        }

        // Replies go through a fresh Gson with no adapters registered, so they are mapped onto
        // CommentDTO field by field by reflection rather than through parseComment.
        val replies = if (jsonObject.get("replies")?.isJsonArray == true) {
            GsonBuilder().create().fromJson(jsonObject.get("replies"), Array<CommentDTO>::class.java).toList()
        } else null

        return CommentDTO(
            commentUuid = commentUuid,
            commentText = commentText,
            postedAt = postedAt,
            status = status,
            type = type,
            author = author,
            permissions = permissions,
            repliesCount = repliesCount,
            replies = replies,
        )
    }

    /**
     * Every message is tagged with the class's simple name.
     */
    private fun logError(message: String) {
        Log.e(SingleCommentResponseDeserializer::class.java.simpleName, message)
    }

    // endregion
}
