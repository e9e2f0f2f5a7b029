/*
 * Builds friend suggestions by gathering device email contacts and Facebook friends, each only
 * when its flag is set. It sends their emails and Facebook ids to the web service in one request
 * and matches the CalleVel users it returns back onto those entries. getPopulatedContacts wires
 * the Singles together: the two sources feed the request, then a zip passes the response and both
 * lists to associateEmailUsers and associateFacebookUsers. Their results are joined and merged by
 * user id in deDupeOffRkId. The remaining protected helpers compare lists by user id or by email.
 */
package com.ixmevel.callevel.friends.add;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.api.responses.GetFriendsByEmailAndFbuuidResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.facebook.FacebookApiFactory;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Builds the list of suggested friends
 * from local contacts and Facebook friends
 * matched against CalleVel users.
 *
 */
public class GetFriendBaseSuggestions {

    protected static Collection<Friend> associateEmailUsers(List<CalleVelFriend> emailFriends, List<AndroidFriend> calleVelUsers) {
        Map<String, Friend> friends = new HashMap<>();
        if (null != calleVelUsers) {
            for (Friend f : calleVelUsers) {
                friends.put(f.getEmailAddress(), f);
            }
        }
        if (null != emailFriends) {
            for (Friend f : emailFriends) {
                if (f.getName() == null) {
                    // A nameless server user must have a contact with the same email, or get
                    // returns null and this throws NullPointerException.
                    f.setName(friends.get(f.getEmailAddress()).getName());
                }
                friends.put(f.getEmailAddress(), f);
            }
        }
        return friends.values();
    }

    /**
     * Keys Facebook friends by Facebook id, then lets each server user with a matching id replace
     * that friend, so unmatched Facebook friends stay in the result unchanged.
     */
    protected static Collection<Friend> associateFacebookUsers(List<CalleVelFriend> facebookUsers, List<FacebookFriend> facebookFriends) {
        Map<String, Friend> friends = new HashMap<>();
        if (null != facebookFriends) {
            for (Friend f : facebookFriends) {
                friends.put(f.getFbuid(), f);
            }
        }
        if (null != facebookUsers) {
            for (Friend f : facebookUsers) {
                if (friends.get(f.getFbuid()) == null) {
                    // A server user whose id is not among the Facebook friends loses it and is
                    // stored under the null key; all such users share that key, so only the last
                    // one stays.
                    f.setFbuid(null);
                }
                friends.put(f.getFbuid(),f);
            }
        }
        return friends.values();
    }

    /**
     *
     * @param friendList - List of friends
     * @return List of de-duped friends
     */
    protected static List<Friend> deDupeOffRkId(List<Friend> friendList){
        //Clear out friends with the same RK Id
        HashMap<Long, Friend> rkIdMap = new HashMap<>();
        // Marked entries collect here. Example: [A(id 7), B(id 7, fbuid "f")] where A is not a
        // FacebookFriend: A takes "f", B is marked and removed, leaving [A]. friendList itself is
        // changed and returned.
        ArrayList<Friend> deDupedList = new ArrayList<>();
        for(Friend friend : friendList){
            // Entries with rkId 0 are not CalleVel users and are never merged.
            if(friend.getRkId() > 0) {
                Friend tempFriend = rkIdMap.get(friend.getRkId());
                if (tempFriend != null) {
                    //Keep the Facebook id on the remaining entry and mark the other one for removal
                    if (tempFriend instanceof FacebookFriend) {
                        friend.setFbuid(tempFriend.getFbuid());
                        deDupedList.add(tempFriend);
                        rkIdMap.put(friend.getRkId(), friend);
                    } else {
                        // Copies the later entry's Facebook id onto the kept entry, even when that
                        // id is null.
                        tempFriend.setFbuid(friend.getFbuid());
                        deDupedList.add(friend);
                    }
                } else {
                    rkIdMap.put(friend.getRkId(), friend);
                }
            }
        }

        //Remove the duplicates from the friends list
        for(Friend f : deDupedList){
            // Removal is by identity, not equals, so only the exact marked objects leave the list.
            for (int i = 0; i < friendList.size(); i++) {
                if (f == friendList.get(i)) {
                    friendList.remove(i);
                }
            }
        }

        return friendList;
    }

