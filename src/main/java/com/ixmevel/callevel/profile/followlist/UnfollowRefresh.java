/*
 * Declares one refresh for an unfollowed friend, whose completion or failure is reported through a
 * Completable.
 */
package com.ixmevel.callevel.profile.followlist;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import io.reactivex.Completable;

public interface UnfollowRefresh {
    Completable refreshUnfollowedUser(CalleVelFriend calleVelFriend);
}
