package com.ixmevel.callevel.friends.tag;

import com.ixmevel.callevel.friends.data.model.Friend;
import com.google.gson.JsonArray;

import io.reactivex.Observable;

import java.util.List;

/**
 * Model side of friend tagging: publishes whole-list and single-item updates and reports which
 * friends are tagged.
 */
public interface FriendTaggingContract$Model {
    Observable<FriendTaggingModelEvent.DataSetUpdate> getDataSetUpdate();
    Observable<FriendTaggingModelEvent.ItemUpdate> getItemUpdate();
    JsonArray getTaggedFriendsJson();

    List<Friend> getTaggedFriends();

    void handleItemClick(int itemPosition);

    int getNumTaggableFriends();

    TaggableFriend getTaggableFriendAt(int position);
}
