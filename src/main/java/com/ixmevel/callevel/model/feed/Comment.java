/*
 * Comment holds one feed comment: its UUID, the friend who wrote it, its post time and its text.
 * It can be built three ways: empty with a blank commenter, from a server JSON object where every
 * key is optional, or from a Parcel produced by writeToParcel. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them: UUID string, commenter parcelable, text,
 * then a presence byte followed by the time only when that byte is nonzero.
 */
package com.ixmevel.callevel.model.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.UUID;

public class Comment implements Parcelable{

    public static String TAG = "COMMENT";
    private UUID commentUuid;
    private CalleVelFriend commenter;
    private Date postTime;
    private String text;

    public Comment(Parcel in){
        super();

        // readString has already consumed the value before fromString can throw, so the parcel
        // stays aligned for the reads below. A null string, written when commentUuid was null,
        // ends here with commentUuid null and a log line.
        try {
            commentUuid = UUID.fromString(in.readString());
        } catch (Exception e) {
            commentUuid = null;
            LogUtil.e(TAG, "Error parceling Comment.feedItemId");
        }

        commenter = in.readParcelable(CalleVelFriend.class.getClassLoader());

        text = in.readString();

        // A presence byte of 0 means no long follows and postTime stays null; a byte of 1 followed
        // by 5000 gives a Date 5000 ms after the epoch.
        postTime = in.readByte() != 0 ? new Date(in.readLong()) : null;
    }

    public Comment(){
        // The commenter is always non-null here, so the JSON constructor can call its setters
        // without a check.
        commenter = new CalleVelFriend();
    }

    public Comment(JsonObject commentJson) {
        // this() runs first so that commenter exists before any setName, setAvatarURI or setRkId
        // call below.
        this();

        // Absent keys leave their field null. Unlike the Parcel path, a malformed UUID string
        // throws IllegalArgumentException out of this constructor.
        if ( commentJson.has("commentUuid")) {
            commentUuid = UUID.fromString(commentJson.get("commentUuid").getAsString());
        }

        if ( commentJson.has("postTime")) {
            postTime = new Date(commentJson.get("postTime").getAsLong());
        }

        if ( commentJson.has("comment")) {
            text = commentJson.get("comment").getAsString();
        }

        // displayName wins over name when both are present; with neither, the commenter keeps the
        // name of a freshly built CalleVelFriend.
        if ( commentJson.has("displayName")) {
            commenter.setName(commentJson.get("displayName").getAsString());
        } else if (commentJson.has("name")) {
            commenter.setName(commentJson.get("name").getAsString());
        }

        // The JsonNull check must come before getAsString, which throws on JsonNull in Gson; a
        // blank value such as "  " is also skipped, leaving the avatar unset.
        if ( commentJson.has("sourceUserAvatarUrl") && !commentJson.get("sourceUserAvatarUrl").isJsonNull() && !commentJson.get("sourceUserAvatarUrl").getAsString().trim().isEmpty()) {
            commenter.setAvatarURI(commentJson.get("sourceUserAvatarUrl").getAsString());
        }

        if ( commentJson.has("userId")) {
            commenter.setRkId(commentJson.get("userId").getAsInt());
        }
    }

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

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {

        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };

    /**
     * Order must match Comment(Parcel). commentUuid and postTime may be null; postTime is
     * preceded by a presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(commentUuid != null ? commentUuid.toString() : null);
        dest.writeParcelable(commenter, 0);
        dest.writeString(text);
        dest.writeByte((byte) (postTime != null ? 1 : 0));
        if (postTime != null) {
            dest.writeLong(postTime.getTime());
        }
    }
}
