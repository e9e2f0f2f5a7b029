package com.ixmevel.callevel.profile.followlist.viewmodel;

/**
 * Enum of constant strings for types of CTAs in follow/unfollow buttons.
 */
public enum FollowButtonTypeCTA {
    /**
     * getString returns these title-case labels, not the constant names.
     */
    INVITE("Invite"),
    UNFOLLOW("Unfollow"),
    CANCEL("Cancel");

    private final String string;

    FollowButtonTypeCTA(String cta) {
        this.string = cta;
    }

    public final String getString() {
        return string;
    }
}
