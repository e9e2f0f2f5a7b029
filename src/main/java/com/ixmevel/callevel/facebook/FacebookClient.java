/*
 * Wraps the Facebook Session SDK behind one process-wide instance that opens sessions, asks for
 * email or friends read permissions and reports results through FacebookAuthResponse. Session
 * state changes funnel into onSessionStateChange. It mirrors the token, expiration, refresh time
 * and permissions into RKPreferenceManager, fetches the user id while none is stored, wipes the
 * stored values on close, and after a failed login reopens a session from the stored token.
 * Permission errors pass through handleError, which may log the user out. The stored preferences
 * are the state shared between the SDK callbacks and getters such as getAccessToken.
 */
package com.ixmevel.callevel.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;

public class FacebookClient {
    private final RKPreferenceManager preferences;
    private final Context context;
    /**
     * Created lazily and then reused, so initialize does not build a second callback for the same
     * client.
     */
    private Session.StatusCallback stateChangeCallback;

    private static FacebookClient instance;
    /**
     * Keeps a second me request from starting while one is outstanding; it is cleared when the
     * response arrives.
     */
    private boolean requestingUserId = false;

    private FacebookClient(Context context) {
        preferences = RKPreferenceManager.getInstance(context);
        this.context = context;
    }

    public static String getBaseFacebookGraphUrl() {
        // Returns the Graph API base with a trailing slash, so callers append only the node path.
        return String.format("https://graph.facebook.com/%s/", "v2.9");
    }

    public static synchronized FacebookClient getInstance(Context context) {
        if (FacebookClient.instance == null) {
            // Storing the application context keeps the singleton from holding on to an Activity.
            FacebookClient.instance = new FacebookClient(context.getApplicationContext());
        }
        return FacebookClient.instance;
    }

    /* RKFacebookException is simply a wrapper class around a given error enum. */
    public class RKFacebookException {
        /**
         * Carries only the error kind and is passed to callbacks as a value; it is not a Throwable
         * and is never thrown.
         */
        private RKFacebookErrorEnum errorEnum;

        RKFacebookException(RKFacebookErrorEnum errorEnum) {
            this.errorEnum = errorEnum;
        }
    }

    // Error Types
    public enum RKFacebookErrorEnum {
        WriteError(0),
        EmailError(1),
        FriendsError(2);

        /**
         * Numeric code paired with each error kind, counting from 0 in declaration order.
         */
        int errorCode;

        RKFacebookErrorEnum(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    public interface FacebookAuthResponse {
        void handleResponse(boolean success, RKFacebookException error);
    }

    public void initialize(Activity activity) {
        // With an open session only the state callback is attached; otherwise the SDK is asked to
        // reopen a cached session.
        if (isSessionValid()) {
            if (stateChangeCallback == null) {
                stateChangeCallback = this::onSessionStateChange;
                Session.getActiveSession().addCallback(stateChangeCallback);
            }
        } else {
            if (stateChangeCallback == null) {
                stateChangeCallback = this::onSessionStateChange;
            }
            // Passing false keeps this silent: if no cached session can be opened, no login screen
            // appears.
            Session.openActiveSession(activity, false, stateChangeCallback);
        }
    }

    public boolean isSessionValid() {
        return Session.getActiveSession() != null && Session.getActiveSession().isOpened();
    }

    public void ensureValidFriendsPermissions(Activity activity, boolean authorizeFriends, FacebookAuthResponse friendsAuthResponse) {
        if (isSessionValid()) {
            // Friends permission is requested here only when the session is open. When it is not
            // open, authorizeFriends decides whether a full login with friends runs, and if that
            // flag is false the response callback is never called.
            if (!Session.getActiveSession().isPermissionGranted("user_friends")) {
                getFriendsPermission(activity, friendsAuthResponse);
            } else {
                friendsAuthResponse.handleResponse(true, null);
            }
        } else {
            if (authorizeFriends) {
                authorizeWithFriends(activity, friendsAuthResponse);
            }
        }
    }

    public void logout() {
        if (Session.getActiveSession() != null) {
            // Does nothing when there is no active session.
            Session.getActiveSession().closeAndClearTokenInformation();
        }
    }

    public void authorize(Activity activity, FacebookAuthResponse facebookAuthResponse) {
        authorize(activity, false, false, facebookAuthResponse);
    }

    /**
     * @param activity           the activity to authorize in.
     * @param getEmail           Whether or not to get email permissions at the same time as the regular session.
     * @param getFriends         Whether or not to get friends permissions at the same time as the regular session.
     * @param facebookAuthResponse the callback interface which will indicate whether or not the operation was successful.
     */
    private void authorize(final Activity activity, final boolean getEmail, final boolean getFriends, final FacebookAuthResponse facebookAuthResponse) {
        LogUtil.d("FacebookClient", "Authorizing Facebook");
        // Passing true allows the login UI. The callback first lets onSessionStateChange store the
        // token data, so preferences are updated before the caller is notified.
        Session.openActiveSession(activity, true, new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                onSessionStateChange(session, state, exception);
                if (session.isOpened()) {
                    LogUtil.d("FacebookClient", "Authorize Facebook session is open");
                    // Email takes precedence: when both flags are set, only the email permission
                    // is requested.
                    if (getEmail && !session.isPermissionGranted("email")) {
                        getEmailPermission(activity, (success, error) -> {

                            if (facebookAuthResponse != null) {
                                if (!success) {
                                    LogUtil.d("FacebookClient", "Didn't get an email permission");
                                }
                                facebookAuthResponse.handleResponse(success, error);
                            }
                        });
                    } else if (getFriends) {
                        if (facebookAuthResponse != null) {
                            getFriendsPermission(activity, facebookAuthResponse);
                        }
                    } else {
                        if (facebookAuthResponse != null) {
                            facebookAuthResponse.handleResponse(true, null);
                        }

                    }
                    // Once the session is open the callback removes itself, so later state changes
                    // do not rerun this flow; a closed session ends it with a false result.
                    Session.getActiveSession().removeCallback(this);
                } else if (state.isClosed()) {
                    if (facebookAuthResponse != null) {
                        facebookAuthResponse.handleResponse(false, null);
                        Session.getActiveSession().removeCallback(this);
                    }
                }
            }
        });
    }

