/*
 * Builds a group challenge chat entry from one comment object in the server JSON, mapping
 * sourceUserAvatarUrl to the profile picture and commentUuid to the uuid.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class UserChatEntryDeserializer implements JsonDeserializer<UserChatEntry>{

    @Override
    public UserChatEntry deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // All six keys are required; a missing key makes get return null, and the getAs call on it
        // throws a NullPointerException.
        final JsonObject jsonObject = json.getAsJsonObject();
        String displayName = jsonObject.get("displayName").getAsString();
        String comment = jsonObject.get("comment").getAsString();
        String profilePic = jsonObject.get("sourceUserAvatarUrl").getAsString();

        long userId = jsonObject.get("userId").getAsLong();
        String uuid = jsonObject.get("commentUuid").getAsString();
        long time = jsonObject.get("postTime").getAsLong();

        // The entry always starts with a fresh empty list as its fifth argument, since nothing in
        // the JSON fills it.
        return new UserChatEntry(uuid, userId, time, comment, new ArrayList<>(), displayName, profilePic);
    }
}
