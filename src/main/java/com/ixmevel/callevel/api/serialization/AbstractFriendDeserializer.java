/*
 * Turns one friend JSON object into one of three Friend subtypes, chosen as the class comment
 * describes. The whole object is first parsed as a plain Friend by a Gson built here. That base is
 * then wrapped in the chosen subtype, and selected keys are copied onto it. Values copied from
 * rawData are set after the base is built, so they replace whatever the base parse left in those
 * fields.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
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
import java.util.List;
import java.util.TimeZone;

/**
 * Chooses the Friend subtype by which id keys are present: rkId or userId gives a CalleVelFriend,
 * otherwise fbuid gives a FacebookFriend, otherwise an AndroidFriend.
 */
public class AbstractFriendDeserializer implements JsonDeserializer<Friend> {
    @Override
    public Friend deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException
    {
        // A new builder is made on every call, so the Date adapter below applies only to parses
        // through this local gson. It does not reach the WebServiceUtil Gson used for isElite, and
        // no adapter for Friend is registered on it, so the base parse does not call back into
        // this deserializer.
        GsonBuilder gson = new GsonBuilder();
        gson.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                TimeZone tz = Calendar.getInstance().getTimeZone();
                // The value is read as epoch milliseconds, and the default zone's raw offset is
                // subtracted from it; the raw offset ignores daylight saving. Example: in a UTC+2
                // zone the offset is 7,200,000 ms, so 1,000,000,000 becomes 992,800,000.
                // getAsJsonPrimitive throws if the element is an object or an array.
                return new Date(json.getAsJsonPrimitive().getAsLong()-tz.getRawOffset());
            }
        });
        // The base parse fills the shared Friend fields, which every subtype constructor below
        // takes as its starting point.
        Friend baseFriend = gson.create().fromJson(element, Friend.class);
        JsonObject rawData = element.getAsJsonObject();
        Friend ret = null;

        // The CalleVel keys are checked before fbuid, so an object carrying both becomes a
        // CalleVelFriend.
        if(rawData.has("rkId") ||
                rawData.has("userId")) { //CALLEVEL FRIEND
            CalleVelFriend rkfriend = new CalleVelFriend(baseFriend);
            if(rawData.has("name")) rkfriend.setName(rawData.get("name").getAsString());
            // rkId and userId both feed setRkId, and userId is applied second. So
            // {"rkId":5,"userId":9} ends with rkId 9.
            if(rawData.has("rkId")) rkfriend.setRkId(rawData.get("rkId").getAsLong());
            if(rawData.has("userId")) rkfriend.setRkId(rawData.get("userId").getAsLong());
            // lastActive and creationDate go through the offset Date adapter above, and each call
            // to gson.create() builds a fresh Gson.
            if(rawData.has("lastActive")) rkfriend.setLastActive(gson.create().fromJson(rawData.get("lastActive"), Date.class));
            if(rawData.has("publicCurrMonthActivityCount")) rkfriend.setPublicCurrMonthActivities(rawData.get("publicCurrMonthActivityCount").getAsInt());
            if(rawData.has("creationDate")) rkfriend.setCreationDate(gson.create().fromJson(rawData.get("creationDate"), Date.class));
            // isElite is parsed with WebServiceUtil's Gson rather than the local one, so the local
            // Date adapter plays no part here.
            if(rawData.has("isElite")) rkfriend.setIsElite(WebServiceUtil.gsonBuilder().create().fromJson(rawData.get("isElite"),Boolean.class));
            // The numeric status is mapped by SocialNetworkStatus.get. If
            // socialNetworkStatusTypeFollow is also present, its string value is applied next and
            // overwrites this one.
            if(rawData.has("status")) rkfriend.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.get(rawData.get("status").getAsInt()));
            if(rawData.has("socialNetworkStatusTypeFollow")) rkfriend.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.fromStringValue(rawData.get("socialNetworkStatusTypeFollow").getAsString()));
            if(rawData.has("socialNetworkStatusTypeFollowed")) rkfriend.setSocialNetworkStatusTypeFollowed(SocialNetworkStatus.fromStringValue(rawData.get("socialNetworkStatusTypeFollowed").getAsString()));
            // Every element of mutualFollowers must be numeric, since getAsLong throws otherwise.
            // An empty array yields an empty list, which is stored through setMutualFriends.
            if(rawData.has("mutualFollowers")) {
                ArrayList<Long> mutualFriendIDs = new ArrayList<Long>();
                for(JsonElement e : rawData.get("mutualFollowers").getAsJsonArray()){
                    mutualFriendIDs.add(Long.valueOf(e.getAsLong()));
                }
                rkfriend.setMutualFriends(mutualFriendIDs);
            }
            // On this path the Facebook id arrives as facebookId and is stored as fbuid.
            if(rawData.has("facebookId")) rkfriend.setFbuid(rawData.get("facebookId").getAsString());
            if(rawData.has("friends_count")) rkfriend.setNumFriends(rawData.get("friends_count").getAsInt());
            if(rawData.has("followers_count")) rkfriend.setNumFollowers(rawData.get("followers_count").getAsInt());
            if(rawData.has("following_count")) rkfriend.setNumFollowing(rawData.get("following_count").getAsInt());
            if(rawData.has("totalDistance")){
                rkfriend.setTotalDistance(rawData.get("totalDistance").getAsInt());
            }

            ret = rkfriend;

        }
        else if(rawData.has("fbuid")) { //FACEBOOK FRIEND
            FacebookFriend fbfriend = new FacebookFriend(baseFriend);
            if(rawData.has("name")) fbfriend.setName(rawData.get("name").getAsString());
            // The branch condition guarantees fbuid exists, so it is read without a has check.
            fbfriend.setFbuid(rawData.get("fbuid").getAsString());
            ret = fbfriend;

        }
        else { //DEFAULT
            // This is reached when none of rkId, userId or fbuid is present, including for an
            // empty object. Only name is copied on top of the base.
            AndroidFriend abstractfriend = new AndroidFriend(baseFriend);
            if(rawData.has("name")) abstractfriend.setName(rawData.get("name").getAsString());
            ret = abstractfriend;
        }
        return ret;
    }
}