    /**
     *
     * @param friendsEmailsToCompare - Emails to compare to
     * @param friendsToUpdate - List of friends to update
     * @return List of friends, with a pending request set on those whose email is in the list
     */
    protected static List<Friend> updateDuplicateEmails(List<String> friendsEmailsToCompare, List<Friend> friendsToUpdate) {
        for (int i = 0; i < friendsEmailsToCompare.size(); i++) {
            friendsEmailsToCompare.set(i, friendsEmailsToCompare.get(i).toLowerCase());
        }
        for (int i = 0; i < friendsToUpdate.size(); i++) {
            Friend friend = friendsToUpdate.get(i);
            if (friend.getEmailAddress() != null
                    && friendsEmailsToCompare.contains(friend.getEmailAddress().toLowerCase())) {
                friend.setRequestPending(true);
            }
        }
        return friendsToUpdate;
    }

    /**
     *
     * @param myFriends - List of friends to compare to
     * @param myRecommendedFriends - List of friends to update
     * @return List of friends from myFriends that also appear in myRecommendedFriends
     */
    protected static List<Friend> updateDuplicates(List<? extends Friend> myFriends, List<Friend> myRecommendedFriends) {
        // Returns entries of myFriends, not of the recommendations, whose rkId also appears among
        // myRecommendedFriends. Every matched value must be a CalleVelFriend or the cast throws.
        HashMap<Long, Friend> rkIdMap = getRkIdMap(myFriends);

        ArrayList<Friend> duplicates = new ArrayList<>();
        for (int i = 0; i < myRecommendedFriends.size(); i++) {
            Friend requestFriend = myRecommendedFriends.get(i);
            // A recommendation with id 0 matches a friend with id 0 if myFriends holds one; two
            // recommendations with the same id add that friend twice.
            CalleVelFriend tempFriend = (CalleVelFriend) rkIdMap.get(requestFriend.getRkId());
            if (tempFriend != null) {
                duplicates.add(tempFriend);
            }
        }

        return duplicates;
    }

    /**
     * A later entry with the same id replaces an earlier one, and id 0 is kept as an ordinary key.
     */
    protected static HashMap<Long, Friend> getRkIdMap(List<? extends Friend> myFriends) {
        HashMap<Long, Friend> rkIdMap = new HashMap<>();
        for (Friend fkf : myFriends) {
            rkIdMap.put(fkf.getRkId(), fkf);
        }
        return rkIdMap;
    }

    /**
     * A null flag throws on unboxing. When false, no Facebook request is made; otherwise each item
     * the API emits becomes a FacebookFriend and all of them are gathered into one list.
     */
    private static Single<List<FacebookFriend>> retrieveFacebookFriendsObservable(Boolean retrieveFacebookFriends) {
        if (retrieveFacebookFriends) {
            return FacebookApiFactory.getApiInstance().getFriends()
                    .map(FacebookFriend::new)
                    .toList();
        } else {
            return Single.just(Collections.emptyList());
        }
    }

    /**
     * Deferred: the contacts query runs on each subscription, on whatever thread subscribes, not
     * when this method is called.
     */
    private static Single<List<AndroidFriend>> retrieveContactsObservable(final Context context, boolean retrieveContacts) {
        if (retrieveContacts) {
            return Single.fromCallable(() -> retrieveContacts(context));
        } else {
            return Single.just(Collections.emptyList());
        }
    }

    /**
     * Yields one entry per email row, so a contact with two addresses gives two AndroidFriends; a
     * null cursor gives an empty list.
     */
    private static List<AndroidFriend> retrieveContacts(final Context context) {
        String[] emailAddressProjection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.ADDRESS,
                ContactsContract.Contacts.HAS_PHONE_NUMBER,
                "data14"
        };

