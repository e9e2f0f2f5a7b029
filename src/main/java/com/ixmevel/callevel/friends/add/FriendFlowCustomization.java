/*
 * Names two variants of the friend flow, which are passed between screens as the constant's name.
 * The two-argument valueOf turns such a string back into a constant. It returns the given default
 * when the string is null, or when it matches no constant, in which case it also logs an error.
 */
package com.ixmevel.callevel.friends.add;

import com.ixmevel.callevel.logging.log.LogUtil;

public enum FriendFlowCustomization {
    FRIEND_INVITE,
    GROUP_CHALLENGE_INVITATION;

    private static final String TAG = FriendFlowCustomization.class.getSimpleName();
    public static FriendFlowCustomization valueOf(final String enumStrVal, final FriendFlowCustomization defaultVal) {
        FriendFlowCustomization result = defaultVal;

        if (enumStrVal != null) {
            try {
                result = FriendFlowCustomization.valueOf(enumStrVal);
                result = result != null ? result : defaultVal;
            } catch (final IllegalArgumentException iae) {
                // The passed string may not match any current value in this enum.
                LogUtil.e(TAG, "Unrecognized enum value string used for FriendFlowCustomization. enumStrVal=" + enumStrVal, iae);
            }
        }

        return result;
    }
}
