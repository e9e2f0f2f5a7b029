package com.ixmevel.callevel.users;

/**
 * The type of CTA (Call to Action) that should appear in the "Connect to Follow" section
 */
public enum ConnectToFollowCtaType {
    /**
     * One constant is chosen for the "Connect to Follow" section.
     */
    CONNECT_CONTACTS,
    INVITE_GROUP_CHALLENGE
}
