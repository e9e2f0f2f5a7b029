/*
 * Lists comment statuses, each storing a string copy of its name.
 */
package com.ixmevel.callevel.comment.domain.model;

public enum CommentStatus {
    NONE("NONE"),
    REMOVED("REMOVED");


    private final String status;
    CommentStatus(String status) { this.status = status; }
}
