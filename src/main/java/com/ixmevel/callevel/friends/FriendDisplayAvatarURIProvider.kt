/*
 * Turns a friend's stored avatar URI into the one shown on screen by passing it, with a context,
 * to the Facebook avatar wrapper.
 */
package com.ixmevel.callevel.friends

import android.content.Context

import com.ixmevel.callevel.facebook.AvatarURIFacebookWrapper
import com.ixmevel.callevel.friends.data.model.Friend

object FriendDisplayAvatarURIProvider {
    @JvmStatic
    fun fetchDisplayAvatarURI(friend: Friend, context: Context): String {
        return AvatarURIFacebookWrapper.getDisplayAvatarURI(friend.avatarURI, context)
    }
}
