/*
 * Requests the user's friend list, optionally with pending invites sent and received, and turns
 * the JSON arrays into CalleVelFriend objects. handleSerializedResponse first hands the response
 * to the base class. It then fills three lists held by this instance, marking friends COMPLETE and
 * sent invites REQUEST_PENDING. All three lists and the raw JSON go to the handler. The same lists
 * back the read-only getters, so the getters show what the handler received.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.util.Log;

import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.friends.data.model.SocialNetworkStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFriends extends Request{
	private static final String TAG = "GetFriends";
	public static final String OPERATION_URI = "/deviceApi/getFriends";
	
	private final List<CalleVelFriend> friends = new ArrayList<CalleVelFriend>();
	/**
	 * These flags are boxed, and they must not be null because getEntityParameters unboxes them in
	 * its if tests.
	 */
	private Boolean includeInvitesSent = false;
	private Boolean includeInvitesReceived = false;
	
	private final List<CalleVelFriend> invitesSent = new ArrayList<CalleVelFriend>();
	private final List<CalleVelFriend> invitesReceived = new ArrayList<CalleVelFriend>();
	
	public interface ResponseHandler extends Request.ResponseHandler
	{
		/**
		 * The lists passed here are this instance's own mutable fields, not copies, so a handler
		 * that stores them sees later changes.
		 */
		public void handleResponse(WebServiceResult webServiceResult, List<CalleVelFriend> friends,
				List<CalleVelFriend> invitesSent, List<CalleVelFriend> invitesReceived, JSONObject serializedResponse);
    }
	
	public GetFriends(Context context, ResponseHandler handler)
    {
        super(context, handler);
    }
	
	/**
	 * Passing true asks the server to include the matching invite array; false leaves the
	 * parameter out entirely.
	 */
	public GetFriends(Context context, Boolean includeInvitesSent, Boolean includeInvitesReceived, ResponseHandler handler)
    {
        this(context, handler);
        this.includeInvitesSent = includeInvitesSent;
        this.includeInvitesReceived = includeInvitesReceived;
    }
	
	@Override
	public String getOperationUri()
	{
		return OPERATION_URI;
	}	
	
	@Override
	protected Map<String, String> getEntityParameters() throws SerializationException
	{
		Map<String, String> entityParameters = super.getEntityParameters();
				
		// A parameter is added only when its flag is true, so the value sent is always "true". A
		// false flag omits the key rather than sending "false".
		if(this.includeInvitesSent)
		{
			entityParameters.put("includePendingInvitesSent", this.includeInvitesSent.toString());
		}
		
		if(this.includeInvitesReceived)
		{
			entityParameters.put("includeReceivedInvites", this.includeInvitesReceived.toString());
		}
			
		return entityParameters;
	}
	
	@Override
	public void handleSerializedResponse(WebServiceResult webServiceResult, JSONObject serializedResponse)
	{		
		super.handleSerializedResponse(webServiceResult, serializedResponse);
		
		// Clearing here keeps friends from a previous response on this instance from appearing
		// twice.
		this.friends.clear();
				
		if (serializedResponse != null) {
			try
			{
				if (serializedResponse.has("friends"))
				{
					// Each of the three top-level arrays is optional; an absent key adds nothing
					// to its list.
					JSONArray readFriendsArray = serializedResponse.getJSONArray("friends");
					
					for (int i = 0; i < readFriendsArray.length(); i++)
					{
						// A non-object entry makes getJSONObject throw. That jumps to the catch
						// below and stops all remaining parsing, including the invite arrays.
						JSONObject jsonFriend = readFriendsArray.getJSONObject(i);
						if (jsonFriend != null)
						{
							CalleVelFriend friend = new CalleVelFriend();
							if (jsonFriend.has("id"))
							{
								friend.setRkId(jsonFriend.getLong("id"));
							}
							if (jsonFriend.has("facebookId"))
							{
								friend.setFbuid(jsonFriend.getLong("facebookId"));
							}
							if (jsonFriend.has("displayName"))
							{
								friend.setName(jsonFriend.getString("displayName"));
							}
							// An empty avatarUrl is ignored, so the friend keeps no avatar URI.
							if (jsonFriend.has("avatarUrl") && !jsonFriend.getString("avatarUrl").equals(""))
							{
								friend.setAvatarURI(jsonFriend.getString("avatarUrl"));
							}
							if (jsonFriend.has("publicCurrMonthActivityCount"))
							{
								// The count is read as a long and narrowed to int, so values
								// outside the int range would wrap.
								friend.setPublicCurrMonthActivities((int)jsonFriend.getLong("publicCurrMonthActivityCount"));
							}
							if (jsonFriend.has("email"))
							{
								friend.setEmailAddress(jsonFriend.getString("email"));
							}
							if (jsonFriend.has("lastActive"))
							{
								Date theDate = new Date(jsonFriend.getLong("lastActive"));				
								friend.setLastActive(theDate);
							}
							// Every entry in the friends array is marked COMPLETE, whatever its
							// contents.
							friend.setStatus(SocialNetworkStatus.COMPLETE);
							this.friends.add(friend);				
						}
					}
				}
				if (serializedResponse.has("pendingInvitesSent"))
				{
					JSONArray readInvitesSentArray = serializedResponse.getJSONArray("pendingInvitesSent");
					
					for (int i = 0; i < readInvitesSentArray.length(); i++)
					{
						JSONObject jsonInvitee = readInvitesSentArray.getJSONObject(i);
						if (jsonInvitee != null)
						{
							CalleVelFriend invitee = new CalleVelFriend();
							if (jsonInvitee.has("id"))
							{
								invitee.setRkId(jsonInvitee.getLong("id"));
							}
							if (jsonInvitee.has("facebookId"))
							{
								invitee.setFbuid(jsonInvitee.getLong("facebookId"));
							}
							if (jsonInvitee.has("displayName"))
							{
								invitee.setName(jsonInvitee.getString("displayName"));
							}
								
							if (jsonInvitee.has("email"))
							{
								invitee.setEmailAddress(jsonInvitee.getString("email"));
							}
							
							if (jsonInvitee.has("avatarUrl") && !jsonInvitee.getString("avatarUrl").equals(""))
							{
								invitee.setAvatarURI(jsonInvitee.getString("avatarUrl"));
							}
														
							// Sent invites are marked REQUEST_PENDING; received invites below get
							// no status set here.
							invitee.setStatus(SocialNetworkStatus.REQUEST_PENDING);
							this.invitesSent.add(invitee);	
						}
					}
				}
				if (serializedResponse.has("receivedInvites"))
				{
					JSONArray readInvitesReceivedArray = serializedResponse.getJSONArray("receivedInvites");
					
					for (int i = 0; i < readInvitesReceivedArray.length(); i++)
					{
						JSONObject jsonInviter = readInvitesReceivedArray.getJSONObject(i);
						if (jsonInviter != null)
						{
							CalleVelFriend inviter = new CalleVelFriend();
							if (jsonInviter.has("id"))
							{
								inviter.setRkId(jsonInviter.getLong("id"));
							}
							if (jsonInviter.has("facebookId"))
							{
								inviter.setFbuid(jsonInviter.getLong("facebookId"));
							}
							if (jsonInviter.has("displayName"))
							{
								inviter.setName(jsonInviter.getString("displayName"));
							}
								
							if (jsonInviter.has("email"))
							{
								inviter.setEmailAddress(jsonInviter.getString("email"));
							}
							
							if (jsonInviter.has("avatarUrl") && !jsonInviter.getString("avatarUrl").equals(""))
							{
								inviter.setAvatarURI(jsonInviter.getString("avatarUrl"));
							}
							
							this.invitesReceived.add(inviter);
						}
					}
				}
					
			}
			catch(JSONException je)
			{
				Log.w(TAG, "Could not parse JSON CalleVel friends.", je);
				// Only the friends list is emptied on a parse error, so its entries never reach
				// the handler from a failed parse. The invite lists keep whatever was parsed
				// before the failure.
				friends.clear();
			}
		}
					
		// The handler is called for every result. When the response is null, the friend list it
		// gets is empty.
		if (this.responseHandler != null)
		{
			((ResponseHandler)this.responseHandler).handleResponse(webServiceResult, this.friends, this.invitesSent, this.invitesReceived, serializedResponse);
		}
	}
	
	public List<CalleVelFriend> getReadOnlyFriendList()
	{
		// This returns a view, not a copy, so it changes when a later response is handled.
		return Collections.unmodifiableList(this.friends);
	}
	
	public List<CalleVelFriend> getReadOnlyInvitesSentList()
	{
		return Collections.unmodifiableList(this.invitesSent);
	}
	
	public List<CalleVelFriend> getReadOnlyInvitesReceivedList()
	{
		return Collections.unmodifiableList(this.invitesReceived);
	}
	

}
