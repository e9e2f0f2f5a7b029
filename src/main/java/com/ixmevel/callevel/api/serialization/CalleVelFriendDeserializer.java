/*
 * Builds a CalleVelFriend from a JSON object without choosing among subtypes. The object is parsed
 * as a base Friend through WebServiceUtil's Gson, wrapped, and then selected keys are copied over
 * it. The type and context arguments are never read, which lets GetUsersDeserializer call it with
 * nulls.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CalleVelFriendDeserializer implements JsonDeserializer<CalleVelFriend> {

    @Override
    public CalleVelFriend deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Gson gson = WebServiceUtil.gsonBuilder().create();
        // Keys set below override whatever this base parse put in the same fields.
        Friend f = gson.fromJson(jsonElement, Friend.class);        
        CalleVelFriend friend = new CalleVelFriend(f);

        JsonObject rawData = jsonElement.getAsJsonObject();


        if(rawData.has("name")) friend.setName(rawData.get("name").getAsString());
        // Only rkId sets the id here; a userId key is not read.
        if(rawData.has("rkId")) friend.setRkId(rawData.get("rkId").getAsLong());
        if(rawData.has("uuid")) friend.setUuid(rawData.get("uuid").getAsString());
        if(rawData.has("isElite")) friend.setIsElite(gson.fromJson(rawData.get("isElite"),Boolean.class));
        // mutualFriends and mutualFollowers fill two separate lists through different setters.
        // Each element must be numeric, and getAsLong throws otherwise.
        if(rawData.has("mutualFriends")) {
            ArrayList<Long> mutualFriendIDs = new ArrayList<Long>();
            JsonArray mutualFriends = rawData.get("mutualFriends").getAsJsonArray();
            for(int i = 0; i < mutualFriends.size(); i++){
                mutualFriendIDs.add(Long.valueOf(mutualFriends.get(i).getAsLong()));
            }
            friend.setMutualFriends(mutualFriendIDs);
        }
        if(rawData.has("mutualFollowers")) {
            ArrayList<Long> mutualFriendIDs = new ArrayList<Long>();
            JsonArray mutualFriends = rawData.get("mutualFollowers").getAsJsonArray();
            for(int i = 0; i < mutualFriends.size(); i++){
                mutualFriendIDs.add(Long.valueOf(mutualFriends.get(i).getAsLong()));
            }
            friend.setMutualFollowers(mutualFriendIDs);
        }
        // getAsInt on a JSON number with a fraction keeps only the integer part.
        if(rawData.has("totalDistance")){
            friend.setTotalDistance(rawData.get("totalDistance").getAsInt());
        }
        // Both follow-status strings and profilePrivacy are mapped by the enums' own lookup
        // methods, so an unknown string behaves as those methods decide.
        if(rawData.has("socialNetworkStatusTypeFollow")) friend.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.fromStringValue(rawData.get("socialNetworkStatusTypeFollow").getAsString()));
        if(rawData.has("socialNetworkStatusTypeFollowed")) friend.setSocialNetworkStatusTypeFollowed(SocialNetworkStatus.fromStringValue(rawData.get("socialNetworkStatusTypeFollowed").getAsString()));
        if(rawData.has("profilePrivacy")) friend.setAccountPrivacyLevel(AccountPrivacyLevel.fromServerValue(rawData.get("profilePrivacy").getAsString()));
        return friend;
    }
}
