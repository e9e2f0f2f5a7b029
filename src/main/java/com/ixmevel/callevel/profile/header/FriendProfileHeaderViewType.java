package com.ixmevel.callevel.profile.header;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.profile.followlist.UnfollowConfirmationDto;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Callbacks the friend profile header implements to receive user data, button state, invite
 * results and errors.
 */
public interface FriendProfileHeaderViewType {
    /*
     * general methods
     */

    /**
     * Refresh the header with new user data
     */
    void refreshUser();
    /**
     * Update the feed that is displayed
     */
    void refreshFeed(Long cursorUtc, boolean updateSubscriptionButton);
    /**
     * Load the user data
     */
    void loadUserData(String firstName, String lastName, int activityCount, boolean isPrivate, Date registrationData, int following, int followers, boolean isMuted, boolean isMe);
    /**
     * Load the button data
     */
    void loadButtonData(boolean subscribed, boolean isAFriend, int remainingInvites, Function0<Unit> removeFriendCallback);
    /**
     * Called when an invite successfully occurs
     *
     * @param friend friend to invite
     */
    void userInvited(final CalleVelFriend friend);

    /**
     * Called when an uninvite successfully occurs
     * @param friend friend to uninvite
     */
    void userUninvited(final CalleVelFriend friend);

    /*
     * error methods
     */
    void displayConfirmationDialog(UnfollowConfirmationDto dto);
    void displayConnectionError();
    /**
     * Takes a string resource ID, not the message text.
     */
    void displayErrorMessage(int resourceId);
}
