package com.ixmevel.callevel.friends.add;

import android.content.Context;

import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.friends.data.model.Friend;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to handle suggested friend lists for group challenges, built on the shared logic of
 * {@link GetUserBaseSuggestions} with a tweak for group challenge-specific requirements.
 *
 * These suggestions display any friend/user added through:
 * - Callevel user search (incl. invitations)
 * - Facebook
 * - Contact list
 *
 */
public class GetGroupChallengeInviteSuggestions extends GetUserBaseSuggestions {
    /**
     * Adds the suggested friends whose CalleVel id is not yet in the list of all friends.
     *
     * @param allFriends List of unique friends.
     * @param suggestedRkFriends  Suggested CalleVel list.
     * @return  Returns allFriends with the new friends appended.
     */
    private static List<Friend> addFriends(List<Friend> allFriends, List<? extends Friend> suggestedRkFriends) {
        // Matches are collected apart from allFriends, so the inner scan only sees the original
        // entries. Two suggestions sharing an rkid are therefore both appended.
        List<Friend> deduped = new ArrayList<>(suggestedRkFriends.size());

        for (Friend calleVelFriend : suggestedRkFriends) {
            boolean match = false;
            for (Friend localFriend : allFriends) {
                // Match is on rkid alone, compared as primitive longs. Cost grows as suggestions
                // times friends.
                if (localFriend.getRkId() == calleVelFriend.getRkId()) {
                    match = true;
                    break;
                }
            }

            if (!match) {
                deduped.add(calleVelFriend);
            }
        }

        // allFriends is changed in place, and the caller relies on that and ignores the return
        // value.
        allFriends.addAll(deduped);
        return allFriends;
    }

    /**
     * Returns all contacts together with the user's friends, with duplicates and pending status updated.
     *
     * @param context   Activity contexts.
     * @param populatedContactsObservable Populated contacts.
     * @return  Contacts and friends observable.
     */
    protected static Single<List<Friend>> addFriendsAndUpdateStatus(Context context, Single<List<Friend>> populatedContactsObservable) {
        Single<FriendsResponse> friendsObservable = WebServiceFactory.INSTANCE.getRKWebService(context).getFriends(true, true, true);
        // zip waits for both sources; an error from either fails the combined Single.
        return Single.zip(friendsObservable, populatedContactsObservable, (response, populatedContacts) -> {
            // Server friends are appended first so the pending-email pass below also reaches them.
            addFriends(populatedContacts, response.getFriends());
            updateDuplicates(response.getReceivedInvites(), populatedContacts);
            updateDuplicates(response.getPendingInvitesSent(), populatedContacts);
            // Lowercases the response's email list in place. Contact addresses are then matched
            // as-is, case-sensitive.
            updateDuplicateEmails(response.getPendingEmailInvitesSent(), populatedContacts);
            return populatedContacts;
        });
    }


    /**
     * Returns suggested parsed friends.
     *
     * @param context  Activity contexts.
     * @param getLocalContacts  Whether to include the local contacts.
     * @return  Returns both successful and filtered parsed contacts.
     */
    public static Single<List<Friend>> getSuggestedFriendsObservable(Context context, boolean getLocalContacts) {
        // The pending requests hold the application context rather than the caller's context.
        Context appContext = context.getApplicationContext();
        return addFriendsAndUpdateStatus(appContext, getPopulatedContacts(appContext, getLocalContacts));
    }

}
