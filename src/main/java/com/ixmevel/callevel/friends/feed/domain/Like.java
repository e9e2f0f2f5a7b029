/*
 * Records one like on a trip feed item as the friend who gave it. JSON comes in by mapping the
 * whole object onto CalleVelFriend with the app's Gson settings, and goes out through that
 * friend's database JSON. The list helpers convert one element at a time, in order. Only the
 * friend is parcelled.
 */
package com.ixmevel.callevel.friends.feed.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class to represent a "Like" on a trip FeedItem.
 */
public class Like implements Parcelable {

    private static String TAG = "LIKE";

    private CalleVelFriend user;

    public Like() {
    }

    public static JsonArray jsonArrayFromLikeList(List<Like> likesList) {
        JsonArray likesJson = new JsonArray();
        for (Like like : likesList) {
            likesJson.add(like.toJsonObject());
        }
        return likesJson;
    }

    /**
     * Every element must be a JSON object. A Gson instance is created in the constructor for each
     * element.
     */
    public static List<Like> likeListFromJsonArray(JsonArray likesJson) {
        List<Like> likesList = new ArrayList<>();
        for (int i = 0; i < likesJson.size(); i++) {
            likesList.add(new Like(likesJson.get(i).getAsJsonObject()));
        }
        return likesList;
    }

    public Like(JsonObject element) {
        // Maps the whole object onto CalleVelFriend with the app's Gson settings; a new Gson is
        // built for every like.
        user = WebServiceUtil.gsonBuilder().create().fromJson(element, CalleVelFriend.class);
    }

    /**
     * Reads the single parcelable that writeToParcel writes.
     */
    public Like(Parcel in) {
        user = in.readParcelable(CalleVelFriend.class.getClassLoader());
    }

    public static final Creator<Like> CREATOR = new Creator<Like>() {
        @Override
        public Like createFromParcel(Parcel in) {
            return new Like(in);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CalleVelFriend getUser() {
        return user;
    }

    public void setUser(CalleVelFriend user) {
        this.user = user;
    }

    /**
     * The user must be set first, because the no-argument constructor leaves it null.
     */
    public JsonObject toJsonObject() {
        return user.serializeToDatabaseJson();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, 0);
    }
}
