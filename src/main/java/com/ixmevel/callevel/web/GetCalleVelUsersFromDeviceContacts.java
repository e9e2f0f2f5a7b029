/*
 * Looks up which app users match a set of device-contact email addresses. The addresses are sent
 * as the JSON text of the given array under "emails". On Success, each entry of the "emailUsers"
 * array becomes an AndroidFriend, stored in a map keyed by its email address. The results can be
 * read through getCalleVelUsers or received through the optional handler; the constructor without
 * a handler relies on the getter.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import com.ixmevel.callevel.friends.data.model.AndroidFriend;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Returns the CalleVel users matching the email addresses of the device contacts
 */
public class GetCalleVelUsersFromDeviceContacts extends Request {
    private static final String TAG = "GetCalleVelUsersFromDeviceContacts";
    private static final String OPERATION_URI = "/deviceApi/usersForFbuids";
    
    private JSONArray deviceContactsEmailAddresses;
    /**
     * Filled by handleSerializedResponse; stays empty on any non-Success result, a null body or a
     * missing "emailUsers" array.
     */
    private Map<String, AndroidFriend> calleVelUsers;

    public GetCalleVelUsersFromDeviceContacts(Context context, JSONArray deviceContactsEmailAddresses) {
        // No handler; callers read the results through getCalleVelUsers().
        super(context, null);

        this.deviceContactsEmailAddresses = deviceContactsEmailAddresses;
        this.calleVelUsers = new HashMap<String, AndroidFriend>();
    }

    public GetCalleVelUsersFromDeviceContacts(Context context, JSONArray deviceContactsEmailAddresses, ResponseHandler rh) {
        super(context, rh);

        this.deviceContactsEmailAddresses = deviceContactsEmailAddresses;
        this.calleVelUsers = new HashMap<String, AndroidFriend>();
    }

    public interface ResponseHandler extends Request.ResponseHandler {
        void handleResponse(WebServiceResult status, Map<String, AndroidFriend> calleVelUsers);
    }

    /**
     * Returns the live map itself, not a copy, so its contents reflect whatever the response
     * handling has added.
     */
    public Map<String, AndroidFriend> getCalleVelUsers() {
        return calleVelUsers;
    }

    //Overrides
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String,String> parameterMap= super.getEntityParameters();

        parameterMap.put("emails", deviceContactsEmailAddresses.toString());

        return parameterMap;
    }

    public void handleSerializedResponse(WebServiceResult status, JSONObject data) {
        super.handleSerializedResponse(status, data);

        try {
            if(status == WebServiceResult.Success && data != null){
                // A missing "emailUsers" key throws here and is caught below, leaving the map
                // empty.
                JSONArray calleVelUsersJSONArray = data.getJSONArray("emailUsers");

                for (int i=0; i<calleVelUsersJSONArray.length();i++){
                    JSONObject calleVelUserJSON = calleVelUsersJSONArray.getJSONObject(i);
                    AndroidFriend friend = new AndroidFriend();
                    // Every field is optional and is set only when present.
                    if (calleVelUserJSON.has("email")){
                        friend.setEmailAddress(calleVelUserJSON.getString("email"));
                    }

                    if (calleVelUserJSON.has("userId")){
                        friend.setRkId(calleVelUserJSON.getLong("userId"));
                    }

                    if (calleVelUserJSON.has("publicActivities")){
                        friend.setNumberCalleVelActivities(calleVelUserJSON.getInt("publicActivities"));
                    }

                    if (calleVelUserJSON.has("avatarUrl")){
                        // An empty avatarUrl string is treated as no avatar, so the setter is not
                        // called.
                        if(!calleVelUserJSON.getString("avatarUrl").equals("")) {
                            friend.setAvatarURI(calleVelUserJSON.getString("avatarUrl"));
                        }
                    }

                    // Entries that share an email overwrite earlier ones, because HashMap.put
                    // replaces the existing value for that key.
                    calleVelUsers.put(friend.getEmailAddress(), friend);
                }
            }
        } catch(JSONException je) {
            // A JSONException ends the loop early. Friends added before the bad entry stay in the
            // map, and the handler below still runs with that partial map.
            LogUtil.w(TAG, "Error parsing JSON list of CalleVel users.", je);
        }

        if(responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(status, calleVelUsers);
        }
    }
}
