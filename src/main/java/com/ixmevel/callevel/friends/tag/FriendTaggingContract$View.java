package com.ixmevel.callevel.friends.tag;

import io.reactivex.Observable;

/**
 * View side of friend tagging: emits UI events and search query text.
 */
public interface FriendTaggingContract$View {
    Observable<FriendTaggingViewEvent> getUpdates();
    Observable<String> getSearchQueryUpdates();
}
