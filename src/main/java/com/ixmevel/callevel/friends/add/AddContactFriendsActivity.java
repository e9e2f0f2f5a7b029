package com.ixmevel.callevel.friends.add;

import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ToggleButton;

import com.actionbarsherlock.view.MenuItem;
import com.ixmevel.callevel.component.OneLineActionableCellWithIconAction;
import com.ixmevel.callevel.ui.header.OneLineCellHeaderLeftRightText;
import com.ixmevel.callevel.component.TwoLineActionableCellWithIconAction;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.GetFriends;
import com.ixmevel.callevel.web.GetCalleVelUsersFromDeviceContacts;
import com.ixmevel.callevel.web.PushCalleVelFriendRequest;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.web.cache.ImageCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing device contacts in two groups: group 0 holds CalleVel users who are not yet
 * friends or invitees, and group 1 holds contacts not using CalleVel. Picks in group 0 are queued
 * and sent on leaving through back or home. Group 1 contacts are invited one at a time after a
 * confirmation dialog.
 */
public class AddContactFriendsActivity extends AddFriendsActivity
{
    private static final String TAG = "AddContactFriendsActivity";

    private InitializeFriendListsAsyncTask initializeFriendListsAsyncTask;
    private WebClient webClient;

    private ImageCache imageCache;

    /**
     * Both maps are keyed by email address and are assigned by the loader task on its background
     * thread.
     */
    private Map<String, AndroidFriend> calleVelUsersMap;
    private Map<String, AndroidFriend> nonCalleVelUsersMap;

