package com.ixmevel.callevel.profile.followlist.viewmodel;

/**
 * Enum of subtitle types
 */
public enum UserSubtitleType {
    /**
     * Code that switches on this enum must handle all three values, including GONE.
     */
    GONE,
    DISTANCE,
    MUTUAL_FOLLOWERS
}
