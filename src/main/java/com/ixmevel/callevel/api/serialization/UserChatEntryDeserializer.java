/*
 * Builds a UserChatEntry from one comment object by reading six required fields by name and
 * passing them to the constructor, with an empty list in the fifth argument.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserChatEntryDeserializer implements JsonDeserializer<UserChatEntry> {

    @Override
    public UserChatEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Each get below throws if its key is missing, since get returns null; a JSON null value
        // also fails in getAsString or getAsLong.
        JsonObject jsonObject = json.getAsJsonObject();
        String displayName = jsonObject.get("displayName").getAsString();
        String comment = jsonObject.get("comment").getAsString();
        String avatar = jsonObject.get("sourceUserAvatarUrl").getAsString();
        // userId and postTime are read as longs; a string of digits such as "42" is also accepted.
        long userId = jsonObject.get("userId").getAsLong();
        String uuid = jsonObject.get("commentUuid").getAsString();
        long postTime = jsonObject.get("postTime").getAsLong();
        UserChatEntry userChatEntry;
        // The argument order differs from the read order: uuid, userId, postTime, comment, an
        // empty list, displayName, avatar.
        userChatEntry = new UserChatEntry(
                    uuid,
                    userId,
                    postTime,
                    comment,
                    new ArrayList<>(),
                    displayName,
                    avatar);
        return userChatEntry;
    }
}
