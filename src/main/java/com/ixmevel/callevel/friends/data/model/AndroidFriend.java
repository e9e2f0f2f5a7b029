/*
 * Represents a friend taken from the device's contacts. The JSON sent for it carries only name,
 * email and, when set, the user id. It always reports itself as a contact and never as
 * Facebook-connected, and it shows a contacts icon until the inherited check marks the person as a
 * CalleVel user.
 */
package com.ixmevel.callevel.friends.data.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.google.gson.JsonObject;

public class AndroidFriend extends Friend
{
    /**
     * Set only through its setter, and so is hasAssociatedPhoneNumber; the Parcel constructor
     * restores only what Friend reads, so both start at their defaults after unparceling.
     */
    private long androidId;
    private boolean hasAssociatedPhoneNumber;

    public AndroidFriend() {}

    public AndroidFriend(final Parcel in)
    {
        super(in);
    }

    /**
     * Copies id, fbuid, name, avatar and email only; other inherited state, such as rkId, is not
     * taken from the source.
     */
    public AndroidFriend(Friend friendObj)
    {
        this.id = friendObj.getId();
        this.fbuid = friendObj.getFbuid();
        this.name = friendObj.getName();
        this.avatarURI = friendObj.getAvatarURI();
        this.emailAddress = friendObj.getEmailAddress();
    }

    public void setAndroidId(long id)
    {
        androidId = id;
    }

    public void setHasAssociatedPhoneNumber(boolean hasAssociatedPhoneNumber)
    {
        this.hasAssociatedPhoneNumber = hasAssociatedPhoneNumber;
    }

    @Override
    public JsonObject serializeToJson()
    {
        JsonObject jsonObject = new JsonObject();

        if(name != null)
            jsonObject.addProperty("name", name);

        if(emailAddress != null)
            jsonObject.addProperty("email", emailAddress);

        // A user id of 0 is treated as unset, so the key is left out rather than sent as 0.
        if(rkId != 0)
            jsonObject.addProperty("userId", rkId);

        return jsonObject;
    }

    @Override
    public String getAvatarURI()
    {
        return avatarURI;
    }

    @Override
    public boolean isFacebookConnected()
    {
        return false;
    }

    @Override
    public Drawable getOverlay(final Context context)
    {
        if (!isCalleVelUser())
        {
            return ContextCompat.getDrawable(context, R.drawable.ic_contacts);
        }
        return null;
    }

    public boolean isContact()
    {
        return true;
    }

    public static final Parcelable.Creator<AndroidFriend> CREATOR = new Parcelable.Creator<AndroidFriend>()
    {
        public AndroidFriend createFromParcel(final Parcel in)
        {
            return new AndroidFriend(in);
        }

        public AndroidFriend[] newArray(final int size)
        {
            return new AndroidFriend[size];
        }
    };
}
