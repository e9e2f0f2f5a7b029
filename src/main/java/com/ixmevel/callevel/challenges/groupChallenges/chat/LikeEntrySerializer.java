package com.ixmevel.callevel.challenges.groupChallenges.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Serializes a LikeEntry object to JSON
 */
public class LikeEntrySerializer implements JsonSerializer<LikeEntry> {

    /**
     * Serialize a like entry object
     * @param src The LikeEntry object to serialize
     * @return A JsonElement which represents the LikeEntry
     */
    @Override
    public JsonElement serialize(LikeEntry src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonObject = new JsonObject();
        // getParentChatEntry() must be non-null here. Every field except userId and liked is read
        // from the parent entry.
        jsonObject.addProperty("likedItemUuid", src.getParentChatEntry().getChatUUID());
        // userId is the user who liked, while targetUserId and targetUserUuid identify the author
        // of the liked entry.
        jsonObject.addProperty("userId", src.getUserId());
        jsonObject.addProperty("targetUserId", src.getParentChatEntry().getUserId());
        jsonObject.addProperty("targetUserUuid", src.getParentChatEntry().getUserUUID());
        jsonObject.addProperty("likeType", src.getParentChatEntry().getLikeType());
        jsonObject.addProperty("liked", src.isLiked());

        return jsonObject;
    }

}
