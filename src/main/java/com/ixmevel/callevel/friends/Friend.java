/*
 * Models one friend or contact that can be shown in a list, compared, serialized to JSON and
 * passed between Android components in a Parcel. A friend counts as a CalleVel user when its user
 * id is nonzero and as a Facebook friend when its Facebook id is non-empty; equals and hashCode
 * use the user id and email, and isContact uses both tests. The local id comes from a shared
 * counter unless a Parcel supplies it. writeToParcel and the Parcel constructor must keep the same
 * field order, and the pending-request flag lives only in memory.
 */
package com.ixmevel.callevel.friends;

import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.component.SingleLineCell;
import com.ixmevel.callevel.facebook.AvatarURIFacebookWrapper;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.pro.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Represents a single friend or contact.
 */
public class Friend implements Comparable<Friend>, ListItem, Parcelable {

    /**
     * Shared counter for the no-argument constructor: each new Friend takes the current value and
     * advances it, so the first gets 0 and the next 1. Unparceled friends keep their parceled id
     * and leave the counter alone.
     */
    private static long nextId = 0;
    /**
     * Not written to the parcel, so an unparceled copy starts false again.
     */
    private boolean pendingRequest = false;

    /**
     * Rebuilds a Friend through the Parcel constructor, which must read fields in writeToParcel's
     * order.
     */
    public static final Creator<Friend> CREATOR = new Creator<Friend>() {
        @Override
        public Friend createFromParcel(Parcel in) {
            return new Friend(in);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[size];
        }
    };

    /**
     * Each element comes from serializeToJson, so it carries only that method's keys.
     */
    @SuppressWarnings("unused")
    public static JsonArray jsonAraryFromList(List<Friend> friendsArray) {
        JsonArray jsonArray = new JsonArray();

        for(Friend f: friendsArray) {
            jsonArray.add(f.serializeToJson());
        }

        return jsonArray;
    }

    /**
     * Gson maps these fields from displayName, email, avatarUrl, userId and fbuid; serializeToJson
     * writes the name under "name" instead.
     */
    @SerializedName("displayName")
    protected String name;
    @SerializedName("email")
    protected String emailAddress;
    @SerializedName("avatarUrl")
    protected String avatarURI;
    protected long id;

    /**
     * Zero means not a CalleVel user; equals, hashCode and serializeToJson all treat 0 as absent.
     */
    @SerializedName("userId")
    protected long rkId = 0;


    @SerializedName("fbuid")
    protected String fbuid = null;

    protected int numberCalleVelActivities = 0;

    /**
     * Reads in exactly the order writeToParcel writes. An empty fbuid becomes null, because
     * writeToParcel stores a null one as the empty string.
     */
    public Friend(Parcel in){
        this.id = in.readLong();
        this.rkId = in.readLong();
        this.name = in.readString();
        this.emailAddress = in.readString();
        this.fbuid = in.readString();
        if (TextUtils.isEmpty(this.fbuid)) {
            this.fbuid = null;
        }
        this.avatarURI = in.readString();
        this.numberCalleVelActivities = in.readInt();
    }

    public Friend() {
        this.id = nextId++;
    }

    public boolean hasMutualFriends(Map<Long, String> mutuals) { return false; }

    /**
     * True only for a non-empty id, while isFacebookConnected accepts any non-null one, so an
     * empty string counts only there.
     */
    public boolean isFacebookFriend() {
        return !TextUtils.isEmpty(fbuid);
    }

