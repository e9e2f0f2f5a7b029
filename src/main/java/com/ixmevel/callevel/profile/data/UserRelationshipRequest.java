/*
 * Lists the relationship actions between users. toString gives the lowercase action word, so
 * BLOCK_UNBLOCK prints as "block".
 */
package com.ixmevel.callevel.profile.data;

public enum UserRelationshipRequest {
    FOLLOW("follow"),
    UNFOLLOW("unfollow"),
    BLOCK_UNBLOCK("block"),
    DENY("deny"),
    APPROVE("approve"),
    REMOVE_FOLLOWER("remove");

    private final String value;

    UserRelationshipRequest(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
