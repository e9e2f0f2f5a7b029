/*
 * Represents one or more accepted friendships in the feed, holding a numeric requester and the
 * list of friends involved. The JsonObject constructor reads the nested "data" object through
 * populateFromJSONData, and getContentValues stores getJsonData's text under "json_data" using the
 * same keys that method reads. The Parcel constructor and writeToParcel carry the friend list
 * after the superclass fields. getTitleString builds a localized sentence that depends on whether
 * the stored user id belongs to the owner or the first friend, and on how many friends there are.
 */
package com.ixmevel.callevel.model.feed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendAcceptFeedItem extends FeedItem implements Parcelable {
    public static String TAG = "FRIEND_ACCEPTED_FEED_ITEM";

    /**
     * Read with getAsDouble and written back as a number, so a JSON value of 12 returns as 12.0.
     */
    private double requester;
    /**
     * Starts empty so readTypedList has a list to fill and the size checks work before any JSON is
     * read.
     */
    private List<CalleVelFriend> friends = new ArrayList<>();

    public FriendAcceptFeedItem() {
        super();
    }

    public FriendAcceptFeedItem(Parcel in) {
        super(in);
        // Must follow super(in) and match writeToParcel's order.
        in.readTypedList(friends, CalleVelFriend.CREATOR);
    }

    public FriendAcceptFeedItem(JsonObject jsonObject) {
        super(jsonObject);
        // The outer JSON must have an object under "data"; this lookup is outside
        // populateFromJSONData's try, so a missing key throws from the constructor.
        populateFromJSONData(jsonObject.get("data").getAsJsonObject());
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues feedItemValues = super.getContentValues();
        feedItemValues.put("json_data", getJsonData().toString());
        return feedItemValues;
    }

    /**
     * This method returns the json data object for the friend accept confirmation feed item.
     *
     * @return database data for friend accept confirmation item
     */
    public JsonObject getJsonData() {
        // Builds only this item's own keys, not superclass fields.
        JsonObject toReturn = new JsonObject();
        try {
            toReturn.addProperty("requester", requester);
            // An empty list still writes an empty friendsList array.
            if (friends != null) {
                JsonArray jFriendsList = new JsonArray();
                for (CalleVelFriend friend : friends) {
                    jFriendsList.add(friend.serializeToFeedJson());
                }

                toReturn.add("friendsList", jFriendsList);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return toReturn;
    }

    @Override
    public String getTitleString(Context context) {
        StringBuilder acceptString = new StringBuilder();
        if (friends.size() == 1) {
            // With one friend: if the user is the owner the new-friend template names the friend,
            // if the user is that friend it names the owner, and otherwise the two-name template
            // names both.
            acceptString.append((isUserOwner(context) || isFirstFriendUser(context)) ?
                    context.getString(R.string.feedResult_newFriendNameTemplate,
                            isUserOwner(context) ? friends.get(0).getName() : getOwnerName(context)) :
                    context.getString(R.string.feedResult_friendAcceptFriend,
                            getOwnerName(context), friends.get(0).getName()));
        } else if (friends.size() != 0) {
            String firstFriendName = friends.get(0).getName();
            if (isUserOwner(context)) {
                // The quantity is the number of friends besides the first, so three friends give
                // 2, passed both to pick the plural form and as a format argument.
                acceptString.append(context.getResources().getQuantityString(
                        R.plurals.feedResult_newFriendsTemplate,
                        (friends.size() - 1),
                        firstFriendName, (friends.size() - 1)));
            } else {
                String formatString;
                if (isFirstFriendUser(context)) {
                    formatString = context.getResources().getQuantityString(
                            R.plurals.feedResult_friendAcceptFriendAndOthers1, (friends.size() - 1),
                            getOwnerName(context), (friends.size() - 1));
                } else {
                    formatString = context.getResources().getQuantityString(
                            R.plurals.feedResult_friendAcceptFriendAndOthers, (friends.size() - 1),
                            getOwnerName(context), friends.get(0).getName(),
                            (friends.size() - 1));
                }
                acceptString.append(formatString);
            }
        }
        // An empty list yields an empty title.
        return acceptString.toString();
    }

    public void setRequester(double value) {
        this.requester = value;
    }

    public List<CalleVelFriend> getFriends() {
        return friends;

    }

    @Override
    public boolean isShowCarousel() {
        return false;
    }

    public boolean isFirstFriendUser(Context context) {
        // False when the list is empty; otherwise compares the stored user id with the first
        // friend's id.
        Long myId = RKPreferenceManager.getInstance(context).getUserId();
        return (friends.size() > 0 && myId.equals(friends.get(0).getRkId()));
    }

    public boolean isFirstFriendUser(long friendId) {

        return (!friends.isEmpty() &&
                friendId == friends.get(0).getRkId());
    }

    public void populateFromJSONData(JsonObject jsonObject) {

        // Read all spec-ed fields.
        try {
            // Superclass fields are not read here, and any missing key keeps its current value.
            if (jsonObject.has("requester")) {
                this.setRequester(jsonObject.get("requester").getAsDouble());
            }
            if (jsonObject.has("friendsList")) {
                JsonArray friendArray = jsonObject.get("friendsList").getAsJsonArray();
                Gson jFriend = RKWebClient.gsonBuilder().create();
                // Parsed as Friend[] then copied into CalleVelFriend[]. Any element that is not a
                // CalleVelFriend throws ArrayStoreException, which is caught below, and the
                // previous list stays.
                Friend[] friendsArray = jFriend.fromJson(friendArray,
                        Friend[].class);
                // Wrapped in a new ArrayList so the list can grow, since Arrays.asList is
                // fixed-size.
                this.friends = new ArrayList<>(
                        Arrays.asList(Arrays.copyOf(friendsArray, friendsArray.length,
                                CalleVelFriend[].class)));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Could not read feed item", e);
        }

    }

    // Parcelable
    public static final Parcelable.Creator<FriendAcceptFeedItem> CREATOR
            = new Parcelable.Creator<FriendAcceptFeedItem>() {
        @Override
        public FriendAcceptFeedItem createFromParcel(Parcel in) {
            return new FriendAcceptFeedItem(in);
        }

        @Override
        public FriendAcceptFeedItem[] newArray(int size) {
            return new FriendAcceptFeedItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the superclass fields, the slot the Parcel constructor reads it from.
        dest.writeTypedList(friends);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }
}
