/*
 * Ties each screen that shows ads to a fixed dotted page-name string, returned by getPageName.
 */
package com.ixmevel.callevel.ad;

public enum  AdPage {
    START_SCREEN("app.start"),
    ACTIVITY_SUMMARY("app.activity.summary"),
    FRIENDS_FEED("app.friends.feed");

    private String displayName;

    AdPage(String displayName) {
        this.displayName = displayName;
    }

    public String getPageName() {
        return displayName;
    }
}
