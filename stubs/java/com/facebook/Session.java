package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the old Facebook SDK 3.x Session API (not served; facebook-core 16 has none of it). There is no Facebook app or server here: a login that needs the Facebook app fails (CLOSED_LOGIN_FAILED), a session opened from a
 * token the app kept is OPENED with that token, and asking for more permissions fails. Callbacks
 * run on the main thread, as the SDK ran them.
 */
public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class NewPermissionsRequest {
        final List<String> permissions;
        StatusCallback callback;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = Arrays.asList(permissions);
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Session activeSession;

    private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();
    private SessionState state = SessionState.CREATED;
    private String accessToken;
    private Date expirationDate = new Date(0);
    private final List<String> permissions = new ArrayList<>();

    public static synchronized Session getActiveSession() {
        return activeSession;
    }

    private static synchronized void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * Without the login UI and with no token to load, no session opens (null, no callback). With
     * it, the login needs the Facebook app, which is not here, so the session closes as failed.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        if (!allowLoginUI) {
            return null;
        }
        Session session = new Session();
        if (callback != null) {
            session.addCallback(callback);
        }
        setActiveSession(session);
        session.moveTo(SessionState.CLOSED_LOGIN_FAILED,
                new FacebookException("Log in failed: the Facebook app is not available"));
        return session;
    }

    public static Session openActiveSessionWithAccessToken(Context context, AccessToken token, StatusCallback callback) {
        Session session = new Session();
        session.accessToken = token.getToken();
        session.expirationDate = token.getExpires();
        session.permissions.addAll(token.getPermissions());
        if (callback != null) {
            session.addCallback(callback);
        }
        setActiveSession(session);
        session.moveTo(SessionState.OPENED, null);
        return session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public SessionState getState() {
        return state;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Date getExpirationDate() {
        return expirationDate;
    }

    public List<String> getPermissions() {
        return Collections.unmodifiableList(new ArrayList<>(permissions));
    }

    public boolean isPermissionGranted(String permission) {
        return permissions.contains(permission);
    }

    public void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    /** Granting a permission needs the Facebook app: the session stays as it is and says so. */
    public void requestNewReadPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session: an attempt was made to request new permissions for a session that is not open");
        }
        if (request.callback != null) {
            addCallback(request.callback);
        }
        notifyCallbacks(new FacebookException("Permission request failed: the Facebook app is not available"));
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        expirationDate = new Date(0);
        permissions.clear();
        moveTo(SessionState.CLOSED, null);
    }

    private void moveTo(SessionState newState, Exception exception) {
        state = newState;
        notifyCallbacks(exception);
    }

    private void notifyCallbacks(Exception exception) {
        final SessionState current = state;
        for (StatusCallback callback : callbacks) {
            MAIN.post(() -> callback.call(this, current, exception));
        }
    }
}
