/*
 * Parses a friends response into four lists for FriendsResponse. Friends, received invites and
 * sent invites are parsed with RKWebClient's Gson, narrowed to CalleVelFriend, and given a status
 * that marks which list they came from. Pending email invites stay plain strings. A key absent
 * from the response leaves its list empty.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import com.ixmevel.callevel.web.retrofit.FriendsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendsDeserializer implements JsonDeserializer<FriendsResponse> {
    @Override
    public FriendsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = RKWebClient.gsonBuilder().create();
        JsonObject jsonObject = json.getAsJsonObject();

        // Lists start empty, so each missing key still yields an empty, non-null list.
        ArrayList<Friend> friends = new ArrayList<Friend>();
        ArrayList<Friend> receivedInvites = new ArrayList<Friend>();
        ArrayList<Friend> pendingInvitesSent = new ArrayList<Friend>();
        ArrayList<String> pendingInvitesSentEmail = new ArrayList<String>();

        if (jsonObject.has("friends")) {
            Friend[] friendsfromJson = (Friend[]) gson.fromJson(jsonObject.getAsJsonArray("friends"), Friend[].class);
            // Copying into a CalleVelFriend[] throws ArrayStoreException if any parsed element is
            // not a CalleVelFriend. The casts in the loop below rely on this copy succeeding.
            CalleVelFriend[] calleVelFriendsfromJson = Arrays.copyOf(friendsfromJson, friendsfromJson.length, CalleVelFriend[].class);
            friends = new ArrayList<Friend>(Arrays.asList(calleVelFriendsfromJson));

            // Accepted friends are marked COMPLETE.
            for(Friend myfriend : friends)
            {
                ((CalleVelFriend) myfriend).setStatus(SocialNetworkStatus.COMPLETE);
            }

        }

        if (jsonObject.has("receivedInvites")) {
            ArrayList<Friend> dummy = gson.fromJson(jsonObject.get("receivedInvites").getAsJsonArray(), new TypeToken<List<CalleVelFriend>>() {}.getType());
            Friend[] friendsfromJson = (Friend[]) gson.fromJson(jsonObject.getAsJsonArray("receivedInvites"), Friend[].class);
            // The same ArrayStoreException rule as for friends applies to these elements.
            CalleVelFriend[] calleVelFriendsfromJson = Arrays.copyOf(friendsfromJson, friendsfromJson.length, CalleVelFriend[].class);
            receivedInvites = new ArrayList<Friend>(Arrays.asList(calleVelFriendsfromJson));

            // Invites received by the owner are marked OWNER_INVITED.
            for(Friend myfriend : receivedInvites)
            {
                ((CalleVelFriend) myfriend).setStatus(SocialNetworkStatus.OWNER_INVITED);
            }

        }

        if (jsonObject.has("pendingInvitesSent")) {
            Friend[] friendsfromJson = (Friend[]) gson.fromJson(jsonObject.getAsJsonArray("pendingInvitesSent"), Friend[].class);
            CalleVelFriend[] calleVelFriendsfromJson = Arrays.copyOf(friendsfromJson, friendsfromJson.length, CalleVelFriend[].class);
            pendingInvitesSent = new ArrayList<Friend>(Arrays.asList(calleVelFriendsfromJson));

            // Sent invites are marked PENDING_OWNER.
            for(Friend myfriend : pendingInvitesSent)
            {
                ((CalleVelFriend) myfriend).setStatus(SocialNetworkStatus.PENDING_OWNER);
            }
        }

        if (jsonObject.has("pendingEmailInvitesSent")) {
            // Email invites are plain strings and are read with a default Gson rather than
            // RKWebClient's builder.
            String[] stringsFromJson = (String[]) (new Gson()).fromJson(jsonObject.getAsJsonArray("pendingEmailInvitesSent"), String[].class);
            pendingInvitesSentEmail.addAll(Arrays.asList(stringsFromJson));
        }



        return new FriendsResponse(
                friends,
                receivedInvites,
                pendingInvitesSent,
                pendingInvitesSentEmail
        );


    }

}
