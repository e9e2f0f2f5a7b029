/*
 * Builds a ChallengeChatItemsResponse from an object with four parts: an events array, a comments
 * object that holds a comments array and a hasMoreComments flag, and a users object keyed by
 * string. deserialize first builds a Gson that knows UserChatEntryDeserializer and stores it in
 * the field. It then calls the three helpers, which read that field, so they work only after that
 * assignment. Every one of these keys is required; a missing one makes a later call throw.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.challenges.RKBaseChallengeEvent;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.web.retrofit.ChallengeChatItemsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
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

/**
 * Deserialized to a {@link ChallengeChatItemsResponse}.
 */
public class ChallengeChatItemsResponseDeserializer implements JsonDeserializer<ChallengeChatItemsResponse> {
    /**
     * This is assigned at the start of each deserialize call and is read by the three helper
     * methods. It is null until the first call.
     */
    private Gson gson;

    private List<RKBaseChallengeEvent> deserializeEvents(JsonArray jsonArray) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds each
        // element as an RKBaseChallengeEvent.
        Type listType = new TypeToken<List<RKBaseChallengeEvent>>() {
            //no code needed here
        }.getType();
        return gson.fromJson(jsonArray, listType);
    }

    private List<UserChatEntry> deserializeUserChatEntries(JsonArray jsonArray) {
        Type listType = new TypeToken<List<UserChatEntry>>() {
            //no code needed here
        }
        .getType();

        return gson.fromJson(jsonArray, listType);
    }

    /**
     * The map keys are dropped and only the friend values are returned, in the map's iteration
     * order. For example, {"12": {...}, "34": {...}} yields a list of two friends.
     */
    private List<CalleVelFriend> deserializeUsers(JsonObject jsonObject) {
        Type mapType = new TypeToken<Map<String, CalleVelFriend>>() {
            //no code needed
        }
        .getType();

        Map<String, CalleVelFriend> groupUsers = gson.fromJson(jsonObject, mapType);

        List<CalleVelFriend> updatedList = new ArrayList<CalleVelFriend>(groupUsers.values());
        return updatedList;
    }

    @Override
    public ChallengeChatItemsResponse deserialize(JsonElement jsonElement, Type type,
                                                  JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // The UserChatEntryDeserializer registered here takes effect when the comments array is
        // parsed in deserializeUserChatEntries.
        gson = RKWebClient.gsonBuilder()
                                       .registerTypeAdapter(UserChatEntry.class, new UserChatEntryDeserializer())
                                       .create();
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonArray eventsArray = jsonObject.getAsJsonArray("events");
        JsonObject commentsObject = jsonObject.getAsJsonObject("comments");
        JsonArray commentsArray = commentsObject.getAsJsonArray("comments");
        JsonObject usersObject = jsonObject.getAsJsonObject("users");

        List<CalleVelFriend> groupUsers = deserializeUsers(usersObject);

        List<RKBaseChallengeEvent> groupEvents = deserializeEvents(eventsArray);

        // hasMoreComments sits inside the comments object, not at the top level, and it is
        // required.
        boolean hasMoreComments = commentsObject.get("hasMoreComments").getAsBoolean();

        List<UserChatEntry> groupChatMessages = deserializeUserChatEntries(commentsArray);

        return new ChallengeChatItemsResponse(groupUsers, groupChatMessages, groupEvents, hasMoreComments);
    }
}