    /** Opens the session and asks for the email permission with it. */
    public void authorizeWithEmail(Activity activity, FacebookAuthResponse facebookAuthResponse) {
        authorize(activity, true, false, facebookAuthResponse);
    }

    /** The token of the open session, as stored when it opened. */
    public String getAccessToken() {
        return preferences.getFacebookAccessToken();
    }

    private void authorizeWithFriends(Activity activity, FacebookAuthResponse friendsAuthResponse) {
        authorize(activity, false, true, friendsAuthResponse);
    }

    /**
     * Requests the email permission for the active session.
     *
     * @param activity         The activity to authorize in
     * @param authorizeResponse the callback interface that will indicate whether or not the operation was successful
     */
    private void getEmailPermission(final Activity activity, final FacebookAuthResponse authorizeResponse) {
        LogUtil.d("FacebookClient", "Getting email permission");

        Session.NewPermissionsRequest emailPermissionRequest = new Session.NewPermissionsRequest(activity, "email");
        emailPermissionRequest.setCallback(new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                // Removed first, so this callback handles only the answer to this one request.
                Session.getActiveSession().removeCallback(this);
                if (session.isOpened()) {
                    LogUtil.d("FacebookClient", "Received email permission callback");
                    // Success needs both no exception and the permission actually present in the
                    // session's list.
                    if (exception == null && session.getPermissions().contains("email")) {
                        LogUtil.d("FacebookClient", "We got successful email permissions from Facebook");
                        authorizeResponse.handleResponse(true, null);
                    } else {
                        LogUtil.d("FacebookClient", "We were unable to get the correct email permissions");
                        if (exception != null) {
                            // handleError may log the user out before the failure is reported.
                            handleError(exception);
                        }
                        authorizeResponse.handleResponse(false, new RKFacebookException(RKFacebookErrorEnum.EmailError));
                    }
                }
            }
        });

        // A failure thrown here is passed to handleError, and the response callback is not invoked
        // on this path.
        try {
            Session.getActiveSession().requestNewReadPermissions(emailPermissionRequest);
        } catch (Exception err) {
            handleError(err);
        }
    }

    /**
     * Requests the friends permission for the active session, unless it is already granted.
     *
     * @param activity         The activity to authorize in
     * @param authorizeResponse the callback interface that will indicate whether or not the operation was successful
     */
    private void getFriendsPermission(final Activity activity, final FacebookAuthResponse authorizeResponse) {
        // A permission that is already granted short-circuits with a success result and no
        // request.
        if (Session.getActiveSession().isPermissionGranted("user_friends")) {
            authorizeResponse.handleResponse(true, null);
            return;
        }

        LogUtil.d("FacebookClient", "Getting friends permission");

        Session.NewPermissionsRequest friendsPermissionRequest = new Session.NewPermissionsRequest(activity, "user_friends");
        friendsPermissionRequest.setCallback(new Session.StatusCallback() {
            @Override
            public void call(Session session, SessionState state, Exception exception) {
                Session.getActiveSession().removeCallback(this);
                if (session.isOpened()) {
                    LogUtil.d("FacebookClient", "Received friends permission callback");
                    if (exception == null && session.getPermissions().contains("user_friends")) {
                        LogUtil.d("FacebookClient", "We got successful friends permissions from Facebook");
                        authorizeResponse.handleResponse(true, null);
                    } else {
                        LogUtil.d("FacebookClient", "We were unable to get the correct friends permissions");
                        if (exception != null) {
                            handleError(exception);
                        }
                        authorizeResponse.handleResponse(false, new RKFacebookException(RKFacebookErrorEnum.FriendsError));
                    }
                    // Running the state handler after reporting stores the session's updated
                    // permission list in preferences.
                    onSessionStateChange(session, state, exception);
                }
            }
        });

        try {
            Session.getActiveSession().requestNewReadPermissions(friendsPermissionRequest);
        } catch (Exception err) {
            handleError(err);
            // A failure thrown here is reported to the caller as FriendsError.
            authorizeResponse.handleResponse(false, new RKFacebookException(RKFacebookErrorEnum.FriendsError));
        }
    }

    private void handleError(Exception exception) {
        try {
            // The exception message is parsed as a JSON object; a null or non-JSON message throws
            // and lands in the catch, which logs the user out.
            JsonObject jsonObject = new JsonParser().parse(exception.getMessage()).getAsJsonObject();
            if (jsonObject.has("errorCode")) {
                int errorCode = jsonObject.get("errorCode").getAsInt();
                // Only these two codes end the session; the next group is logged, and any other
                // code is ignored.
                if (errorCode == 190 || errorCode == 102) {
                    // logout user
                    LogUtil.d("FacebookClient", "We received a facebook error and are logging out the user errorCode:" + errorCode);
                    logout();
                } else if (errorCode == 1 || errorCode == 2 || errorCode == 4) {
                    LogUtil.d("FacebookClient", "We received a facebook error and are taking no action errorCode:" + errorCode);
                }
            }
        } catch (Exception err) {
            // not valid JSON
            logout();
        }
    }

    private void onSessionStateChange(Session session, SessionState state, Exception exception) {
        if (exception != null) {
            LogUtil.d("FacebookClient", "Facebook Exception: " + exception.getMessage());
        }

        switch (state) {
            case OPENED:
            case OPENED_TOKEN_UPDATED:
                if (isSessionValid()) {
                    // Stores the passed session's token, expiry and permissions with a refresh
                    // time of now, but only while the active session is open.
                    preferences.setFacebookAccessToken(session.getAccessToken());
                    preferences.setFacebookAccessTokenExpiration(session.getExpirationDate());
                    preferences.setFacebookAccessTokenLastRefresh(new Date());
                    preferences.setFacebookAccessTokenPermissions(session.getPermissions());

                    // The me request runs only while no user id is stored (null or empty), and
                    // requestingUserId stops overlapping state changes from sending more than one.
                    if ((preferences.getFacebookUserId() == null || preferences.getFacebookUserId().equals(""))
                            && !requestingUserId) {
                        requestingUserId = true;
                        // get basic information about the open session and populate the preferences
                        Request.newMeRequest(session, (user, response) -> {
                            // Because the response is delivered asynchronously, the request may
                            // return results for a previous session.  Check that the session is
                            // the active session before setting values.
                            requestingUserId = false;
                            // The pending flag is reset before this check, so a response for a
                            // replaced session still allows a later request.
                            if (session == Session.getActiveSession() && user != null) {
                                preferences.setFacebookUserId(user.getId());
                            }
                        }).executeAsync();
                    }
                }
                break;
            case CLOSED:
                // Closing resets every stored value: no token, expiration and refresh set to now,
                // an empty permission list and no user id.
                preferences.setFacebookAccessToken(null);
                preferences.setFacebookAccessTokenExpiration(new Date());
                preferences.setFacebookAccessTokenLastRefresh(new Date());
                preferences.setFacebookAccessTokenPermissions(new ArrayList<>(0));
                preferences.setFacebookUserId(null);
                break;
            // After a failed login, the stored token, user id, permissions and dates are rebuilt
            // into an AccessToken and used to reopen the session; state changes are routed back
            // here, so a success takes the OPENED path.
            case CLOSED_LOGIN_FAILED:
                // Re-initialize the token based on the saved one
                if (preferences.getFacebookAccessToken() != null) {
                    // The served SDK builds a token from its parts, as FacebookSdkWrapper does.
                    AccessToken token = new AccessToken(
                            preferences.getFacebookAccessToken(),
                            FacebookSdk.getApplicationId(),
                            preferences.getFacebookUserId(),
                            preferences.getFacebookAccessTokenPermissions(),
                            null,
                            null,
                            AccessTokenSource.CLIENT_TOKEN,
                            preferences.getFacebookAccessTokenExpiration(),
                            preferences.getFacebookAccessTokenLastRefresh(),
                            null
                    );

                    Session.openActiveSessionWithAccessToken(context, token,
                            (session1, sessionState, exception1) -> onSessionStateChange(session1, sessionState, exception1));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Forwards an activity result to the active session.
     *
     * @param activity    the activity that called this method
     * @param requestCode original request code
     * @param resultCode  result of request
     * @param data        results of request
     */
    public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        // Forwards the activity result so that a login or permission dialog started by this client
        // can complete its session callback.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public boolean hasFacebookFriendsPermission() {
        return Session.getActiveSession() != null && Session.getActiveSession().isPermissionGranted("user_friends");
    }

    public void getFacebookFriends(Request.GraphUserListCallback callback) {
        if (Session.getActiveSession() != null && Session.getActiveSession().isPermissionGranted("user_friends")) {
            // executeAndWait blocks the calling thread until the friends request completes.
            Request.newMyFriendsRequest(Session.getActiveSession(), callback).executeAndWait();
        } else {
            // Without the permission, the callback is called at once with an empty list and a null
            // response.
            callback.onCompleted(new ArrayList<>(0), null);
        }
    }
}
