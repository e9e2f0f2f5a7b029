package com.ixmevel.callevel.friends;

import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import android.app.Activity;
import com.ixmevel.callevel.web.GetCalleVelUsersFromDeviceContacts;
import com.ixmevel.callevel.web.GetCalleVelUsersFromFacebookFriends;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Background task that collects CalleVel users found among device contacts and Facebook friends,
 * leaving out anyone who is already a friend or already has a request sent.
 */
public class GetFriendlyCalleVelUsersTask extends FriendsTask
{
    public static final String TAG = "GetCalleVelUsersTask";

    // Output(s) from this task.
    private List<Friend> friendlyCalleVelUsers = new ArrayList<Friend>();

    public GetFriendlyCalleVelUsersTask(Activity callingActivity, FriendsTask.CallbackListener callback)
    {
        super(callingActivity, callback);
    }

    public List<Friend> getFriendlyCalleVelUsers()
    {
        return friendlyCalleVelUsers;
    }

    @Override
    protected List<Friend> doInBackground(Void... params)
    {
        // Order matters: the contact, Facebook and friend collections must be filled before the
        // two pull steps, which build their requests from them and filter against them.
        retrieveContacts();
        // On cancel the task returns null, and friendlyCalleVelUsers may already hold a partial
        // list.
        if(isCancelled()) { return null; }

        retrieveFacebookFriends();
        if(isCancelled()) { return null; }

        retrieveCalleVelFriends();
        if(isCancelled()) { return null; }

        // Results are appended, not merged, so a person matched both by email and by Facebook id
        // appears once per source.
        friendlyCalleVelUsers.addAll(pullContactsUsingCalleVel());
        if(isCancelled()) { return null; }

        friendlyCalleVelUsers.addAll(pullFacebookFriendsUsingCalleVel());
        if(isCancelled()) { return null; }

        // Sort all these friends to get them in alphabetical order.
        Collections.sort(friendlyCalleVelUsers);

        return friendlyCalleVelUsers;
    }

    /**
     * Make the web service request using the email addresses stored in master to grab callevel users in device contacts
     */
    private Collection<AndroidFriend> pullContactsUsingCalleVel()
    {
        // Keyed by email address. An early cancel returns this empty map's values, so the caller's
        // addAll adds nothing.
        Map<String, AndroidFriend> contactsUsingCalleVel = new HashMap<String, AndroidFriend>();
        JSONArray emailAddresses = new JSONArray();

        // If we've been canceled, bail out now!
        if(isCancelled()) { return contactsUsingCalleVel.values(); }

        // Collect the array of email addresses in contacts.
        for(String email : contacts.keySet())
        {
            // Unlike the Facebook path, there is no empty check here, so the request is posted
            // even with no addresses.
            emailAddresses.put(email);
        }

        // Grab the users from callevel using the contact email addresses stored on the device!
        GetCalleVelUsersFromDeviceContacts request = new GetCalleVelUsersFromDeviceContacts(activity.getApplicationContext(), emailAddresses);
        webClient.post(request);
        // Runs on the background thread, and the result is read as soon as post returns.
        contactsUsingCalleVel = request.getCalleVelUsers();

        // If we've been canceled, bail out now!
        if(isCancelled()) { return contactsUsingCalleVel.values(); }

        // Some users being returned from these requests might already be friends or have a pending RK friend request.
        // We need to exclude those users from the map of contact users who are NOT friends!!!
        for(CalleVelFriend friend : calleVelFriends)
        {
            // Matching is by exact email string, so an address that differs only in letter case is
            // not excluded.
            if(contactsUsingCalleVel.containsKey(friend.getEmailAddress()))
            {
                contactsUsingCalleVel.remove(friend.getEmailAddress());
            }
        }
        for(CalleVelFriend inviteeFriend : calleVelInvitesSent)
        {
            if(contactsUsingCalleVel.containsKey(inviteeFriend.getEmailAddress()))
            {
                contactsUsingCalleVel.remove(inviteeFriend.getEmailAddress());
            }
        }

        // Ensure not to display names from Callevel in case users changed the names on their end
        // Displaying phonebook names where available
        for(AndroidFriend contact : contactsUsingCalleVel.values())
        {
            // Users with no local contact under that email keep the name the server returned.
            if(contacts.containsKey(contact.getEmailAddress()))
            {
                contact.setName(contacts.get(contact.getEmailAddress()).getName());
            }
        }

        return contactsUsingCalleVel.values();
    }

    /**
     * Make the web service request using the facebook ids stored in master to grab callevel users on facebook
     */
    private Collection<FacebookFriend> pullFacebookFriendsUsingCalleVel()
    {
        // Keyed by Facebook id, so the exclusion loops below match on getFbuid.
        Map<Long, FacebookFriend> facebookFriendsUsingCalleVel = new HashMap<Long, FacebookFriend>();
        JSONArray fbuids = new JSONArray();

        // If we've been canceled, bail out now!
        if(isCancelled()) { return facebookFriendsUsingCalleVel.values(); }

        // Place facebook ids into JSONArray
        for(Long fbuid : facebookFriends.keySet())
        {
            fbuids.put(fbuid);
        }

        // If after looking for Fb friends that array is empty, no point continuing.
        if(fbuids.length() == 0) { return facebookFriendsUsingCalleVel.values(); }

        // If we've been canceled, bail out now!
        if(isCancelled()) { return facebookFriendsUsingCalleVel.values(); }

        // Grab the facebook callevel users from callevel using the facebook ids we stored in our master list
        GetCalleVelUsersFromFacebookFriends request = new GetCalleVelUsersFromFacebookFriends(activity.getApplicationContext(), fbuids);
        // The result is read as soon as post returns.
        webClient.post(request);
        facebookFriendsUsingCalleVel = request.getCalleVelUsers();

        // If we've been canceled, bail out now!
        if(isCancelled()) { return facebookFriendsUsingCalleVel.values(); }

        // It is possible that some facebook friends using callevel are already friends or have sent friend requests, we must remove those.
        for(CalleVelFriend friend : calleVelFriends)
        {
            if(facebookFriendsUsingCalleVel.containsKey(friend.getFbuid()))
            {
                facebookFriendsUsingCalleVel.remove(friend.getFbuid());
            }
        }
        for(CalleVelFriend inviteeFriend : calleVelInvitesSent)
        {
            if(facebookFriendsUsingCalleVel.containsKey(inviteeFriend.getFbuid()))
            {
                facebookFriendsUsingCalleVel.remove(inviteeFriend.getFbuid());
            }
        }

        // Ensure not to display names from Callevel in case users changed the names on their end
        // Displaying facebook names where available
        for(FacebookFriend fbFriend : facebookFriendsUsingCalleVel.values())
        {
            if(facebookFriends.containsKey(fbFriend.getFbuid()))
            {
                fbFriend.setName(facebookFriends.get(fbFriend.getFbuid()).getName());
            }
        }

        return facebookFriendsUsingCalleVel.values();
    }
}
