package com.ixmevel.callevel.friends.add;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.api.responses.GetFriendsByEmailAndFbuuidResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Class to handle suggested friend lists based on various factors.
 *
 * These suggestions display any friend/user added through:
 * - Callevel user search (incl. invitations)
 * - Facebook
 * - Contact list
 *
 * Logic and methods that are shared between search and group challenge use cases
 */
public class GetUserBaseSuggestions {
    /**
     * Merges the users found by email with the local contacts, keyed by email address.
     *
     * @param emailUsers  List of users found by email.
     * @param contacts List of users to check against {@param emailUsers}
     * @return  Returns one friend per email address.
     */
    protected static Collection<Friend> associateEmailUsers(List<CalleVelFriend> emailUsers, List<AndroidFriend> contacts) {
        // Keyed by email address, so later puts win. Contacts sharing an address collapse to the
        // last one, and a user found by email replaces the contact with that address.
        HashMap<String, Friend> associationMap = new HashMap<>();

        if (contacts != null) {
            for (Friend contact : contacts) {
                associationMap.put(contact.getEmailAddress(), contact);
            }
        }

        if (emailUsers != null) {
            for (Friend user : emailUsers) {
                // Precondition: a nameless email user must have a contact with the same address,
                // since get returns null for a missing key.
                if (user.getName() == null) {
                    user.setName(associationMap.get(user.getEmailAddress()).getName());
                }

                associationMap.put(user.getEmailAddress(), user);
            }
        }

        // values() is a live view of the map in hash order; the caller copies it into a list.
        return associationMap.values();
    }

    /**
     * De dupes on RKID: of two entries with the same rkid, the non-Facebook one is kept and takes over the fbuid.
     *
     * @param userList list to check for duplicates
     * @return  The list without duplicates of their rkid property.
     */
    protected static List<Friend> deDupeOffRkId(List<Friend> userList) {
        HashMap<Long, Friend> map = new HashMap<>();
        ArrayList<Friend> toRemove = new ArrayList<>();

        for (Friend friend : userList) {
            // Entries with rkid 0 or below skip de-duping and are all kept.
            if (friend.getRkId() > 0) {

                if (map.get(friend.getRkId()) != null) {
                    Friend other = map.get(friend.getRkId());

                    // Of two entries with the same rkid, a FacebookFriend seen first is dropped
                    // and its fbuid moves to the later entry. Otherwise the first entry stays and
                    // takes the later entry's fbuid.
                    if (other instanceof FacebookFriend) {
                        friend.setFbuid(other.getFbuid());
                        toRemove.add(other);
                        map.put(friend.getRkId(), friend);
                    } else {
                        other.setFbuid(friend.getFbuid());
                        toRemove.add(friend);
                    }
                } else {
                    map.put(friend.getRkId(), friend);
                }
            }
        }

        // Removal runs after the scan to avoid ConcurrentModificationException in the for-each. It
        // matches by identity (==), not equals.
        for (Friend friend : toRemove) {
            for (int i = 0; i < userList.size(); i++) {
                if (friend == userList.get(i)) {
                    userList.remove(i);
                }
            }
        }

        return userList;
    }

    /**
     * Returns all contacts using the email details.
     *
     * @param context   Application context.
     * @param getLocalContacts   Whether to include the local contacts.
     * @return  Returns all contacts.
     */
    protected static Single<List<Friend>> getPopulatedContacts(Context context, boolean getLocalContacts) {
        // androidFriends is subscribed twice, once for the email lookup and once in zip. Because
        // fromCallable is cold, the contacts are queried twice.
        Single<List<AndroidFriend>> androidFriends = retrieveContactsObservable(context, getLocalContacts);
        Single<GetFriendsByEmailAndFbuuidResponse> calleVelFriends = retrieveFriendsByEmailObservable(context,
                androidFriends
                        .flatMapObservable(Observable::fromIterable)
                        .map(Friend::getEmailAddress)
                        .toList()
        );

        return Single.zip(calleVelFriends, androidFriends, (calleVelFriendsResponse, localFriends) -> {
            Collection<Friend> populatedContacts = associateEmailUsers(calleVelFriendsResponse.getEmailUsers(),
                    localFriends);
            ArrayList<Friend> list = new ArrayList<>(populatedContacts);
            // The cast holds because deDupeOffRkId returns the same ArrayList it was given.
            list = (ArrayList<Friend>) deDupeOffRkId(list);
            return list;
        });
    }

    /**
     * Reads the local contacts and returns them wrapped in a Single.
     *
     * @param context   Application context.
     * @param getLocalContacts   Whether to include the local contacts.
     * @return  Returns contact list item.
     */
    private static Single<List<AndroidFriend>> retrieveContactsObservable(Context context, boolean getLocalContacts) {
        if (getLocalContacts) {
            // fromCallable defers the contact query until subscription, on the subscribing
            // scheduler.
            return Single.fromCallable(() -> {
                return retrieveContacts(context);
            });
        }

        // With contacts off, the email lookup still runs, with an empty array.
        return Single.just(Collections.emptyList());
    }

