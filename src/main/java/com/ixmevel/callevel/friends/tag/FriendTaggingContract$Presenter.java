package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.friends.data.model.Friend;

import io.reactivex.Flowable;

/**
 * Presenter side of friend tagging; supplies the friends as a stream.
 */
public interface FriendTaggingContract$Presenter {
    Flowable<Friend> getFriends();
}
