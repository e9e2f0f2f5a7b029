/*
 * Names the one comment target kind, with its string form returned by getType.
 */
package com.ixmevel.callevel.comment.domain.model;

public enum CommentType {
    RUNNING_GROUPS_ANNOUNCEMENTS("RUNNING_GROUPS_ANNOUNCEMENTS");

    private final String type;
    CommentType(String type) { this.type = type; }
    public final String getType() { return type; }
}
