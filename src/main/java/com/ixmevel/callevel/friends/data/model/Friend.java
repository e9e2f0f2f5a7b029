package com.ixmevel.callevel.friends.data.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A friend represents another user, from Facebook or the address book.
 * Not all friends are CalleVel users.
 */
@SuppressWarnings({"PMD.FieldNamingConventions", "PMD.BooleanGetMethodName", "PMD.BeanMembersShouldSerialize"})
public class Friend implements Comparable<Friend>, Parcelable {
    // Counter for local ids. It starts at 0 in each process and is not shared across processes.
    private static long nextId = 0;

    public static final Parcelable.Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    protected long id;

    // JSON is read from "userId", and "rkId" is accepted as an alternate key.
    @SerializedName(alternate = "rkId", value = "userId")
    protected long rkId = 0L;

    // Read from "displayName"; "name" is accepted too, as the feed's stored owner JSON writes it.
    @SerializedName(value = "displayName", alternate = "name")
    protected String name;

    @SerializedName("email")
    protected String emailAddress;

    @SerializedName("fbuid")
    protected String fbuid = null;

    @SerializedName("avatarUrl")
    protected String avatarURI;

    protected int numberCalleVelActivities = 0;
    private boolean pendingRequest = false;

    @SerializedName("profilePrivacy")
    private AccountPrivacyLevel accountPrivacyLevel = AccountPrivacyLevel.PRIVATE;

    @SerializedName("mutualFollowers")
    private ArrayList<Long> mutualFollowers = new ArrayList<>();

    @Override
    public int compareTo(Friend another) {
        // A friend without a name sorts after a named one.
        if (name == null) {
            return another.name == null ? 0 : 1;
        } else if (another.name == null) {
            return -1;
        } else {
            return name.compareTo(another.name);
        }
    }

    // Each entry uses serializeToJson, so null fields and a zero rkId are left out.
    public static JsonArray jsonAraryFromList(List<Friend> list) {
        JsonArray jsonArray = new JsonArray();
        for (Friend f : list) {
            jsonArray.add(f.serializeToJson());
        }
        return jsonArray;
    }

    public Friend() {
        // Each new instance takes the next counter value, for example 0, 1, 2 in creation order.
        id = nextId++;
    }

    public int getNumberCalleVelActivities() {
        return numberCalleVelActivities;
    }

    public void setNumberCalleVelActivities(int numberCalleVelActivities) {
        this.numberCalleVelActivities = numberCalleVelActivities;
    }

    public Friend(Parcel pc) {
        // Fields are read in exactly the order writeToParcel writes them. pendingRequest, privacy
        // level and mutual followers are not parcelled, so they come back as their defaults.
        id = pc.readLong();
        rkId = pc.readLong();
        name = pc.readString();
        emailAddress = pc.readString();
        fbuid = pc.readString();
        if (TextUtils.isEmpty(fbuid)) {
            fbuid = null;
        }
        avatarURI = pc.readString();
        numberCalleVelActivities = pc.readInt();
    }

    @Override
    public int describeContents() {
        // So far we don't serialize any non-parcelable implementing objects
        return 0;
    }

    @SuppressWarnings("PMD.NPathComplexity")
    @Override
    public boolean equals(Object obj) {
        // Firstly, check if obj is null or not
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof Friend)) {
            // obj is not a Friend, so it can't be equal
            return false;
        } else {
            Friend f = (Friend) obj;

            // Let's check the rkIDs. 0 means that the friend is a non-CalleVel user
            if (getRkId() != 0 && f.getRkId() != 0) {
                return getRkId() == f.getRkId();
            } else {
                // At this point, we know that one or both of the friends is a non-CalleVel user.
                // If we can read the email addresses, use them.
                if (getEmailAddress() != null && f.getEmailAddress() != null) {
                    return getEmailAddress().toLowerCase().trim().equals(f.getEmailAddress().toLowerCase().trim());
                }

                // Otherwise, just don't think we're equal.
                return false;
            }
        }
    }

    public AccountPrivacyLevel getAccountPrivacyLevel() {
        return accountPrivacyLevel;
    }

    public String getAvatarURI() {
        return avatarURI;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public final String getFbuid() {
        return fbuid;
    }

    public final long getId() {
        return id;
    }

    public ArrayList<Long> getMutualFollowersIds() {
        return mutualFollowers;
    }

    public String getName() {
        return name;
    }

    /**
     * Overlay drawable for this friend.
     *
     * @return null
     */
    public Drawable getOverlay(Context context) {
        return null;
    }

    public long getRkId() {
        return rkId;
    }

    public boolean hasMutualFriends(Map<Long, String> currentFriends) {
        return false;
    }

    @Override
    public int hashCode() {
        // equals may match by rkId or by email, so every friend having either shares one hash.
        if (getRkId() != 0 || getEmailAddress() != null) {
            return 0;
        }

        return super.hashCode();
    }

    /**
     * Returns true if this friend is a contact-only friend, false otherwise
     *
     * @return whether this friend is neither a Facebook friend nor a CalleVel user
     */
    public boolean isContact() {
        // A contact has a null or empty fbuid and an rkId of 0.
        return !isFacebookFriend() && !isCalleVelUser();
    }

    public boolean isFacebookConnected() {
        // True even for an empty fbuid, unlike isFacebookFriend. A friend restored from a parcel
        // gets null back for the "" that writeToParcel writes for a missing fbuid.
        return fbuid != null;
    }

    public boolean isFacebookFriend() {
        return !TextUtils.isEmpty(fbuid);
    }

    public boolean isFriend(Map<Long, String> currentFriends) {
        if (currentFriends != null) {
            // The map is keyed by rkId. A null map means not a friend.
            return currentFriends.containsKey(rkId);
        } else {
            return false;
        }
    }

    public boolean isRequestPending() {
        return pendingRequest;
    }

    public boolean isCalleVelUser() {
        return rkId != 0;
    }

    public boolean isUserPrivate() {
        return accountPrivacyLevel == AccountPrivacyLevel.PRIVATE;
    }

    public JsonObject serializeToJson() {
        JsonObject object = new JsonObject();
        // Only fields that are present are written, so absent values are omitted rather than sent
        // as null.
        if (name != null) {
            object.addProperty("name", name);
        }
        if (fbuid != null) {
            object.addProperty("fbuid", fbuid);
        }
        if (rkId != 0) {
            object.addProperty("userId", rkId);
        }
        if (emailAddress != null) {
            object.addProperty("email", emailAddress);
        }
        if (avatarURI != null) {
            object.addProperty("avatarUrl", avatarURI);
        }

        return object;
    }

    public void setAccountPrivacyLevel(AccountPrivacyLevel level) {
        accountPrivacyLevel = level;
    }

    public void setAvatarURI(String avatarURI) {
        this.avatarURI = avatarURI;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public final void setFbuid(String fbuid) {
        this.fbuid = fbuid;
    }

    public void setMutualFollowers(ArrayList<Long> mutualFollowers) {
        this.mutualFollowers = mutualFollowers;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRequestPending(boolean pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public void setRkId(long rkId) {
        this.rkId = rkId;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the order read in Friend(Parcel).
        dest.writeLong(id);
        dest.writeLong(rkId);
        dest.writeString(name);
        dest.writeString(emailAddress);
        dest.writeString(fbuid != null ? fbuid : "");   // a missing fbuid is written as an empty string
        dest.writeString(avatarURI);
        dest.writeInt(numberCalleVelActivities);
    }
}