    /**
     * Keyed by CalleVel id, so picking the same user twice keeps a single entry.
     */
    private Map<Long, AndroidFriend> calleVelUsersToAddMap;
    private Map<String, AndroidFriend> nonCalleVelUsersInvitedMap;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        imageCache = ImageCache.getInstance(getApplicationContext());
        imageCache.setDefaultImage(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.default_avatar)));

        calleVelUsersToAddMap = new HashMap<Long, AndroidFriend>();
        nonCalleVelUsersInvitedMap = new HashMap<String, AndroidFriend>();

        listView = (ExpandableListView)getExpandableListView();
        // No expand arrow is needed because getGroupView keeps every group expanded.
        listView.setGroupIndicator(null);

        webClient = new WebClient(getApplicationContext());
        initializeFriendListsAsyncTask = new InitializeFriendListsAsyncTask();
        // Started only after the maps above exist, because the adapter and click handling read
        // them.
        initializeFriendListsAsyncTask.execute();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // cancel(true) interrupts the loader. A cancelled AsyncTask does not call onPostExecute,
        // so no adapter is set on a destroyed activity, and its dialog is dismissed here.
        if(initializeFriendListsAsyncTask.initializingListsDialog != null)
        {
            initializeFriendListsAsyncTask.initializingListsDialog.dismiss();
            initializeFriendListsAsyncTask.initializingListsDialog = null;
        }
        initializeFriendListsAsyncTask.cancel(true);
        initializeFriendListsAsyncTask = null;
    }

    /* Sends off the selected CalleVel users before leaving through the home button. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // Both back and home send the queued users before finishing. Leaving through the
                // loading dialog's cancel button sends nothing.
                processCalleVelUsersToInvite();
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        this.processCalleVelUsersToInvite();
        this.finish();
    }

    /**
     * If there are any callevel users that we are manually adding, lets send them off to callevel by
     * converting them to JSON objects!
     */
    private void processCalleVelUsersToInvite()
    {
        if(calleVelUsersToAddMap.size() > 0)
        {
            JSONArray calleVelUsersToAddJSONArray = new JSONArray();
            for(AndroidFriend contact : calleVelUsersToAddMap.values())
            {
                try
                {
                    JSONObject contactJSON = contact.serializeToJson();
                    // Same sourceType value as the single invite in inviteNonCalleVelUser. Keep
                    // the two in step.
                    contactJSON.put("sourceType", "4");
                    calleVelUsersToAddJSONArray.put(contactJSON);
                }
                catch(JSONException ex)
                {
                    // A contact that fails to serialize is skipped, and the others are still sent.
                    Log.e(TAG, "Error generating contact JSON object.");
                }
            }

            inviteCalleVelUsers(calleVelUsersToAddJSONArray);
        }
    }

    /**
     * Ask for confirmation, then make a friend request to a contact by constructing a jsonarray with just one object (the non-callevel friend)
     * @param nonRunKeeperuser
     */
    private void inviteNonCalleVelUser(final AndroidFriend nonRunKeeperuser, final ToggleButton button)
    {
        // The dialog is built on the UI thread. When the caller is already on it, runOnUiThread
        // runs the block at once.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final RKAlertDialogBuilder dialogBuilder = new RKAlertDialogBuilder(AddContactFriendsActivity.this);

                // Set message
                dialogBuilder.setMessage(String.format(getString(R.string.findFriends_inviteDialogText),nonRunKeeperuser.getName()));

                // Set Positive Button
                dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dailog, int whichButton)
                    {
                        // Construct the JSONArray needed for web service request
                        try
                        {
                            // Place the non-callevel friend into a JSONObject
                            String friends = new JSONArray().put(nonRunKeeperuser.serializeToJson().put("sourceType", "4")).toString();

                            PushCalleVelFriendRequest pushCalleVelFriendRequest = new PushCalleVelFriendRequest(getApplicationContext(), friends,  new PushCalleVelFriendRequest.ResponseHandler()
                            {
                                @Override
                                public void handleResponse(WebServiceResult webServiceResult)
                                {
                                    // The handler touches the button only through runOnUiThread,
                                    // so it does not depend on which thread delivers the response.
                                    if(webServiceResult == WebServiceResult.Success)
                                    {
                                        // On failure the button goes back to unchecked, and
                                        // onChildClick will offer the invite again on the next
                                        // tap.
                                        nonCalleVelUsersInvitedMap.put(nonRunKeeperuser.getEmailAddress(), nonRunKeeperuser);
                                        Log.d(TAG, "Successfully submitted contact friend requests.");

                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // Check off the toggle button to acknowledge the invitation has been sent
                                                button.setChecked(true);
                                            }
                                        });
                                    }
                                    else
                                    {
                                        runOnUiThread(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                // Uncheck the toggle button as the invitation wasn't sent using the web service
                                                button.setChecked(false);
                                            }
                                        });
                                    }
                                }
                            });

                            webClient.post(pushCalleVelFriendRequest);
                        }
                        catch(JSONException ex)
                        {
                            // Error generating contact JSON object, so uncheck the toggle button
                            button.setChecked(false);
                            Log.e(TAG, "Error generating contact JSON object.");
                        }
                    }
                });

                // Set Negative Button
                dialogBuilder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        // Uncheck the toggle button as the user said "NO"
                        button.setChecked(false);
                    }
                }).show();

            }
        });
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        super.onChildClick(parent, v, groupPosition, childPosition, id);

        // Group 0 is the CalleVel list and group 1 is the rest, matching the order in which
        // doInBackground fills the table.
        AndroidFriend contact = (AndroidFriend)this.getExpandableListAdapter().getChild(groupPosition, childPosition);

        // If the user selects a run keeper user, lets just add them to the invite list.
        if(groupPosition == 0)
        {
            // The casts assume the cell type that getChildView picked from the contact's RkId.
            ToggleButton toggleButton = ((TwoLineActionableCellWithIconAction)v).toggleButton;

            // The state is read before toggle(): a checked button means the user is already
            // queued, so this click removes them.
            if(toggleButton.isChecked())
            {
                calleVelUsersToAddMap.remove(contact.getRkId());
            }
            else
            {
                calleVelUsersToAddMap.put(contact.getRkId(), contact);
            }

            toggleButton.toggle();
        }
        // In the case of a non-callevel user, we will attempt to send the user a message.
        else
        {
            ToggleButton toggleButton = ((OneLineActionableCellWithIconAction)v).toggleButton;

            // A checked non-CalleVel contact ignores taps, so a sent invite cannot be withdrawn
            // here. The button turns checked only after the server reports success.
            if(!toggleButton.isChecked())
            {
                // User has not sent a message to a non callevel user yet so to that now!
                inviteNonCalleVelUser(contact, toggleButton);
            }
        }

        // Returning true consumes the click.
        return true;
    }


    /**
     * Adapter for friends.
     */
    private class FriendsListAdapter extends BaseExpandableListAdapter
    {
        private final List<List<AndroidFriend>> friends;

        public FriendsListAdapter(List<List<AndroidFriend>> friendsListTable)
        {
            super();

            friends = friendsListTable;
        }

        @Override
        public int getGroupCount()
        {
            return friends.size();
        }

        @Override
        public int getChildrenCount(int groupPosition)
        {
            return this.getGroup(groupPosition).size();
        }

        @Override
        public List<AndroidFriend> getGroup(int groupPosition)
        {
            return friends.get(groupPosition);
        }

        @Override
        public AndroidFriend getChild(int groupPosition, int childPosition)
        {
            return this.getGroup(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition)
        {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition)
        {
            return groupPosition == 0 ? childPosition : this.getChildrenCount(0) + childPosition;
        }

        @Override
        public boolean hasStableIds()
        {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
        {
            View cell = convertView;

            // A recycled view is reused only when it is already a header cell.
            if(cell == null || !OneLineCellHeaderLeftRightText.class.isInstance(cell))
            {
                LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                cell = inflater.inflate(R.layout.date_group_history_list_item, parent, false);
            }

            if(groupPosition == 0)
            {
                ((OneLineCellHeaderLeftRightText)cell).setLeftText(getString(R.string.findFriends_usingCallevel));
            }
            else
            {
                ((OneLineCellHeaderLeftRightText)cell).setLeftText(getString(R.string.findFriends_contacts));
            }

            ((OneLineCellHeaderLeftRightText)cell).setRightText(String.valueOf(this.getChildrenCount(groupPosition)));

            // Handles the scenario when you come back from another screen
            // these groups would be collapsed.
            ((ExpandableListView)parent).expandGroup(groupPosition);
            cell.setClickable(false);
            return cell;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
        {
            View cell = convertView;
            AndroidFriend contact = this.getChild(groupPosition, childPosition);

            // The cell type follows the contact's RkId, not the group position.
            if(contact.getRkId() != 0)
            {
                cell = (TwoLineActionableCellWithIconAction)contact.getView(AddContactFriendsActivity.this, convertView, parent);
                imageCache.get(false, ((TwoLineActionableCellWithIconAction)cell).iconImageView, contact.getAvatarURI(), null);

                // Singular and plural activity counts use different strings.
                int activityCount = contact.getNumberCalleVelActivities();
                // Only a count of exactly 1 uses the singular string. For example, 0 or 5 go
                // through the plural format with the number.
                if(activityCount == 1)
                {
                    ((TwoLineActionableCellWithIconAction)cell).setSecondLineText(R.string.findFriends_activityTracked);
                }
                else
                {
                    ((TwoLineActionableCellWithIconAction)cell).setSecondLineText(String.format(getString(R.string.findFriends_activitiesTracked), activityCount));
                }

                // Check state is reapplied on every bind because cells are recycled. The map, not
                // the view, holds the selection.
                if(calleVelUsersToAddMap.containsKey(contact.getRkId()))
                {
                    ((TwoLineActionableCellWithIconAction)cell).toggleButton.setChecked(true);
                }
                else
                {
                    ((TwoLineActionableCellWithIconAction)cell).toggleButton.setChecked(false);
                }
            }
                // Contacts without a CalleVel id are Non-RK users
            else
            {
                cell = (OneLineActionableCellWithIconAction)contact.getView(AddContactFriendsActivity.this, convertView, parent);
                imageCache.get(false, ((OneLineActionableCellWithIconAction)cell).iconImageView, contact.getAvatarURI(), null);
                ((OneLineActionableCellWithIconAction)cell).toggleButton.setChecked(nonCalleVelUsersInvitedMap.containsKey(contact.getEmailAddress()));
            }
            return cell;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition)
        {
            return true;
        }

    }

    /**
     * Extract restricted information from device contacts.
     */
    private class InitializeFriendListsAsyncTask extends AsyncTask<Void, Void, List<List<AndroidFriend>>>
    {
        // Dialog box displayed to user while the friend lists are loading
        private ProgressDialog initializingListsDialog;

        // Thought contacts might scale on you, use a map to maintain look up capabilities
        private List<CalleVelFriend> calleVelFriends;
        /**
         * Filled either from the server or, when the request fails, from the local database.
         */
        private List<CalleVelFriend> calleVelInvitesSent;
        /**
         * Keyed by email. Once generateContactsNotUsingCalleVel has run, it holds only contacts
         * not using CalleVel.
         */
        private Map<String, AndroidFriend> androidFriends = new HashMap<String, AndroidFriend>();

        @Override
        protected void onPreExecute()
        {
            // Show the progress dialog!
            if(initializingListsDialog == null)
            {
                // Construct a progress dialog.
                initializingListsDialog = new ProgressDialog(AddContactFriendsActivity.this);
                initializingListsDialog.setMessage(getString(R.string.global_loading));
                initializingListsDialog.setButton(getString(R.string.global_button_cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancelling also finishes with RESULT_CANCELED, and the queued CalleVel
                        // users are not sent.
                        initializeFriendListsAsyncTask.cancel(true);
                        dialog.cancel();
                        setResult(RESULT_CANCELED, AddContactFriendsActivity.this.getIntent());
                        finish();
                    }
                });
                initializingListsDialog.show();
            }
        }

        @Override
        protected List<List<AndroidFriend>> doInBackground(Void... params)
        {
            // Each step needs the one before it: contacts, then the CalleVel lookup by their
            // emails, then the remainder. A cancel skips the remaining steps, so calleVelUsersMap
            // is never read while still null.
            if(!isCancelled()) { retrieveContacts(); }

           if(!isCancelled()) { retrieveContactsUsingCalleVel(); }

            if(!isCancelled()) { generateContactsNotUsingCalleVel(); }

            // If the user is online lets get the freshest list of friends
            // Otherwise pull from the phone db
            FriendsManager friendsManager = FriendsManager.getInstance(getApplicationContext());
            GetFriends getFriendsRequest = new GetFriends(AddContactFriendsActivity.this, true, false, null);
            // This request runs even after a cancel.
            webClient.post(getFriendsRequest);

            // Fresh lists are stored through FriendsManager, and any failure falls back to the
            // stored lists.
            if(getFriendsRequest.getWebServiceResult() == WebServiceResult.Success)
            {
                calleVelFriends = getFriendsRequest.getReadOnlyFriendList();
                calleVelInvitesSent = getFriendsRequest.getReadOnlyInvitesSentList();

                friendsManager.addFriends(calleVelFriends);
                friendsManager.addFriends(calleVelInvitesSent);
            }
            else
            {
                calleVelFriends =  friendsManager.getFriends();
                calleVelInvitesSent =  friendsManager.getFriendInvitees();
            }

            List<List<AndroidFriend>> friendsListTable = new ArrayList<List<AndroidFriend>>();

            if(!isCancelled())
            {
                // Removing from the list of friends on Callevel any user who is already connected to the user.
                for(CalleVelFriend friend : calleVelFriends)
                {
                    // Only the CalleVel group is filtered against friends and invitees.
                    if(calleVelUsersMap.containsKey(friend.getEmailAddress()))
                    {
                        calleVelUsersMap.remove(friend.getEmailAddress());
                    }
                }
                for(CalleVelFriend inviteeFriend : calleVelInvitesSent)
                {
                    if(calleVelUsersMap.containsKey(inviteeFriend.getEmailAddress()))
                    {
                        calleVelUsersMap.remove(inviteeFriend.getEmailAddress());
                    }
                }

                // Organize data.
                List<AndroidFriend> temp = new ArrayList<AndroidFriend>(calleVelUsersMap.values());
                Collections.sort(temp);
                friendsListTable.add(temp);

                temp = new ArrayList<AndroidFriend>(nonCalleVelUsersMap.values());
                Collections.sort(temp);
                friendsListTable.add(temp);
            }

            // When cancelled, the table is empty, so an adapter would show no groups.
            return friendsListTable;
        }

        @Override
        protected void onPostExecute(List<List<AndroidFriend>> friendsListTable)
        {
            // Cleanup the progress dialog!
            if(initializingListsDialog != null)
            {
                // The adapter is set only while the dialog still exists, which happens once per
                // execute.
                initializingListsDialog.cancel();
                initializingListsDialog = null;
                setListAdapter(new FriendsListAdapter(friendsListTable));
            }
        }

        /**
         * Go to the contact list on the device and extract the contacts person by person
         */
        private void retrieveContacts()
        {
            // Grab current user for use below, we do NOT want to have the current user to be
            // marked as using callevel on the device or have any contact associated to the user be displayed.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // If no email is stored, userEmailAddress is null, equals(null) is false, and no
            // contact is excluded.
            String userEmailAddress = settings.getString("email_preference", null);

            // The cursor is activity-managed. stopManagingCursor before close keeps the activity
            // from touching it after it is closed.
            Cursor cursor = managedQuery(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

            if (cursor != null)
            {
                // Iterate through all contacts!
                cursor.moveToFirst();
                // An empty cursor is after the last row straight away, so the loop is skipped. A
                // later contact with the same email replaces an earlier one in androidFriends.
                while(!cursor.isAfterLast())
                {
                    // Construct the Contact!
                    Long contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    AndroidFriend contact = new AndroidFriend();
                    contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
                    contact.setAvatarURI(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId).toString());

                    // Extract additional contact data from another ContentProvider!
                    Cursor emailAddressCursor = managedQuery(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            new String[] { ContactsContract.CommonDataKinds.Email.DATA }, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? AND " + ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL AND (" + ContactsContract.CommonDataKinds.Email.IS_PRIMARY + " != 0 OR " + ContactsContract.CommonDataKinds.Email.TYPE + " == " + ContactsContract.CommonDataKinds.Email.TYPE_HOME + ")",
                            new String[] { contactId.toString() }, null);

                    // Make sure we have a cursor to extract additional data from!
                    if(emailAddressCursor != null)
                    {
                        // Pick off the local variablea for the current Contact.
                        if(emailAddressCursor.moveToFirst())
                        {
                            // Only primary or home-type addresses qualify, and the first returned
                            // row wins. A contact with only other address types gets no email and
                            // is dropped.
                            contact.setEmailAddress(emailAddressCursor.getString( emailAddressCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
                        }

                        // Stop managing before closing, as with the main cursor.
                        stopManagingCursor(emailAddressCursor);
                        emailAddressCursor.close();
                    }

                    // Make sure the user can be uniquely identified before adding it in there!
                    if(contact.getEmailAddress() != null && !contact.getEmailAddress().equals(userEmailAddress))
                    {
                        // Put the contact into the contact map so we can retrieve values by email address quickly in the future!
                        androidFriends.put(contact.getEmailAddress(), contact);
                    }

                    // Goto the next so we can continuously pull information from the cursor until it disappears.
                    cursor.moveToNext();
                }

                stopManagingCursor(cursor);
                cursor.close();
            }
        }

        /**
         * Retrieve contact list information using the list of emails and sort them into the callevel map
         */
        private void retrieveContactsUsingCalleVel()
        {
            JSONArray emailAddresses = new JSONArray();

            // Collect the array of email addresses in contacts.
            for(String email : androidFriends.keySet())
            {
                emailAddresses.put(email);
            }

            // Make the web service request using the email addresses stored in master to grab callevel users in device contacts!
            GetCalleVelUsersFromDeviceContacts request = new GetCalleVelUsersFromDeviceContacts(getApplicationContext(), emailAddresses);
            // All addresses go in one request, and an empty array is still posted.
            webClient.post(request);
            calleVelUsersMap = request.getCalleVelUsers();
        }

        /**
         * Attempts to toss out any entries in non callevel list that currenly is a callevel user per the returned callevel user set
         */
        private void generateContactsNotUsingCalleVel()
        {
            // Toss out any users using the map generated from the contacts
           for(AndroidFriend matchedContact : calleVelUsersMap.values())
           {
               // The phonebook name replaces the server name. Removing the entry leaves
               // androidFriends with only contacts not using CalleVel.
               AndroidFriend unmatchedContact = androidFriends.get(matchedContact.getEmailAddress());

               if(unmatchedContact != null)
               {
                   matchedContact.setName(unmatchedContact.getName());
                   androidFriends.remove(matchedContact.getEmailAddress());
               }
           }

            // This is the same map object as androidFriends, not a copy.
            nonCalleVelUsersMap = androidFriends;
        }
    }
}
