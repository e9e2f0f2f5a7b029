/*
 * Looks up which app users are linked to a given list of Facebook user IDs. The IDs are sent as
 * the JSON text of the array under "fbuids". On Success, each entry of the "facebookUsers" array
 * becomes a FacebookFriend, stored in a map keyed by its fbuid. The results can be read through
 * getCalleVelUsers or received through the optional handler.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import com.ixmevel.callevel.friends.data.model.FacebookFriend;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns a list of users that are connected on Facebook with the current user
 */
public class GetCalleVelUsersFromFacebookFriends extends Request {
    private static final String TAG = "GetCalleVelUsersFromFacebookFriends";
    private static final String OPERATION_URI = "/deviceApi/usersForFbuids";
    private JSONArray facebookFriendsUserIDs;
    /**
     * Filled only by handleSerializedResponse, on a Success status with a non-null body.
     */
    private Map<String, FacebookFriend> calleVelUsers;

    public GetCalleVelUsersFromFacebookFriends(Context context, JSONArray facebookFriendsUserIDs) {
        // No handler; callers read the results through getCalleVelUsers().
        super(context, null);

        this.facebookFriendsUserIDs = facebookFriendsUserIDs;
        this.calleVelUsers = new HashMap<String, FacebookFriend>();
    }

    public GetCalleVelUsersFromFacebookFriends(Context context, JSONArray facebookFriendsUserIDs, ResponseHandler rh) {
        super(context, rh);

        this.facebookFriendsUserIDs = facebookFriendsUserIDs;
        this.calleVelUsers = new HashMap<String, FacebookFriend>();
    }

    public interface ResponseHandler extends Request.ResponseHandler {
        abstract void handleResponse(WebServiceResult status, Map<String, FacebookFriend> calleVelUsers);
    }

    /**
     * Returns the live map itself, not a copy.
     */
    public Map<String, FacebookFriend> getCalleVelUsers() {
        return calleVelUsers;
    }

    //Overrides
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String,String> parameterMap= super.getEntityParameters();

        // Sent as the array's JSON text, for example ["123","456"].
        parameterMap.put("fbuids", facebookFriendsUserIDs.toString());

        return parameterMap;
    }

    public void handleSerializedResponse(WebServiceResult status, JSONObject data) {
        super.handleSerializedResponse(status, data);

        try {
            if(status == WebServiceResult.Success && data != null){
                // A missing "facebookUsers" key throws here and is caught below, leaving the map
                // empty.
                JSONArray calleVelUsersJSONArray = data.getJSONArray("facebookUsers");

                for (int i=0; i<calleVelUsersJSONArray.length();i++){
                    JSONObject calleVelUserJSON = calleVelUsersJSONArray.getJSONObject(i);
                    FacebookFriend friend = new FacebookFriend();
                    // fbuid, userId and publicActivities are each optional and are set only when
                    // present.
                    if (calleVelUserJSON.has("fbuid")){
                        friend.setFbuid(calleVelUserJSON.getString("fbuid"));
                    }

                    if (calleVelUserJSON.has("userId")){
                        friend.setRkId(calleVelUserJSON.getLong("userId"));
                    }

                    if (calleVelUserJSON.has("publicActivities")){
                        friend.setNumberCalleVelActivities(calleVelUserJSON.getInt("publicActivities"));
                    }

                    // Entries with the same fbuid replace earlier ones in the map.
                    calleVelUsers.put(friend.getFbuid(), friend);
                }
            }
        } catch(JSONException je) {
            // A parse failure stops at the bad entry. Entries before it are kept, and the handler
            // is still called.
            LogUtil.w(TAG, "Error parsing JSON list of CalleVel users.", je);
        }

        if(responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(status, calleVelUsers);
        }
    }
}