        Cursor emailsCursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailAddressProjection,
                null,
                null,
                null
        );

        final List<AndroidFriend> contacts = new ArrayList<>();

        if (emailsCursor != null) {
            try {
                int androidIdColumnIndex = emailsCursor.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameColumnIndex = emailsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int emailColumnIndex = emailsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS);
                int emailUriColumnIndex = emailsCursor.getColumnIndex("data14");
                int hasPhoneNumberColumnIndex = emailsCursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                while (emailsCursor.moveToNext()) {
                    String name = emailsCursor.getString(displayNameColumnIndex);
                    String mail = emailsCursor.getString(emailColumnIndex);
                    // The "data14" column's value is stored as the avatar URI.
                    String image = emailsCursor.getString(emailUriColumnIndex);
                    boolean hasNumber = (emailsCursor.getInt(hasPhoneNumberColumnIndex) != 0);
                    long androidId = emailsCursor.getLong(androidIdColumnIndex);

                    final AndroidFriend result = new AndroidFriend();
                    result.setAndroidId(androidId);
                    result.setName(name);
                    result.setEmailAddress(mail);
                    result.setAvatarURI(image);
                    result.setHasAssociatedPhoneNumber(hasNumber);

                    // Read once per row. A missing preference gives null, which equalsIgnoreCase
                    // never matches, so no address is excluded then.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    final String appEmail = prefs.getString("email_preference", null);

                    if ((result.getEmailAddress() != null)
                            && result.getEmailAddress().contains("@")
                            && (result.getName() != null)
                            && !result.getEmailAddress().equalsIgnoreCase(appEmail)
                            && !result.getName().contains("@")) { // Filter contacts without names that are shown as emails
                        contacts.add(result);
                    }
                }
            } finally {
                // Closes the cursor even when a read throws.
                emailsCursor.close();
            }

        }

        return contacts;
    }

    private static Single<GetFriendsByEmailAndFbuuidResponse> retrieveFriendsByEmailAndFbuuidsObservable(final Context context,
                                                                                                         Single<List<String>> emailsSingle,
                                                                                                         Single<List<String>> fbuuidsSingle) {

        // Copies a list of strings into an org.json array in the same order.
        Function<List<String>, JSONArray> toJsonArray = new Function<List<String>, JSONArray>() {
            @Override
            public JSONArray apply(List<String> strings) throws Exception {
                final JSONArray jsonArray = new JSONArray();
                for (String s : strings) {
                    jsonArray.put(s);
                }
                return jsonArray;
            }
        };

        // Waits for both arrays, builds the web call as an inner Single, then flattens it with the
        // identity flatMap so the outer Single emits the response itself.
        return Single.zip(emailsSingle.map(toJsonArray), fbuuidsSingle.map(toJsonArray), new BiFunction<JSONArray, JSONArray, Single<GetFriendsByEmailAndFbuuidResponse>>() {
            @Override
            public Single<GetFriendsByEmailAndFbuuidResponse> apply(JSONArray emails, JSONArray facebookUids) throws Exception {
                return WebServiceFactory.INSTANCE.getRKWebService(context).getFriendsByEmailAndFbuuid(emails, facebookUids);
            }
        }).flatMap(RxUtils.identityFunc1());
    }

    protected static Single<List<Friend>> getPopulatedContacts(Context context,
                                                               boolean localContacts,
                                                               boolean facebookContacts) {
        final Single<List<AndroidFriend>> ls = retrieveContactsObservable(context, localContacts);
        final Single<List<FacebookFriend>> fs = retrieveFacebookFriendsObservable(facebookContacts);

        // Emails and Facebook ids are taken from ls and fs through their own subscriptions, and
        // the zip below subscribes to ls and fs again; with fromCallable the contacts query runs
        // on each of those subscriptions.
        final Single<GetFriendsByEmailAndFbuuidResponse> rs = retrieveFriendsByEmailAndFbuuidsObservable(
                context,
                ls.flatMapObservable(Observable::fromIterable).map(Friend::getEmailAddress).toList(),
                fs.flatMapObservable(Observable::fromIterable).map(Friend::getFbuid).toList()
        );

        // Emits only after the response and both lists arrive; an error from any of the three
        // fails the whole Single.
        return Single.zip(rs, ls, fs, new Function3<GetFriendsByEmailAndFbuuidResponse, List<AndroidFriend>, List<FacebookFriend>, List<Friend>>() {
            @Override
            public List<Friend> apply(GetFriendsByEmailAndFbuuidResponse response,
                                      List<AndroidFriend> contacts,
                                      List<FacebookFriend> friends) {
                final Collection<Friend> emailUsers = associateEmailUsers(response.getEmailUsers(), contacts);
                final Collection<Friend> facebookUsers = associateFacebookUsers(response.getFacebookUsers(), friends);

                // Email matches come first, then Facebook matches. deDupeOffRkId then merges
                // entries that share a CalleVel user id.
                final List<Friend> mergedFriends = new ArrayList<Friend>(emailUsers);
                mergedFriends.addAll(facebookUsers);
                return deDupeOffRkId(mergedFriends);
            }
        });
    }
}
