/*
 * Background task that gathers friend data from three sources into its fields: phone contacts
 * keyed by email, Facebook friends keyed by user id, and friends and sent invites from the server
 * with a local database fallback. The protected retrieve methods each fill one field and check
 * isCancelled between slow steps, returning early and leaving later data unset. They run content
 * queries, file reads and network calls, so they belong on the worker thread. onPostExecute hands
 * whatever doInBackground returned to the CallbackListener on the UI thread, and the getters
 * expose the collected maps and lists.
 */
package com.ixmevel.callevel.friends;

import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.Friend;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.util.Log;

import com.facebook.android.FacebookError;
import com.ixmevel.callevel.database.managers.FriendsManager;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.web.GetFriends;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsTask extends AsyncTask<Void, Void, List<Friend>> {
	
	public static final String TAG = "FriendsTask";
	/**
	 * Keyed by email address, so contacts that share an address collapse into the last one read.
	 */
	protected Map<String, AndroidFriend> contacts = new HashMap<String, AndroidFriend>();
	/**
	 * Keyed by Facebook user id; a repeated id keeps the last entry.
	 */
	protected Map<Long, FacebookFriend> facebookFriends = new HashMap<Long, FacebookFriend>();
	/**
	 * Stays null until retrieveCalleVelFriends runs, and also if that method is cancelled right
	 * after its request.
	 */
	protected List<CalleVelFriend> calleVelFriends;
	protected List<CalleVelFriend> calleVelInvitesSent;
	protected FacebookClient facebookClient;
	protected WebClient webClient;
	protected Activity activity;
	protected CallbackListener callbackListener;

	public FriendsTask(Activity activity, CallbackListener callback) {
		facebookClient = FacebookClient.getInstance(activity.getApplicationContext());
		this.webClient = new WebClient(activity.getApplicationContext());
		this.activity = activity;
		this.callbackListener = callback;
	}

	public Map<String, AndroidFriend> getContacts() {
		return this.contacts;
	}
	
	public Map<Long, FacebookFriend> getFacebookFriends() {
		return this.facebookFriends;
	}
	
	public List<CalleVelFriend> getCalleVelFriends() {
	    return this.calleVelFriends;
	}
	
	public List<CalleVelFriend> getCalleVelInvitesSent() {
	    return this.calleVelInvitesSent;
	}

	@Override
	protected List<Friend> doInBackground(Void... params) {
		return null;
	}

	/**
	 * AsyncTask calls this on the UI thread only when the task was not cancelled, so a cancelled
	 * task never reaches the listener.
	 */
	@Override
	protected void onPostExecute(List<Friend> result) {	
		this.callbackListener.doAfterTask(result);
	}
	
	protected void retrieveContacts() {
		// Null when the preference is unset; then no contact is excluded as the user's own.
		final String userEmailAddress = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("email_preference", null);
		
		ContentResolver contentResolver = activity.getContentResolver();
		Cursor contactsCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		contactsCursor.moveToFirst();
		while(!contactsCursor.isAfterLast()) {
			// Cancellation is checked once per contact and closes the cursor before returning,
			// keeping the contacts gathered so far.
			if(isCancelled()) {
				contactsCursor.close();
				return;
			}
			
			final Long contactId = contactsCursor.getLong(contactsCursor.getColumnIndex(ContactsContract.Contacts._ID));
			AndroidFriend contact = new AndroidFriend();
			contact.setName(contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
			// The avatar is the contacts content URI with the contact id appended as its last path
			// segment.
			contact.setAvatarURI(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId).toString());
			
			// Looks up a non-null email that is primary or of home type; only the first matching
			// row is used.
			final Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Email.DATA }, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ? AND " +
					ContactsContract.CommonDataKinds.Email.DATA + " IS NOT NULL AND (" + ContactsContract.CommonDataKinds.Email.IS_PRIMARY +
					" != 0 OR " + ContactsContract.CommonDataKinds.Email.TYPE + " == " +
					ContactsContract.CommonDataKinds.Email.TYPE_HOME + ")", new String[] { contactId.toString() }, null);
			if(emailCursor != null) {
				if(emailCursor.moveToFirst()) {
					contact.setEmailAddress(emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)));
				}
				emailCursor.close();
			}
			
			// If the contact has an email address other than the user's own, add the contact to the Map.
			if(contact.getEmailAddress() != null && !contact.getEmailAddress().equals(userEmailAddress)) {
				contacts.put(contact.getEmailAddress(), contact);
			}
			contactsCursor.moveToNext();
		}
		contactsCursor.close();
	}
	
	protected void retrieveFacebookFriends() {
		// Attempt to get a Facebook friends cache file, if it exists.
		JSONObject facebookFriendsJSON = null;
		// The cache lives at fb/friends.json under the app cache directory.
		final File fbFriendsCache = new File(activity.getApplicationContext().getCacheDir().getPath() + File.separator + "fb" + File.separator + "friends.json");
		try {
			facebookFriendsJSON = new JSONObject(FileUtils.readFileToString(fbFriendsCache));
		} catch(JSONException e) {
			// Unparseable cache is deleted so the next run asks Facebook; a missing or unreadable
			// file is only logged. Both leave the JSON null.
			Log.e(TAG, "Caught error reading cached Facebook friends file.", e);
			FileUtils.deleteQuietly(fbFriendsCache);
		} catch (IOException e) {
			Log.e(TAG, "Error reading cached Facebook friends file.", e);
		}
		if(isCancelled()) {
			return;
		}

		// If a cached Facebook friends file was not read and the user is connected
		// to Facebook, query Facebook to get the user's friends. 
		if(facebookFriendsJSON == null) {
			// Without a valid session no request is made, and no Facebook friends are added.
			if(facebookClient.isSessionValid()) {
				try {
					Bundle params = new Bundle();
					params.putString("fields", "id,name");
					facebookFriendsJSON = facebookClient.request("me/friends", params);

					if(facebookFriendsJSON != null && facebookFriendsJSON.has("data")) {
						// Cache the list of Facebook friends.
						FileUtils.deleteQuietly(fbFriendsCache);
						// Written only when the reply carries a data field, replacing the old
						// file.
						FileUtils.write(fbFriendsCache, facebookFriendsJSON.toString());
					}
				} catch(FacebookError e) {
					Log.e(TAG, "Error requesting friends from Facebook.", e);
				} catch(Exception e) {
					// Any other failure, including the cache write, is logged and leaves already
					// fetched JSON in place for parsing below.
					Log.e(TAG, "Error requesting friends from Facebook.", e);
				}
			}
		}
		if(isCancelled()) {
			return;
		}

		// If neither the cache file nor Facebook gave a response,
		// do not add Facebook friends.
		if(facebookFriendsJSON != null) {
			try {
				final JSONArray facebookFriendsJSONArray = facebookFriendsJSON.getJSONArray("data");
				for(int i = 0; i < facebookFriendsJSONArray.length(); ++i) {
					// Null entries are skipped; an entry lacking id or name is still stored, just
					// without that field set.
					if(!facebookFriendsJSONArray.isNull(i)) {
						final JSONObject facebookFriendJSON = facebookFriendsJSONArray.getJSONObject(i);
						final FacebookFriend facebookFriend = new FacebookFriend();
						if(facebookFriendJSON.has("id")) {
							facebookFriend.setFbuid(facebookFriendJSON.getLong("id"));
						}
						if(facebookFriendJSON.has("name")) {
							facebookFriend.setName(facebookFriendJSON.getString("name"));
						}
						facebookFriends.put(facebookFriend.getFbuid(), facebookFriend);
					}
				}
			} catch (JSONException e) {
				// A parse error, such as JSON without a data array, stops parsing but keeps
				// friends added before it.
				Log.e(TAG, "Error parsing Facebook response to friends request.");
			}
		}
	}
	
	protected void retrieveCalleVelFriends() {
		// The local CalleVel friends store, used as a fallback if the web request fails.
		final FriendsManager friendManager = FriendsManager.getInstance(activity.getApplicationContext());
		
		// Request the CalleVel friends and "friend invites sent" lists from the server.
		final GetFriends getFriendsRequest = new GetFriends(activity, true, false, null);
		// The result is read straight after post returns; a cancel between the two leaves both
		// lists null.
		this.webClient.post(getFriendsRequest);
		if(isCancelled()) {
			return;
		}
		
		// Set the friends and invites lists.
		// If the request was successful, store the new content in the database and set the friends and invites lists.
		// If the request was NOT successful, set the friends and invites lists with the content already in the database.
		final WebServiceResult result = getFriendsRequest.getWebServiceResult();
		// Only Success uses the server lists, which are then saved locally; any other result falls
		// back to the stored friends and invitees.
		if(result == WebServiceResult.Success) {
			this.calleVelFriends = getFriendsRequest.getReadOnlyFriendList();
			this.calleVelInvitesSent = getFriendsRequest.getReadOnlyInvitesSentList();
			friendManager.addFriends(this.calleVelFriends);
			friendManager.addFriends(this.calleVelInvitesSent);
		} else {
			this.calleVelFriends = friendManager.getFriends();
			
			// A cancel here leaves calleVelInvitesSent unset.
			if(isCancelled()) {
				return;
			}
			
			this.calleVelInvitesSent = friendManager.getFriendInvitees();
		}
	}
	
	/**
	 * Receives the task's result on the UI thread after it finishes without being cancelled.
	 */
	public interface CallbackListener {
		public void doAfterTask(List<Friend> friends);
	}
}
