/*
 * Like records which user liked a feed item, holding only that user as a CalleVelFriend. It
 * crosses a Parcel as one nested parcelable, is read from JSON by Gson treating the whole object
 * as a friend, and is written back out through the friend's database JSON form. The static helpers
 * convert between a list of likes and a JsonArray, one element per like in list order.
 */
package com.ixmevel.callevel.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Like implements Parcelable {

    /**
     * Null after the no-arg constructor until setUser is called.
     */
    private CalleVelFriend user;

    public Like() {

    }

    public Like(Parcel in) {
        user = in.readParcelable(CalleVelFriend.class.getClassLoader());
    }

    /**
     * The whole like object is read as a CalleVelFriend using the web-service Gson settings.
     */
    public Like(JsonObject jsonLike) {
        // A new Gson is built from the web-service builder on every call, so converting a list
        // builds one per element.
        user = WebServiceUtil.gsonBuilder().create().fromJson(jsonLike, CalleVelFriend.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, 0);
    }

    public CalleVelFriend getUser() {
        return user;
    }

    public void setUser(CalleVelFriend user) {
        this.user = user;
    }

    public JsonObject toJsonObject() {
        // Requires a non-null user; the result is whatever serializeToDatabaseJson produces for
        // that friend.
        return user.serializeToDatabaseJson();
    }

    public static final Creator<Like> CREATOR = new Creator<Like>() {

        @Override
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        @Override
        public Like[] newArray(int size) {
            return new Like[size];
        }
    };

    public static JsonArray jsonArrayFromLikeList(List<Like> likeList) {
        JsonArray arr = new JsonArray();
        // Keeps list order; an empty list gives an empty array.
        for (Like like : likeList) {
            arr.add(like.toJsonObject());
        }

        return arr;
    }

    public static List<Like> likeListFromJsonArray(JsonArray likeJsonArray) {
        List<Like> likeList = new ArrayList<>();

        for (int i = 0; i < likeJsonArray.size(); i++) {
            // Each element must be a JSON object, as getAsJsonObject throws IllegalStateException
            // on any other element type.
            likeList.add(new Like(likeJsonArray.get(i).getAsJsonObject()));
        }

        return likeList;
    }
}
