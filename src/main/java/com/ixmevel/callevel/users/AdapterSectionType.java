/*
 * Names the kinds of sections a users list adapter can show.
 */
package com.ixmevel.callevel.users;

/**
 * Section Type descriptions
 */

public enum AdapterSectionType {
    USERS,
    SUGGESTED,
    OTHER,
    CONTACTS,
    CALLEVEL,
    FOLLOWERS,
    FOLLOWING
}
