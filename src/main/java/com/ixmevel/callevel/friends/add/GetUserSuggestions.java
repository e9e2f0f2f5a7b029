package com.ixmevel.callevel.friends.add;

import android.content.Context;

import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.friends.data.model.Friend;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class to handle suggested friend lists based on various factors.
 *
 * It displays any friend/user added through:
 * - Callevel user search
 * - Facebook
 * - Contact list
 * Users who already are friends are left out.
 */
public class GetUserSuggestions extends GetUserBaseSuggestions {
    /**
     * Returns suggested parsed friends.
     *
     * @param context  Activity contexts.
     * @param getLocalContacts  Whether to include the local contacts.
     * @return  Returns both successful and filtered parsed contacts.
     */
    public static Single<List<Friend>> getSuggestedFriendsObservable(Context context, boolean getLocalContacts) {
        // Both the contacts query and the web requests receive the application context, not the
        // caller's.
        Context appContext = context.getApplicationContext();
        return removeFriends(appContext, getPopulatedContacts(appContext, getLocalContacts));
    }

    /**
     * Removes the existing friends from the list to purge.
     *
     * @param friends   User friends list to compare.
     * @param listToPurge   List to remove existing friend list.
     * @return  Returns listToPurge without the existing friends.
     */
    private static List<Friend> removeExistingFriend(List<? extends Friend> friends, List<Friend> listToPurge) {
        // Keyed by rkid; if friends repeat an rkid, only the last entry is kept.
        HashMap<Long, Friend> friendsMap = getRkIdMap(friends);
        ArrayList<Friend> duplicates = new ArrayList<>();

        for (Friend friend : listToPurge) {
            // Only the rkid is compared, so any suggestion sharing an rkid with an existing friend
            // is dropped.
            if (friendsMap.containsKey(friend.getRkId())) {
                duplicates.add(friend);
            }
        }

        // Removal runs after the loop because removing inside a for-each throws
        // ConcurrentModificationException. removeAll matches by equals.
        listToPurge.removeAll(duplicates);

        return listToPurge;
    }

    /**
     * Removes friends response.
     *
     * @param context  Activity contexts.
     * @param populatedContactsObservable    Contacts list.
     * @return  Returns friends parsed contacts.
     */
    private static Single<List<Friend>> removeFriends(Context context, Single<List<Friend>> populatedContactsObservable) {
        Single<FriendsResponse> friendsObservable = WebServiceFactory.INSTANCE.getRKWebService(context).getFriends(true, true, true);
        // zip needs both the friends call and the contacts Single to succeed.
        return Single.zip(friendsObservable, populatedContactsObservable, (response, populatedContacts) -> {
            // populatedContacts is purged in place; the return value is not needed.
            removeExistingFriend(response.getFriends(), populatedContacts);
            return populatedContacts;
        });
    }

}
