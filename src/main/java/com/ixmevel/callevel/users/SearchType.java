package com.ixmevel.callevel.users;

/**
 * Search type descriptions
 */

public enum SearchType {
    /**
     * Reordering these constants changes their ordinal() values.
     */
    FOLLOW,
    GROUP_CHALLENGE
}
