/*
 * Splits a challenge chat reply into users, chat entries, events and a more-comments flag, and
 * hands them to ChallengeChatItemsResponse. deserialize first rebuilds the gson field with
 * UserChatEntryDeserializer registered. The three private helpers read through that field, so they
 * must run only after that step. The expected shape is {events: [...], comments: {comments: [...],
 * hasMoreComments: bool}, users: {id: friend, ...}}.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.ChallengeChatItemsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChallengeChatItemsResponseDeserializer implements JsonDeserializer<ChallengeChatItemsResponse> {

    /**
     * Set at the start of each deserialize call; null until then.
     */
    private Gson gson;


    /**
     * The TypeToken captures the generic List<ChallengeEvent> type, so Gson builds ChallengeEvent
     * items rather than generic maps.
     */
    private List<ChallengeEvent> deserializeEvents(JsonArray events) {
        Type listType = new TypeToken<List<ChallengeEvent>>(){}.getType();
        return gson.fromJson(events, listType);
    }

    private List<UserChatEntry> deserializeUserChatEntries(JsonArray chatEntries) {
        Type chatEntryListType = new TypeToken<List<UserChatEntry>>(){}.getType();
        return gson.fromJson(chatEntries, chatEntryListType);
    }

    private List<CalleVelFriend> deserializeUsers(JsonObject users) {
        Type usersMapType = new TypeToken<Map<String, CalleVelFriend>>() {}.getType();
        Map<String, CalleVelFriend> usersMap = gson.fromJson(users, usersMapType);
        // Keeps only the map values, so the id keys are dropped. If "users" is missing, fromJson
        // returns null and values() then throws.
        return new ArrayList<>(usersMap.values());
    }

    @Override
    public ChallengeChatItemsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Registers UserChatEntryDeserializer, so each comment is built through its
        // constructor-based parsing instead of field reflection.
        gson = WebServiceUtil.gsonBuilder()
                .registerTypeAdapter(UserChatEntry.class, new UserChatEntryDeserializer())
                .create();
        JsonObject jsonObject = json.getAsJsonObject();
        JsonArray eventsArray = jsonObject.getAsJsonArray("events");
        JsonObject commentObj = jsonObject.getAsJsonObject("comments");
        // Comments sit one level down, under comments.comments, next to the hasMoreComments flag.
        // If the "comments" object is missing, commentObj is null and this line throws.
        JsonArray commentsArray = commentObj.getAsJsonArray("comments");
        JsonObject usersObject = jsonObject.getAsJsonObject("users");

        List<CalleVelFriend> calleVelFriends = deserializeUsers(usersObject);
        List<ChallengeEvent> challengeEvents = deserializeEvents(eventsArray);
        // Throws if hasMoreComments is absent, since get returns null.
        boolean hasMoreComments = commentObj.get("hasMoreComments").getAsBoolean();
        List<UserChatEntry> userChatEntries = deserializeUserChatEntries(commentsArray);
        return new ChallengeChatItemsResponse(calleVelFriends, userChatEntries, challengeEvents, hasMoreComments);


    }
}
