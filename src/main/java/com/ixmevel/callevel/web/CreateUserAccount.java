/*
 * Creates an account or upgrades an anonymous one, using one of four sign-up forms: Facebook
 * token, name/email/password, Google token, or Samsung token. Each constructor fills only the
 * fields for its form and leaves the rest null. getEntityParameters then sends only the non-null
 * fields, plus empty-valued flag parameters that name the sign-up type. On a result of new user,
 * logged-in user in sign-up, or anonymous upgrade, the response handler receives the new user ID,
 * access token and optional profile data. Fields left unread stay at -1 or null.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request class for anonymous user upgrade and account creation
 */
public class CreateUserAccount extends Request {
    private static final String OPERATION_URI = "/deviceApi/createAccount?includeSettings=true";
    private static final String TAG = "CreateUserAccount";

    private String fullName;
    private String emailAddress;
    private String password;

    private String fbAccessToken;
    private String googleAccessToken;
    private String googleUserId;
    private String samsungAccessToken;
    private String samsungHostUrl;
    private String samsungUserId;
    /**
     * Every constructor sets this to false and nothing else changes it, so checkPromotions is
     * always sent as "false".
     */
    private boolean includePromotions = false;

    public interface ResponseHandler extends Request.ResponseHandler {
        abstract void handleResponse(WebServiceResult status, long userID, String authToken,
                                     String fullname, String email, JSONObject userSettings, JSONArray eligiblePromotions);
    }

    /**
     * Facebook sign-up: name, email and password stay null, so only the facebookSignup flag,
     * fbAccessToken and checkPromotions are added by this class.
     */
    public CreateUserAccount(Context context, ResponseHandler rh, String fbAccessToken) {
        super(context, rh);
        this.fbAccessToken = fbAccessToken;
        includePromotions = false;
    }

    /**
     * Plain sign-up: no token field is set, so no sign-up flag parameter is sent.
     */
    public CreateUserAccount(Context context, ResponseHandler rh, String fullname,
                             String emailAddress, String password) {
        super(context, rh);
        this.fullName = fullname;
        this.emailAddress = emailAddress;
        this.password = password;
        includePromotions = false;
    }

    /**
     * Google sign-up: the password is left null, so the empty password set with the googleSignup
     * flag is the one that gets sent.
     */
    public CreateUserAccount(Context context, ResponseHandler rh,
                             String fullname, String emailAddress, String googleAccessToken, String googleUserId) {
        super(context, rh);
        this.fullName = fullname;
        this.emailAddress = emailAddress;
        this.googleAccessToken = googleAccessToken;
        this.googleUserId = googleUserId;
        includePromotions = false;
    }

    /**
     * Samsung sign-up: like Google, it sends an empty password, plus the host URL and Samsung user
     * ID.
     */
    public CreateUserAccount(Context context, ResponseHandler rh,
                             String fullname, String emailAddress, String samsungAccessToken, String samsungHostUrl, String samsungUserId) {
        super(context, rh);
        this.fullName = fullname;
        this.emailAddress = emailAddress;
        this.samsungAccessToken = samsungAccessToken;
        this.samsungHostUrl = samsungHostUrl;
        this.samsungUserId = samsungUserId;
        includePromotions = false;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getHeaders() throws InvalidCredentialsException {
        // This override returns null instead of calling the inherited getHeaders.
        return null;
    }

    public void handleSerializedResponse(WebServiceResult status, JSONObject data) {
        super.handleSerializedResponse(status, data);

        long userId = -1;
        String accessToken = null;
        String fullname = null;
        String email = null;
        JSONObject userSettings = null;
        JSONArray promotions = null;

        LogUtil.d(TAG, "Processing web service reponse -> " + data);
        // Three distinct statuses all count as a successful account response. Any other status, or
        // a null body, skips parsing and sends userId -1 and all-null fields.
        if((WebServiceResult.NewUserCreated.equals(status)||
                WebServiceResult.LoggedInUserInSignup.equals(status) ||
                WebServiceResult.AnonymousUpgrade.equals(status))&&
                data != null) {
            try {
                // userId and accessToken are read without has() checks, so a missing one throws.
                // Values read before the throw are kept: for example, if userId parses and
                // accessToken is missing, the handler gets the real ID with a null token.
                userId = data.getLong("userId");
                accessToken = data.getString("accessToken");
                // name, email, userSettings and eligiblePromotions are optional. Each is read only
                // when present and stays null when absent.
                if(data.has("name")) {
                    fullname = data.getString("name");
                }
                if(data.has("email")) {
                    email = data.getString("email");
                }
                if(data.has("userSettings")) {
                    userSettings = data.getJSONObject("userSettings");
                }
                if(data.has("eligiblePromotions")) {
                    promotions = data.getJSONArray("eligiblePromotions");
                }
            } catch(JSONException je) {
                LogUtil.w(TAG, "Unable to read serialized account creation response: " + data, je);
            }
        }

        if(responseHandler != null){
            ((ResponseHandler)responseHandler).handleResponse(status, userId, accessToken, fullname, email, userSettings, promotions);
        }
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String,String> parameterMap= super.getEntityParameters();

        if(this.fbAccessToken!=null){
            // Sign-up type flags are sent with an empty value; the server sees only whether the
            // key is present.
            parameterMap.put("facebookSignup", "");
        }

        if(this.googleAccessToken!=null){
        	parameterMap.put("googleSignup", "");
        	// Sets an empty password for token sign-ups. A non-null password put later would
        	// replace it, because that put runs after this one.
        	parameterMap.put("password", "");
        }

        if(this.samsungAccessToken!=null){
        	parameterMap.put("samsungSignup", "");
        	parameterMap.put("password", "");
        }

        if (this.fullName!=null){
            parameterMap.put("fullname", fullName);
        }

        if (this.emailAddress!=null){
            parameterMap.put("email", emailAddress);
        }

        // This runs after the token blocks, so if a password field were set, its value would
        // replace the empty one.
        if (this.password!=null){
            parameterMap.put("password", password);
        }

        if (this.fbAccessToken!=null){
            parameterMap.put("fbAccessToken", fbAccessToken);
        }

        if (this.googleAccessToken!=null){
            parameterMap.put("googleAccessToken", googleAccessToken);
            // googleUserId is sent whenever the Google token is set, even if the ID itself is
            // null.
            parameterMap.put("googleUserId", googleUserId);
		}

        if(this.samsungAccessToken!=null){
        	parameterMap.put("samsungAccessToken", samsungAccessToken);
        	parameterMap.put("samsungHostUrl", samsungHostUrl);
        	// The Samsung host URL and user ID are sent whenever the Samsung token is set, even if
        	// either one is null.
        	parameterMap.put("samsungUserId", samsungUserId);
        }

        parameterMap.put("checkPromotions", String.valueOf(includePromotions));

        return parameterMap;
    }

}
