/*
 * Lists include options for comment requests; each constant holds the string returned by
 * getInclude.
 */
package com.ixmevel.callevel.comment.domain.model;

public enum CommentInclude {
    PERMISSIONS("PERMISSIONS");

    private final String include;
    CommentInclude(String include) { this.include = include; }
    public final String getInclude() { return include; }
}
