/*
 * Declares friend tagging as three nested interfaces: a model that holds the taggable friends,
 * takes row clicks and emits list changes, a presenter that streams friends, and a view that emits
 * its events and search text.
 */
package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.friends.data.model.Friend;
import com.google.gson.JsonArray;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.List;

/**
 * The parts of friend tagging and what each offers the others.
 */
public interface FriendTaggingContract {

    interface Model {
        /**
         * Whole-list changes and single-row changes arrive on separate streams.
         */
        Observable<FriendTaggingModelEvent.DataSetUpdate> getDataSetUpdate();
        Observable<FriendTaggingModelEvent.ItemUpdate> getItemUpdate();
        JsonArray getTaggedFriendsJson();

        List<Friend> getTaggedFriends();

        void handleItemClick(int itemPosition);

        int getNumTaggableFriends();

        TaggableFriend getTaggableFriendAt(int position);
    }

    interface Presenter {
        Flowable<Friend> getFriends();
    }

    interface View {
        Observable<FriendTaggingViewEvent> getUpdates();
        Observable<String> getSearchQueryUpdates();
    }
}
