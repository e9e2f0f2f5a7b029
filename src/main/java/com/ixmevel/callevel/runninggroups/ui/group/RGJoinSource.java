/*
 * Sources of a group join, each mapped to a fixed string returned by getSource, such as POSTS to
 * "Posts".
 */
package com.ixmevel.callevel.runningGroups.ui.group;

public enum RGJoinSource {
    PRIMARY("Primary"),
    MODAL("Modal"),
    POSTS("Posts"),
    EVENTS("Events");

    private final String source;

    RGJoinSource(String source) {
        this.source = source;
    }

    public final String getSource() {
        return this.source;
    }
}
