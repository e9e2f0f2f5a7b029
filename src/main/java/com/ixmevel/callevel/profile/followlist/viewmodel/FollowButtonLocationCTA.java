package com.ixmevel.callevel.profile.followlist.viewmodel;

/**
 * Enum of constant strings for various locations where follow buttons are shown in the app.
 */
public enum FollowButtonLocationCTA {
    /**
     * getString returns these title-case labels, which differ from the constant names returned by
     * name().
     */
    SEARCH_RESULTS("Search Results"),
    PROFILE("Profile"),
    NOTIFICATION("Notification"),
    FOLLOWER_LIST("Follower List"),
    FACEBOOK("Facebook"),
    CONTACTS("Contacts"),
    FOLLOWING_LIST("Following List");

    private final String string;

    FollowButtonLocationCTA(String cta) {
        this.string = cta;
    }

    public final String getString() {
        return string;
    }
}
