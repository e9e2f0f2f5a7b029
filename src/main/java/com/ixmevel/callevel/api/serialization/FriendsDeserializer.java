/*
 * Splits a friends response into four lists: friends, received invites, invites sent and still
 * pending, and pending email invites. Each of the three friend arrays is parsed as Friend[]
 * through WebServiceUtil's Gson, narrowed to CalleVelFriend[], and each entry is stamped with a
 * follow status that names its list. The email invites are plain strings.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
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
    public FriendsResponse deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        Gson gson = WebServiceUtil.gsonBuilder().create();
        JsonObject rawData = element.getAsJsonObject();


        // Every list starts empty, so a missing key yields an empty list in the response rather
        // than null.
        List<CalleVelFriend> friends = new ArrayList<>();
        ArrayList<CalleVelFriend> receivedInvites = new ArrayList<>();
        List<CalleVelFriend> pendingInvitesSent = new ArrayList<>();
        List<String> pendingEmailInvitesSent = new ArrayList<>();
        if(rawData.has("friends")) {
            // Arrays.copyOf into CalleVelFriend[] throws ArrayStoreException unless every parsed
            // element is already a CalleVelFriend.
            Friend[] f_array = gson.fromJson(rawData.getAsJsonArray("friends"), Friend[].class);
            CalleVelFriend[] retrievedFriends = Arrays.copyOf(f_array, f_array.length, CalleVelFriend[].class);
            friends = new ArrayList<>(Arrays.asList(retrievedFriends));
            for (CalleVelFriend f : friends) {
                // Each friend's follow status is forced to COMPLETE here, replacing any value the
                // parse set.
                f.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.COMPLETE);
            }
        }
        if(rawData.has("receivedInvites")) {
            Type receivedInviteType = new TypeToken<List<CalleVelFriend>>() {}.getType();
            ArrayList<CalleVelFriend> retrievedReceivedInvites = gson.fromJson(rawData.get("receivedInvites").getAsJsonArray(), receivedInviteType);

            Friend[] ri_array = gson.fromJson(rawData.getAsJsonArray("receivedInvites"), Friend[].class);
            // Narrowing works as it does for friends, so every received invite must also parse as
            // a CalleVelFriend.
            CalleVelFriend[] receivedInvitations = Arrays.copyOf(ri_array, ri_array.length, CalleVelFriend[].class);
            receivedInvites = new ArrayList<>(Arrays.asList(receivedInvitations));
            for(CalleVelFriend f : receivedInvites)
            {
                // Received invites are marked OWNER_INVITED, whatever the JSON carried.
                f.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.OWNER_INVITED);
            }
        }
        if(rawData.has("pendingInvitesSent")) {
            Friend[] pi_array = gson.fromJson(rawData.getAsJsonArray("pendingInvitesSent"), Friend[].class);
            CalleVelFriend[] pendingInvitations = Arrays.copyOf(pi_array, pi_array.length, CalleVelFriend[].class);
            pendingInvitesSent = new ArrayList<>(Arrays.asList(pendingInvitations));
            for (CalleVelFriend f : pendingInvitesSent) {
                // Sent invites are marked PENDING_OWNER.
                f.setSocialNetworkStatusTypeFollow(SocialNetworkStatus.PENDING_OWNER);
            }
        }
        if(rawData.has("pendingEmailInvitesSent")){
            // The email strings are parsed with a default Gson, not WebServiceUtil's, into
            // String[]. An empty array adds nothing.
            pendingEmailInvitesSent.addAll(Arrays.asList(new Gson().fromJson(rawData.getAsJsonArray("pendingEmailInvitesSent"), String[].class)));
        }
        // The constructor arguments follow the order of the four keys above.
        return new FriendsResponse(friends, receivedInvites, pendingInvitesSent, pendingEmailInvitesSent);
    }
}
