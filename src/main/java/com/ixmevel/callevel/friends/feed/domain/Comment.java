/*
 * Holds one comment on a trip feed item: its UUID, the commenting friend, the text and the post
 * time. It is read from server JSON, where every key is optional, and written back as JSON under
 * the keys that reading accepts. The static helpers convert whole arrays and lists one element at
 * a time, in order. Parcel writing and reading use the same field order, and a presence byte marks
 * the post time.
 */
package com.ixmevel.callevel.friends.feed.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Class to represent a comment on a trip feed item.
 */
public class Comment implements Parcelable {
    public static String TAG = "COMMENT";
    private UUID commentUuid;
    private CalleVelFriend commenter;
    private String text;
    private Date postTime;

    /**
     * The commenter is always created, so the JSON constructor can set its name, avatar and id
     * without a null check.
     */
    public Comment() {
        commenter = new CalleVelFriend();
    }

    /**
     * Every element must be a JSON object, or getAsJsonObject throws.
     */
    public static List<Comment> commentListFromJsonArray(JsonArray commentsJson) {
        List<Comment> comments = new ArrayList<>();
        for (int i = 0; i < commentsJson.size(); i++) {
            JsonObject commentJson = commentsJson.get(i).getAsJsonObject();
            comments.add(new Comment(commentJson));
        }
        return comments;
    }

    /**
     * Each comment must have a UUID and a post time, because toJsonObject dereferences both.
     */
    public static JsonArray jsonArrayFromCommentList(List<Comment> commentsList) {
        JsonArray commentsJson = new JsonArray();
        for (Comment comment : commentsList) {
            commentsJson.add(comment.toJsonObject());
        }
        return commentsJson;
    }

    /**
     * Missing keys leave the text, UUID and post time null and leave the commenter's fields unset.
     * The text comes from the key "comment".
     */
    public Comment(JsonObject jsonObject) {
        this();

        if (jsonObject.has("commentUuid")) {
            commentUuid = UUID.fromString(jsonObject.get("commentUuid").getAsString());
        }

        if (jsonObject.has("postTime")) {
            // The value is read as milliseconds since the epoch.
            postTime = new Date(jsonObject.get("postTime").getAsLong());
        }

        if (jsonObject.has("comment") && !jsonObject.get("comment").isJsonNull()) {
            text = jsonObject.get("comment").getAsString();
        }

        if (jsonObject.has("displayName") && !jsonObject.get("displayName").isJsonNull()) {
            commenter.setName(jsonObject.get("displayName").getAsString());
        } else if (jsonObject.has("name")) {
            commenter.setName(jsonObject.get("name").getAsString());
        }

        //Take the avatar URL if it exists and is not blank.
        if (jsonObject.has("sourceUserAvatarUrl") && !jsonObject.get("sourceUserAvatarUrl").isJsonNull() &&
            !jsonObject.get("sourceUserAvatarUrl").getAsString().trim().isEmpty()) {
            // A blank URL such as "  " is rejected by the check above and leaves the avatar unset.
            commenter.setAvatarURI(jsonObject.get("sourceUserAvatarUrl").getAsString());
        }

        if (jsonObject.has("userId")) {
            commenter.setRkId(jsonObject.get("userId").getAsInt());
        }
    }

    /**
     * Fields are read in the order writeToParcel wrote them. A null UUID was written as a null
     * string, so UUID.fromString throws; the catch turns that back into null.
     */
    public Comment(Parcel in) {
        try {
            commentUuid = UUID.fromString(in.readString());
        } catch (Exception e) {
            commentUuid = null;
            LogUtil.e(TAG, "Error parceling Comment.feedItemId");
        }
        commenter = in.readParcelable(CalleVelFriend.class.getClassLoader());
        text = in.readString();
        // A presence byte of 0 means no timestamp follows; any other value means a long follows.
        postTime = in.readByte() != 0 ? new Date(in.readLong()) : null;
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public UUID getCommentUuid() {
        return commentUuid;
    }

    public CalleVelFriend getCommenter() {
        return commenter;
    }

    public Date getPostTime() {
        return postTime;
    }

    public String getText() {
        return text;
    }

    public void setCommentUuid(UUID commentUuid) {
        this.commentUuid = commentUuid;
    }

    public void setCommenter(CalleVelFriend commenter) {
        this.commenter = commenter;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public void setText(String text) {
        this.text = text;
    }

    public JsonObject toJsonObject() {
        JsonObject json = new JsonObject();
        // Both commentUuid and postTime must be non-null here. The name goes out as displayName,
        // which the JSON constructor prefers on reading.
        json.addProperty("commentUuid", commentUuid.toString());
        json.addProperty("postTime", postTime.getTime());
        json.addProperty("comment", text);
        json.addProperty("displayName", commenter.getName());
        json.addProperty("sourceUserAvatarUrl", commenter.getAvatarURI());
        json.addProperty("userId", commenter.getRkId());

        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // commentUuid and postTime may be null; postTime is preceded by a presence byte.
        dest.writeString(commentUuid != null ? commentUuid.toString() : null);
        // Read back with CalleVelFriend's class loader in the Parcel constructor.
        dest.writeParcelable(commenter, 0);
        dest.writeString(text);
        dest.writeByte((byte) (postTime != null ? 1 : 0));
        if (postTime != null) {
            dest.writeLong(postTime.getTime());
        }
    }
}