    public String getName() {
        return name;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    /**
     * The map's keys are CalleVel user ids and a null map means no friends; a friend with id 0
     * matches only if the map holds the key 0.
     */
    public boolean isFriend(Map<Long, String> friends) {
        return (null != friends) && friends.containsKey(rkId);
    }

    /**
     * COMPLETE and FRIENDS both count as an existing friendship.
     */
    boolean isFriendStatus(SocialNetworkStatus networkStatus){
        return networkStatus == SocialNetworkStatus.COMPLETE
                || networkStatus == SocialNetworkStatus.FRIENDS;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    /**
     * Reuses convertView only when it is already a SingleLineCell; otherwise inflates the invite
     * list item and casts its root to SingleLineCell. Only the name is shown.
     */
    @Override
    public View getView(Context context, View convertView, ViewGroup parent) {
        SingleLineCell ret;

        if (convertView == null || !SingleLineCell.class.isInstance(convertView)) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ret = (SingleLineCell) inflater.inflate(R.layout.invite_friend_list_item, parent, false);
        } else {
            ret = (SingleLineCell) convertView;
        }

        ret.setLeftText(getName());
        return ret;
    }

    public final long getId() {
        return id;
    }

    @Override
    public int getViewTypeNum() {
        return 0;
    }

    @Override
    public void handleClick(Context context, ListView l, View v, int position, long id) {

    }

    @Override
    public long getItemId() {
        return 0;
    }

    /**
     * Two friends are equal by CalleVel user id when both have one, otherwise by trimmed,
     * case-insensitive email. With neither, distinct objects are never equal.
     */
    @Override
    public boolean equals(Object o){
        if (null == o) {
            return false;
        }

        if (o == this) {
            return true;
        }

        if(!(o instanceof Friend)){
            return false;
        }

        Friend f = (Friend)o;

        boolean e = false;

        if((getRkId() != 0) && (f.getRkId() != 0)){
            e = (getRkId() == f.getRkId());
        } else if((getEmailAddress() != null) && (f.getEmailAddress() != null)){
            e = (getEmailAddress().toLowerCase().trim().equals(f.getEmailAddress().toLowerCase().trim()));
        }

        return e;
    }

    @Override
    public int hashCode(){
        // equals may match by user id or by email, so every friend having either shares one hash.
        if((getRkId() != 0) || (getEmailAddress() != null)){
            return 0;
        } else {
            return super.hashCode();
        }
    }

    /**
     * Null names sort after all others; otherwise String.compareTo is case-sensitive, so "Zoe"
     * sorts before "amy".
     */
    @Override
    public int compareTo(Friend another) {
        if (name == null)
            return another.name == null ? 0 : 1;

        if (another.name == null)
            return -1;

        return name.compareTo(another.name);
    }

    public String getAvatarURI() {
        return avatarURI;
    }

    /**
     * Needs the running application object for its context; the raw avatarURI is handed with that
     * context to the shared AvatarURIFacebookWrapper instance.
     */
    public String getDisplayAvatarURI() {
        final BaseCalleVelApplication application = CalleVelApplication.getCallevelApplication();
        final Context applicationContext = application.getApplicationContext();
        final AvatarURIFacebookWrapper helper = AvatarURIFacebookWrapper.INSTANCE;
        return helper.getDisplayAvatarURI(avatarURI, applicationContext);
    }

    public void setAvatarURI(String avatarURI) {
        this.avatarURI = avatarURI;
    }

    public Drawable getOverlay(Context context) {
        return null;
    }

    @Override
    public String toString(){
        return this.name;
    }

    /**
     * Writes only set fields: null strings and a zero user id are left out. The local id, activity
     * count and pending flag are never included.
     */
    public JsonObject serializeToJson(){

        JsonObject result = new JsonObject();

        if(name != null){
            result.addProperty("name", name);
        }
        if(fbuid != null){
            result.addProperty("fbuid", fbuid);
        }
        if(rkId != 0){
            result.addProperty("userId", rkId);
        }
        if(emailAddress != null){
            result.addProperty("email", emailAddress);
        }
        if(avatarURI != null){
            result.addProperty("avatarUrl", avatarURI);
        }

        return result;
    }

    public long getRkId() {
        return rkId;
    }

    public void setRkId(long rkId) {
        this.rkId = rkId;
    }

    public final String getFbuid() {
        return fbuid;
    }

    public final void setFbuid(String fbuid) {
        this.fbuid = fbuid;
    }

    public boolean isFacebookConnected() {
        return fbuid != null;
    }

    public boolean isCalleVelUser() {
        return rkId != 0;
    }

    /**
     * A plain contact has neither a Facebook id nor a CalleVel user id.
     */
    public boolean isContact() {
        return !isFacebookFriend() && !isCalleVelUser();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is what the Parcel constructor reads back, so a change to either needs the
     * same change to the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.rkId);
        dest.writeString(this.name);
        dest.writeString(this.emailAddress);
        final String fbuid = this.fbuid == null ? "" : this.fbuid;
        dest.writeString(fbuid);
        dest.writeString(this.avatarURI);
        dest.writeInt(this.numberCalleVelActivities);
    }

    public void setRequestPending(boolean pendingRequest) {
        this.pendingRequest = pendingRequest;
    }

    public boolean isRequestPending() {
        return this.pendingRequest;
    }
}
