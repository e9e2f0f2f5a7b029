/*
 * Lists comment permission levels, each paired with the string name that getLevel returns.
 */
package com.ixmevel.callevel.comment.domain.model;

public enum CommentPermissionLevels {
    NONE("NONE"),
    ADMIN("ADMIN");


    private final String level;
    CommentPermissionLevels(String level) { this.level = level; }
    public final String getLevel() { return level; }
}
