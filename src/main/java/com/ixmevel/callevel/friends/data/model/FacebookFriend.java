/*
 * Represents a friend found through Facebook. It always reports itself as a Facebook friend and
 * shows a Facebook icon until the inherited check marks the person as a CalleVel user. Two
 * instances count as equal when the parent's equality holds or both share a non-null fbuid.
 */
package com.ixmevel.callevel.friends.data.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.friends.data.model.Friend;

public class FacebookFriend extends Friend
{
    public FacebookFriend()
    {
    }

    public FacebookFriend(final Parcel in)
    {
        super(in);
    }

    /**
     * Copies only id, fbuid, name, avatar and email from the source.
     */
    public FacebookFriend(Friend friendObj)
    {
        this.fbuid = friendObj.getFbuid();
        this.id = friendObj.getId();
        this.name = friendObj.getName();
        this.avatarURI = friendObj.getAvatarURI();
        this.emailAddress = friendObj.getEmailAddress();
    }

    @Override
    public boolean isFacebookFriend()
    {
        return true;
    }

    @Override
    public boolean equals(final Object friend)
    {
        // The fbuid test is a fallback: two FacebookFriend objects with fbuid "123" are equal even
        // when the parent's check says no, while a null fbuid on the other object gives false.
        if (!super.equals(friend))
        {
            if (!(friend instanceof FacebookFriend))
            {
                return false;
            }
            else
            {
                return ((FacebookFriend)friend).getFbuid() != null && ((FacebookFriend)friend).getFbuid().equals(getFbuid());
            }
        }
        else
        {
            return true;
        }

    }

    public Drawable getOverlay(final Context context)
    {
        if (!isCalleVelUser())
        {
            return ContextCompat.getDrawable(context, R.drawable.ic_facebook);
        }
        return null;
    }

    public static final Parcelable.Creator<FacebookFriend> CREATOR = new Parcelable.Creator<FacebookFriend>()
    {
        public FacebookFriend createFromParcel(final Parcel in)
        {
            return new FacebookFriend(in);
        }

        public FacebookFriend[] newArray(final int size)
        {
            return new FacebookFriend[size];
        }
    };

    /**
     * Assigns the inherited name field directly and then still calls the parent setter, so any
     * work done there also runs.
     */
    @Override
    public void setName(String name)
    {
        this.name = name;
        super.setName(name);
    }

    @Override
    public String getName()
    {
        String rtn = super.getName();
        // Fall back to the locally stored name when the parent's name is null or empty
        if (rtn == null || rtn.isEmpty())
        {
            rtn = name;
        }
        return rtn;
    }

}
