/*
 * Extends the base suggestion pipeline by fetching the user's current friends from the web service
 * and dropping suggestions whose CalleVel user id already belongs to one of them.
 * getSuggestedFriendsObservable builds the contacts Single, and removeFriends zips it with the
 * friends request before filtering.
 */
package com.ixmevel.callevel.friends.add;

import android.content.Context;

import com.ixmevel.callevel.api.responses.FriendsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.friends.data.model.Friend;

import io.reactivex.Single;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the list of suggested friends,
 * leaving out users who are already
 * friends.
 *
 */
public class GetFriendsSuggestions extends GetFriendBaseSuggestions {

    public static Single<List<Friend>> getSuggestedFriendsObservable(Context context,
                                                                     boolean localContacts,
                                                                     boolean facebookContacts) {
        final Context applicationContext = context.getApplicationContext();
        Single<List<Friend>> friends = getPopulatedContacts(applicationContext, localContacts, facebookContacts);
        return removeFriends(applicationContext, friends);
    }

    /**
     * Drops every suggestion whose user id is a key among current friends, including id 0 when any
     * current friend has it; edits popContacts in place and returns it.
     */
    private static List<Friend> removeExistingFriend(List<? extends Friend> myFriends, List<Friend> popContacts) {
        HashMap<Long, Friend> rkIdMap = getRkIdMap(myFriends);
        //Collect contacts who are already friends and remove them
        ArrayList<Friend> tempList = new ArrayList<>();
        for(Friend f: popContacts){
            if(rkIdMap.containsKey(f.getRkId())){
                tempList.add(f);
            }
        }
        popContacts.removeAll(tempList);

        return popContacts;
    }

    private static Single<List<Friend>> removeFriends(Context context, Single<List<Friend>> popContacts) {
        // Both sources must succeed; the friends response and the suggestions are combined only
        // after each has emitted.
        return Single.zip(WebServiceFactory.INSTANCE.getRKWebService(context).getFriends(true, true, true),
                popContacts, new BiFunction<FriendsResponse, List<Friend>, List<Friend>>() {
                    @Override
                    public List<Friend> apply(FriendsResponse friendsResponse, List<Friend> friends) {
                        // The return value is not needed, because the list is edited in place.
                        removeExistingFriend(friendsResponse.getFriends(), friends);
                        return friends;
                    }
                });
    }
}
