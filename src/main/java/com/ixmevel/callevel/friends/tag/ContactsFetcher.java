package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.friends.data.model.AndroidFriend;

import io.reactivex.Flowable;

/**
 * User contacts fetcher
 */
public interface ContactsFetcher {
    /**
     * Fetch the user's contacts if they have granted the contacts permission
     * @return returns an empty stream if contacts access has been denied
     */
    Flowable<AndroidFriend> getContacts();
}
