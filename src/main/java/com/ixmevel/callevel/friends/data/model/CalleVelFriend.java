/*
 * Models a friend who has a CalleVel account, holding Gson-mapped profile fields such as last
 * activity, monthly activity count, both follow directions, mutual friend ids and the elite flag,
 * alongside follower lists and counts. The follow status drives the friendship checks and the
 * deprecated status lookup, which either asks FriendsManager for a stored status or falls back to
 * the held value. Two JSON shapes are produced, one for the database and one for feeds. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, each after Friend's
 * own data.
 */
package com.ixmevel.callevel.friends.data.model;

import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CalleVelFriend extends Friend {
    @SerializedName("lastActive")
    private Date lastActive;
    @SerializedName("publicCurrMonthActivityCount")
    private int publicCurrMonthActivities;
    @SerializedName("socialNetworkStatusTypeFollowed")
    private SocialNetworkStatus socialNetworkStatusTypeFollowed;
    @SerializedName("socialNetworkStatusTypeFollow")
    private SocialNetworkStatus socialNetworkStatusTypeFollow;
    /**
     * Starts as an empty list so the Parcel constructor can append to it and writeToParcel can
     * size it.
     */
    @SerializedName("mutualFriends")
    private ArrayList<Long> mutualFriends = new ArrayList<Long>();
    @SerializedName("creationDate")
    private Date creationDate;
    @SerializedName("isElite")
    private Boolean isElite = false;
    @SerializedName("friends_count")
    private int numFriends;
    @SerializedName("totalDistance")
    private int totalDistance;

    /**
     * followers and following carry no SerializedName and are not written to the Parcel, so they
     * hold values only when set directly; the two counts below are parceled.
     */
    private List<Friend> followers;
    private List<Friend> following;
    private int numFollowers;
    private int numFollowing;
    private String uuid;

    private static final String TAG = CalleVelFriend.class.getSimpleName();

    public CalleVelFriend(final Parcel in)
    {
        super(in);
        // A stored 0 stands for a null lastActive, so a date exactly at the epoch also comes back
        // as null.
        long lastActiveTime = in.readLong();
        if (lastActiveTime != 0)
        {
            this.lastActive = new Date(lastActiveTime);
        }
        this.publicCurrMonthActivities = in.readInt();
        // Statuses travel as the enum constant name from name(), such as REQUEST_PENDING, not the
        // display text from toString, which is why valueOf can read them back; a null string
        // leaves the field null.
        String socialTypeName = in.readString();
        if(socialTypeName != null) {
            setSocialNetworkStatusTypeFollow(SocialNetworkStatus.valueOf(socialTypeName));
        }

        // The elite flag is written as 1 or 0.
        int tmp = in.readInt();
        this.isElite = tmp == 1;

        // The count written just before the array sizes the buffer that readLongArray fills, so
        // both must stay in step with writeToParcel.
        int length = in.readInt();
        long[] mutuals = new long[length];
        in.readLongArray(mutuals);
        for (long mutual : mutuals) {
            mutualFriends.add(mutual);
        }

        this.numFriends = in.readInt();
        this.numFollowers = in.readInt();
        this.numFollowing = in.readInt();
        this.totalDistance = in.readInt();
        String followedTypeName = in.readString();
        if(followedTypeName != null) {
            setSocialNetworkStatusTypeFollowed(SocialNetworkStatus.valueOf(followedTypeName));
        }
        this.uuid = in.readString();

    }

    /**
     * Unlike the no-argument constructor, this leaves the follow status null, and rkId and the
     * fields declared in this class are not copied.
     */
    public CalleVelFriend(Friend friendObj)
    {
        this.fbuid = friendObj.getFbuid();
        this.id = friendObj.getId();
        this.name = friendObj.getName();
        this.avatarURI = friendObj.getAvatarURI();
        this.emailAddress = friendObj.getEmailAddress();
    }

    /**
     * New instances start with a REMOVED follow status rather than null.
     */
    public CalleVelFriend() {
        setSocialNetworkStatusTypeFollow(SocialNetworkStatus.REMOVED);
    }

    @Override
    public boolean equals(final Object friend)
    {
        if (!(friend instanceof CalleVelFriend))
        {
            return false;
        }
        else
        {
            // Only CalleVelFriend instances with the same nonzero rkId are equal; two instances
            // whose rkId is 0 are never equal.
            return getRkId() != 0 && ((CalleVelFriend)friend).getRkId() == getRkId();
        }

    }

    @Override
    public boolean hasMutualFriends(final Map<Long, String> currentFriends)
    {
        // Beyond the parent's test, any non-empty mutual-friend id list counts once the caller's
        // friend map is non-null and non-empty; for example a map with one friend and
        // mutualFriends [42] gives true even if 42 is not a key in that map.
        return super.hasMutualFriends(currentFriends)
                || (currentFriends != null && !currentFriends.isEmpty() && !mutualFriends.isEmpty());
    }

    @Override
    @Deprecated
    public boolean isFriend(final Map<Long, String> myFriends)
    {
        // A follow status of COMPLETE or FRIENDS also makes the person a friend, whatever the map
        // holds.
        return super.isFriend(myFriends) || isFriendStatus(socialNetworkStatusTypeFollow);
    }

    /**
     * Same keys as serializeToFeedJson except that the name goes under displayName and the monthly
     * activity count is always written, 0 included; null strings and zero ids are left out.
     */
    public JsonObject serializeToDatabaseJson()
    {
        JsonObject jsonObject = new JsonObject();

        if(name != null)
            jsonObject.addProperty("displayName", name);

        if(fbuid != null)
            jsonObject.addProperty("fbuid", fbuid);

        if(id != 0)
            jsonObject.addProperty("id", id);

        if(rkId != 0)
            jsonObject.addProperty("userId", rkId);

        if(emailAddress != null)
            jsonObject.addProperty("email", emailAddress);

        if(avatarURI != null)
            jsonObject.addProperty("avatarUrl", avatarURI);

        jsonObject.addProperty("publicCurrMonthActivityCount", publicCurrMonthActivities);

        return jsonObject;
    }

    public JsonObject serializeToFeedJson()
    {
        JsonObject jsonObject = new JsonObject();

        if(name != null)
            jsonObject.addProperty("name", name);

        if(fbuid != null)
            jsonObject.addProperty("fbuid", fbuid);

        if(id != 0)
            jsonObject.addProperty("id", id);

        if(rkId != 0)
            jsonObject.addProperty("userId", rkId);

        if(emailAddress != null)
            jsonObject.addProperty("email", emailAddress);

        if(avatarURI != null)
            jsonObject.addProperty("avatarUrl", avatarURI);

        return jsonObject;
    }

    @Deprecated
    public Single<SocialNetworkStatus> getDatabaseFriendStatusObservable(FriendsManager friendsManager)
    {
        // Server-sent statuses are looked up in the local database; otherwise the held status is used.
        try
        {
            // Order matters: isServerSentStatus runs only when friendsManager is non-null, and it
            // may rewrite IGNORED to REMOVED. So an IGNORED friend with a manager yields REMOVED
            // from the next branch, while with a null manager it yields IGNORED.
            if (friendsManager != null && isServerSentStatus())
            {
                return friendsManager.getFriendStatusObservable(this);
            }
            else if (socialNetworkStatusTypeFollow != null)
            {
                return Single.just(socialNetworkStatusTypeFollow);
            }
        }
        catch (Exception ex)
        {
            LogUtil.e(TAG, ex);
        }

        // Reached when the follow status is null or the lookup throws.
        return Single.just(SocialNetworkStatus.NOT_FRIENDS);
    }

    private boolean isFriendStatus(SocialNetworkStatus socialNetworkStatus)
    {
        return socialNetworkStatus == SocialNetworkStatus.COMPLETE || socialNetworkStatus == SocialNetworkStatus.FRIENDS;
    }

    @Deprecated
    private boolean isServerSentStatus()
    {
        boolean success = false;

        if(socialNetworkStatusTypeFollow != null)
        {
            // REQUEST_PENDING, COMPLETE and REMOVED count as server-sent; any other status, such
            // as FRIENDS or BLOCKED, returns false and is left unchanged.
            switch (socialNetworkStatusTypeFollow)
            {
                case REQUEST_PENDING:
                case COMPLETE:
                case REMOVED:
                    success = true;
                    break;
                case IGNORED:
                    success = false;
                    // An ignored status is converted back to removed.
                    setSocialNetworkStatusTypeFollow(SocialNetworkStatus.REMOVED);
                    break;
            }
        }

        return success;
    }

    public Boolean getIsElite() {
        return isElite;
    }

    public Date getLastActive() {
        return lastActive;
    }

    public ArrayList<Long> getMutualFriendIds() { return mutualFriends; }

    public List<Friend> getFollowers()
    {
        return followers;
    }

    public List<Friend> getFollowing()
    {
        return following;
    }

    public int getNumFollowers()
    {
        return numFollowers;
    }

    public int getNumFollowing()
    {
        return numFollowing;
    }

    @Override
    public Drawable getOverlay(final Context context)
    {
        // Elite users get the badge drawable; everyone else gets no overlay.
        if (isElite)
        {
            return ContextCompat.getDrawable(context, R.drawable.rkgobadge_fullcolor);
        }
        return null;
    }

    public int getPublicCurrMonthActivities() {
        return publicCurrMonthActivities;
    }

    public SocialNetworkStatus getSocialNetworkStatusTypeFollow()
    {
        return socialNetworkStatusTypeFollow;
    }

    public SocialNetworkStatus getSocialNetworkStatusTypeFollowed() {
        return socialNetworkStatusTypeFollowed;
    }

    public int getTotalDistance() {
        return totalDistance;
    }

    public String getUuid()
    {
        return uuid;
    }

    public void setCreationDate(Date creationDate)
    {
        this.creationDate = creationDate;
    }

    public void setFollowers(List<Friend> followers)
    {
        this.followers = followers;
    }

    public void setFollowing(List<Friend> following)
    {
        this.following = following;
    }

    public void setIsElite(Boolean elite) {
        isElite = elite;
    }

    public void setLastActive(Date lastActive) {
        this.lastActive = lastActive;
    }

    public void setMutualFriends(ArrayList<Long> mutualFriends) { this.mutualFriends = mutualFriends;}

    public void setNumFollowers(int numFollowers)
    {
        this.numFollowers = numFollowers;
    }

    public void setNumFollowing(int numFollowing)
    {
        this.numFollowing = numFollowing;
    }

    public void setNumFriends(int numFriends) { this.numFriends = numFriends; }

    public void setPublicCurrMonthActivities(int publicCurrMonthActivities) {
        this.publicCurrMonthActivities = publicCurrMonthActivities;
    }

    public void setSocialNetworkStatusTypeFollow(SocialNetworkStatus socialNetworkStatusTypeFollow) {
        this.socialNetworkStatusTypeFollow = socialNetworkStatusTypeFollow;
    }

    public void setSocialNetworkStatusTypeFollowed(SocialNetworkStatus socialNetworkStatusTypeFollowed) {
        this.socialNetworkStatusTypeFollowed = socialNetworkStatusTypeFollowed;
    }

    public void setTotalDistance(int totalDistance) {
        this.totalDistance = totalDistance;
    }

    public void setUuid(String uuid)
    {
        this.uuid = uuid;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeLong(lastActive != null ? lastActive.getTime() : 0);
        dest.writeInt(publicCurrMonthActivities);
        dest.writeString(socialNetworkStatusTypeFollow != null ? socialNetworkStatusTypeFollow.name() : null);
        dest.writeInt(isElite ? 1 : 0);
        // Boxed Long ids are copied into a primitive array because Parcel writes long[], and the
        // count goes first so the reader can size its buffer.
        int mutualFriendLength = mutualFriends.size();
        dest.writeInt(mutualFriendLength);
        long[] mutuals = new long[mutualFriendLength];
        int l = 0;
        for (Long mutual: mutualFriends) {
            mutuals[l] = mutual;
            l++;
        }
        dest.writeLongArray(mutuals);
        // The remaining fields follow in the same order the Parcel constructor reads them; a new
        // field has to be added at the same position on both sides.
        dest.writeInt(numFriends);
        dest.writeInt(numFollowers);
        dest.writeInt(numFollowing);
        dest.writeInt(totalDistance);
        dest.writeString(socialNetworkStatusTypeFollowed != null ? socialNetworkStatusTypeFollowed.name() : null);
        dest.writeString(uuid);
    }

    public static final Parcelable.Creator<CalleVelFriend> CREATOR = new Parcelable.Creator<CalleVelFriend>()
    {
        public CalleVelFriend createFromParcel(final Parcel in)
        {
            return new CalleVelFriend(in);
        }

        public CalleVelFriend[] newArray(final int size)
        {
            return new CalleVelFriend[size];
        }
    };
}
