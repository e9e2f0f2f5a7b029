/*
 * Turns one friend JSON object into a CalleVelFriend, FacebookFriend or AndroidFriend, chosen by
 * which id keys the object holds. The whole object is first parsed into a plain Friend with a
 * local Gson. That Friend is copied into the chosen subclass, and then the fields the subclass
 * needs are read from the raw object. An rkId or userId key wins over fbuid, and an object with
 * none of the three becomes an AndroidFriend.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Deserialize a Friend. This matters, since we need to pass this off to a subclass of Friend
 * (AndroidFriend, FacebookFriend or CalleVelFriend) and that without some pre-processing, this
 * would pass back a simple Friend.
 */
public class AbstractFriendDeserializer implements JsonDeserializer<Friend> {

    @Override
    public Friend deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
        // A new Gson is built on every call and holds only this Date adapter. It parses the base
        // Friend and the lastActive and creationDate fields below.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        // The raw value is read as a number of milliseconds, and the device zone's
                        // raw offset is subtracted from it. getRawOffset ignores daylight saving.
                        // For a zone two hours east of UTC the offset is 7,200,000, so
                        // 1,000,000,000 becomes 992,800,000. A zone west of UTC has a negative
                        // offset, so the value grows instead.
                        TimeZone tz = Calendar.getInstance().getTimeZone();
                        long serverTime = json.getAsJsonPrimitive().getAsLong() - tz.getRawOffset();
                        return new Date(serverTime);
                    }
                })
                .create();

        // The subclass constructors below take this Friend as their starting point. Keys that
        // Friend does not map are read one by one afterwards.
        Friend simpleFriend = gson.fromJson(json, Friend.class);
        JsonObject jsonObject = json.getAsJsonObject();

        // An rkId or userId key always yields a CalleVelFriend, even when fbuid is also present.
        // fbuid is checked only when neither key is present.
        if (jsonObject.has("rkId") || jsonObject.has("userId")) {
            CalleVelFriend rkFriend = new CalleVelFriend(simpleFriend);
            if (jsonObject.has("name")) {
                rkFriend.setName(jsonObject.get("name").getAsString());
            }
            if (jsonObject.has("rkId")) {
                rkFriend.setRkId(jsonObject.get("rkId").getAsLong());
            }
            // This runs after the rkId check, so when both keys are present the userId value is
            // the one kept.
            if (jsonObject.has("userId")) { // Handle both rkId and userId values
                rkFriend.setRkId(jsonObject.get("userId").getAsLong());
            }
            if (jsonObject.has("lastActive")) {
                rkFriend.setLastActive(gson.fromJson(jsonObject.get("lastActive"), Date.class));
            }
            if (jsonObject.has("publicCurrMonthActivityCount")) {
                rkFriend.setPublicCurrMonthActivities(jsonObject.get(
                        "publicCurrMonthActivityCount").getAsInt());
            }
            if (jsonObject.has("creationDate")) {
                rkFriend.setCreationDate(gson.fromJson(jsonObject.get("creationDate"), Date.class));
            }
            if (jsonObject.has("isElite")) {
                // isElite goes through the Gson from RKWebClient rather than the local one, so any
                // Boolean handling registered there applies.
                rkFriend.setIsElite(RKWebClient.gsonBuilder().create().fromJson(
                        jsonObject.get("isElite"), Boolean.class));
            }
            if (jsonObject.has("status")) {
                rkFriend.setStatus(SocialNetworkStatus.get(jsonObject
                        .get("status").getAsInt()));
            }
            // This runs after the status check, so when both keys are present RKFriendStatus
            // decides the final status.
            if (jsonObject.has("RKFriendStatus")) {
                rkFriend.setStatus(SocialNetworkStatus.get(jsonObject
                        .get("RKFriendStatus").getAsInt()));
            }
            if (jsonObject.has("mutualFriends")) {
                ArrayList<Long> mutualFriends = new ArrayList<>();
                // Each element must be a JSON number; any other element makes getAsLong throw and
                // fails the whole friend.
                for (JsonElement id : jsonObject.get("mutualFriends").getAsJsonArray()) {
                    mutualFriends.add(id.getAsLong());
                }
                rkFriend.setMutualFriends(mutualFriends);
            }
            if (jsonObject.has("facebookId")) {
                rkFriend.setFbuid(jsonObject.get("facebookId").getAsString());
            }
            if (jsonObject.has("friends_count")) {
                rkFriend.setNumFriends(jsonObject.get("friends_count").getAsInt());
            }
            return rkFriend;
        } else if (jsonObject.has("fbuid")) {
            FacebookFriend fbFriend = new FacebookFriend(simpleFriend);
            if (jsonObject.has("name")) {
                fbFriend.setName(jsonObject.get("name").getAsString());
            }
            // The branch condition guarantees that fbuid exists, so it is read without a has
            // check.
            fbFriend.setFbuid(jsonObject.get("fbuid").getAsString());
            return fbFriend;
        } else {
            //android friend?
            Friend grService = new AndroidFriend(simpleFriend);
            if (jsonObject.has("name")) {
                grService.setName(jsonObject.get("name").getAsString());
            }
            return grService;
        }
    }

}