    /**
     * Gets friends using the supplied emails and fbuuid and returns the response encapsulated with a Single.
     *
     * @param context  Application context.
     * @param emailsObservable Emails
     * @return  Returns the response for the supplied emails.
     */
    private static Single<GetFriendsByEmailAndFbuuidResponse> retrieveFriendsByEmailObservable(Context context, Single<List<String>> emailsObservable) {
        return emailsObservable
                .map((emails) -> {
                    JSONArray emailJSONArray = new JSONArray();
                    for (String email : emails) {
                        emailJSONArray.put(email);
                    }
                    return emailJSONArray;
                })
                .flatMap((emailsJSONArray) ->
                        WebServiceFactory.INSTANCE.getRKWebService(context).getFriendsByEmailAndFbuuid(emailsJSONArray, new JSONArray())
                );
    }

    /**
     * Returns a map id of as a key of every item in the list.
     *
     * @param list User friends list to process.
     * @return [HashMap] Returns a key value pairs of id against friends.
     */
    protected static HashMap<Long, Friend> getRkIdMap(List<? extends Friend> list) {
        HashMap<Long, Friend> map = new HashMap<>();
        for (Friend friend : list) {
            // Entries sharing an rkid overwrite one another, so the last one wins.
            map.put(friend.getRkId(), friend);
        }
        return map;
    }

    /**
     * Returns a list of valid contacts.
     *
     * @param activity Activity contexts.
     * @return  Contacts with a name and an email address, other than the user's own email.
     */
    private static List<AndroidFriend> retrieveContacts(Context activity) {
        // Columns are found again by name below. getColumnIndex returns -1 for a name the cursor
        // lacks.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                "display_name",
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER,
                "data14"
        };

        Cursor emails = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, null, null, null);
        ArrayList<AndroidFriend> contacts = new ArrayList<>();

        if (emails != null){
            try {
                // Contacts._ID and Email._ID are both the "_id" column.
                int idIndex = emails.getColumnIndex(ContactsContract.Contacts._ID);
                int displayNameIndex = emails.getColumnIndex("display_name");
                int emailIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                int avatarUriIndex = emails.getColumnIndex("data14");
                int associatedPhoneNumberIndex = emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.HAS_PHONE_NUMBER);

                while (emails.moveToNext()) {
                    String name = emails.getString(displayNameIndex);
                    String address = emails.getString(emailIndex);
                    String avatarURI = emails.getString(avatarUriIndex);
                    // HAS_PHONE_NUMBER is stored as an int; any nonzero value means true.
                    boolean hasAssociatedPhoneNumber = emails.getInt(associatedPhoneNumberIndex) != 0;
                    long id = emails.getLong(idIndex);

                    AndroidFriend localContactFriend = new AndroidFriend();
                    localContactFriend.setAndroidId(id);
                    localContactFriend.setName(name);
                    localContactFriend.setEmailAddress(address);
                    localContactFriend.setAvatarURI(avatarURI);
                    localContactFriend.setHasAssociatedPhoneNumber(hasAssociatedPhoneNumber);

                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    String userEmail = sharedPreferences.getString("email_preference", null);

                    // Keeps rows whose address contains "@" and whose name is non-null and has no
                    // "@". Also drops the user's own address, ignoring case. With no saved email,
                    // equalsIgnoreCase(null) is false, so nothing is dropped on that ground.
                    if (localContactFriend.getEmailAddress() != null && localContactFriend.getEmailAddress().contains("@")
                            && localContactFriend.getName() != null && !localContactFriend.getEmailAddress().equalsIgnoreCase(userEmail)
                            && !localContactFriend.getName().contains("@")) {
                        contacts.add(localContactFriend);
                    }
                }
            }
            finally {
                // finally closes the cursor even if reading a row throws.
                emails.close();
            }
        }


        return contacts;
    }

    /**
     * Update pending emails to be in lowercase and mark the friends with a pending email as request pending.
     *
     * @param pendingEmailsSent List of pending emails.
     * @param friends User friends list to process.
     * @return [List]   Returns an array of Friends
     */
    protected static List<Friend> updateDuplicateEmails(List<String> pendingEmailsSent, List<Friend> friends) {
        // Lowercases the caller's list in place. Friend addresses are lowercased for the
        // comparison.
        for (int i = 0; i < pendingEmailsSent.size(); i++) {
            pendingEmailsSent.set(i, pendingEmailsSent.get(i).toLowerCase());
        }

        for (int i = 0; i < friends.size(); i++) {
            Friend local = friends.get(i);
            if (local.getEmailAddress() != null && pendingEmailsSent.contains(local.getEmailAddress().toLowerCase())) {
                local.setRequestPending(true);
            }
        }

        return friends;
    }

    /**
     * Collects the friends of the first list whose rkid is also in the second list.
     *
     * @param list User friends list to process.
     * @param friends User friends list to process.
     * @return [List]   Returns a new list of the matching Friends
     */
    protected static List<Friend> updateDuplicates(List<? extends Friend> list, List<Friend> friends) {
        HashMap<Long, Friend> map = getRkIdMap(list);
        ArrayList<Friend> duplicates = new ArrayList<>();

        for (int i = 0; i < friends.size(); i++) {
            // The cast requires every entry of list to be a CalleVelFriend.
            CalleVelFriend friend = (CalleVelFriend) map.get(friends.get(i).getRkId());
            if (friend != null) {
                duplicates.add(friend);
            }
        }

        // Neither argument is modified; matches are only returned.
        return duplicates;
    }
}
