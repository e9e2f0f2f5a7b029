/*
 * Names the one like target kind, with its string form returned by getType.
 */
package com.ixmevel.callevel.like.domain.model;

public enum LikeType {
    RUNNING_GROUPS_ANNOUNCEMENTS("RUNNING_GROUPS_ANNOUNCEMENTS");

    private final String type;
    LikeType(String type) { this.type = type; }
    public final String getType() { return type; }
}
