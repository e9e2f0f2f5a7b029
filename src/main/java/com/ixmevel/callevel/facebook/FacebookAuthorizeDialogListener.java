/*
 * Handles the result of a Facebook login dialog. On success it takes the access token from the
 * shared FacebookClient, then a background task fetches the user's id, name and email and stores
 * the token, id and an auth flag in both the default SharedPreferences and the RKUserSettings
 * JSON, which is saved and posted to the web through SetUserSettings. A Facebook error removes
 * those three keys from preferences and resets them in the JSON. Subclasses supply onPostDownload,
 * which runs on the UI thread once the background work ends.
 */
package com.ixmevel.callevel.facebook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.web.SetUserSettings;
import com.ixmevel.callevel.web.WebClient;
import com.ixmevel.callevel.core.network.WebServiceResult;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FacebookAuthorizeDialogListener implements Facebook.DialogListener, SetUserSettings.ResponseHandler {

    private static final String TAG = "FacebookAuthorizeDialogListener";
    
    /**
     * Filled in while the download runs and read by subclasses in onPostDownload;
     * authorizationSuccessful turns true only after the token and id are stored in both places.
     */
    protected String fbAccessToken;
    protected long fbuid;
    protected boolean authorizationSuccessful = false;
    
    protected String name;
    protected String email;
    
    private final Activity activity;
    private final SharedPreferences preferences;
    
    public FacebookAuthorizeDialogListener(Activity activity) {
        this.activity = activity;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
    }
    
    /**
     * The values bundle is not read; the token comes from FacebookClient.getInstance, and the user
     * lookup goes to a background task because it makes a network request.
     */
    public void onComplete(Bundle values) {
        FacebookClient facebookClient = FacebookClient.getInstance(activity);
        fbAccessToken = facebookClient.getAccessToken();
        
        new DownloadUserInformationAsyncTask().execute();
    }
    
    public void onFacebookError(FacebookError e) {
        Log.e(TAG, "FB error -> " + e.getLocalizedMessage(), e);
        
        // Clear the facebook access token and FBUID
        preferences.edit().remove("facebookAccessToken").remove("fbuid").remove("facebookAuth").commit();
        
        // The settings JSON keeps its own copy of the three keys, so they are reset there too:
        // empty token, fbuid 0 and facebookAuth 0, the opposite of the 1 written on success.
        JSONObject userSettings = RKUserSettings.getUserSettings(activity);
        
        try {
            // Clear the facebook access token and facebook uid, just incase the save doesn't happen on another thread
            userSettings.put("facebookAccessToken", "");
            userSettings.put("fbuid", 0);
            userSettings.put("facebookAuth", 0);
            
            RKUserSettings.saveUserSettings(activity, userSettings);
        } catch (JSONException jsonException) {
            Log.w(TAG, jsonException);
        }
    }
    
    public void onError(DialogError e) {
        Log.e(TAG, "FB dialog error -> " + e.getLocalizedMessage(), e);
    }
    
    public void onCancel() {
        Log.e(TAG, "FB onCancel");
    }
    
    /**
     * Runs on the UI thread after the progress dialog closes, for caught failures as well as
     * success; check authorizationSuccessful to tell them apart.
     */
    protected abstract void onPostDownload();
    
    /**
     * Callback for the SetUserSettings request that the background task posts at its end.
     */
    public void handleResponse(WebServiceResult response) {
        new StringBuilder("Set user setting returned ").append(response);
    }
    
    private class DownloadUserInformationAsyncTask extends AsyncTask<Void, Void, Void> {
        
        private ProgressDialog progressDialog;
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            
            // Shown on the UI thread before the request starts and closed in onPostExecute.
            progressDialog = ProgressDialog.show(activity, "Downloading", "Downloading Facebook user information");
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // Loaded before the request so that the same object, changed or not by the branch that
            // runs, is saved and posted at the end.
            JSONObject userSettings = RKUserSettings.getUserSettings(activity);
            
            FacebookClient facebookClient = FacebookClient.getInstance(activity);
            
            try {                
                Bundle parameters = new Bundle();
                // Only these three fields are asked for; getString throws JSONException when a key
                // is absent, so a response without email lands in the first catch with nothing
                // stored and the flag false, though fbuid and name may already be set.
                parameters.putString("fields", "id,name,email");
                JSONObject meJsonObject = facebookClient.request("me", parameters);
                                
                // A null response stores nothing and leaves the flag false.
                if (meJsonObject != null) {                    
                    // Get and remember the FBUID
                    fbuid = meJsonObject.getLong("id");
                    name = meJsonObject.getString("name");
                    email = meJsonObject.getString("email");
                    
                    // Store the FB access token and FBUID
                    preferences.edit().putString("facebookAccessToken", fbAccessToken).putLong("fbuid", fbuid).putInt("facebookAuth", 1).commit();
                    userSettings.put("facebookAccessToken", fbAccessToken);
                    userSettings.put("fbuid", fbuid);
                    userSettings.put("facebookAuth", 1);
                    
                    authorizationSuccessful = true;
                }
            } catch (JSONException e) {
                Log.w(TAG, "Could not retrieve FBUID", e);
            } catch (FacebookError e) {
                Log.e(TAG, "FB error -> " + e.getLocalizedMessage(), e);
            
                // Clear the facebook access token and FBUID
                preferences.edit().remove("facebookAccessToken").remove("fbuid").remove("facebookAuth").commit();
                
                try {
                    // Clear the facebook access token and facebook uid, just incase the save doesn't happen on another thread
                    userSettings.put("facebookAccessToken", "");
                    userSettings.put("fbuid", 0);
                    userSettings.put("facebookAuth", 0);
                } catch (JSONException jsonException) {
                    Log.w(TAG, e);
                }
            } catch (MalformedURLException e) {
                Log.w(TAG, "Could not retrieve FBUID", e);
            } catch (IOException e) {
                Log.w(TAG, "Could not retrieve FBUID", e);
            }
            
            // Reached on every caught path: after a FacebookError it saves and posts the cleared
            // values, after the other failures the settings as loaded.
            RKUserSettings.saveUserSettings(activity, userSettings);
            
            WebClient webClient = new WebClient(activity);
            SetUserSettings request = new SetUserSettings(activity, FacebookAuthorizeDialogListener.this);
            request.updateSettings(userSettings);          
            webClient.post(request);
            
            return null;
        }
        
        @Override
        protected void onPostExecute(Void v) {
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            
            onPostDownload();
        }
    }
    
}
