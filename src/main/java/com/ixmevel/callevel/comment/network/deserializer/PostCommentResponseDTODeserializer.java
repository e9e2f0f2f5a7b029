/*
 * Turns a Gson JSON tree for a post-comment response into a PostCommentResponseDTO. It wraps
 * data.commentUuid in a PostCommentDataDTO and pairs it with the top-level resultCode. A null tree
 * or an absent commentUuid ends in a JsonParseException, so a result is never built without an id.
 */
package com.ixmevel.callevel.comment.network.deserializer;

import com.ixmevel.callevel.comment.network.PostCommentDataDTO;
import com.ixmevel.callevel.comment.network.PostCommentResponseDTO;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public final class PostCommentResponseDTODeserializer implements JsonDeserializer<PostCommentResponseDTO> {
    @Override
    public PostCommentResponseDTO deserialize(JsonElement json,
                                              Type typeOfT,
                                              JsonDeserializationContext context) {
        PostCommentResponseDTO result;
        JsonElement commentId;
        // A null tree leaves jsonElement null and goes to the final else branch.
        JsonObject jsonElement = json != null ? json.getAsJsonObject() : null;
        if (jsonElement != null) {
            JsonObject data = jsonElement.get("data").getAsJsonObject();
            int resultCode = jsonElement.get("resultCode").getAsInt();
            commentId = data.get("commentUuid");
            // An absent commentUuid member makes get return null, which leaves commentIdValue null
            // and leads to the exception below.
            String commentIdValue = commentId != null ? commentId.getAsString() : null;

            // Example: {"resultCode": 0, "data": {"commentUuid": "abc"}} yields a DTO holding
            // "abc" with result code 0.
            if(commentIdValue != null) {
                PostCommentDataDTO postCommentDataDTO = new PostCommentDataDTO(commentIdValue);
                result = new PostCommentResponseDTO(postCommentDataDTO, resultCode);
            } else {
                throw new JsonParseException("commentUuid is null");
            }
        } else {
            throw new JsonParseException("JSON element is null");
        }

        return result;
    }
}
