// Stand-in for the old Facebook SDK 3.x Session API (not served; a sign-in service): logging in fails, Graph requests return no user.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * Stand-in for the old Facebook SDK 3.x Session API (not served; facebook-core 16 has none of it). There is no Facebook app or server here: a Graph request. With no Graph server it completes, on the main thread, with no user and
 * an error response.
 */
public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    /** The answer to a friends request: the friends (null on an error) and the response. */
    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final GraphUserCallback callback;
    private final GraphUserListCallback listCallback;

    private Request(Session session, GraphUserCallback callback) {
        this(session, callback, null);
    }

    private Request(Session session, GraphUserCallback callback, GraphUserListCallback listCallback) {
        this.session = session;
        this.callback = callback;
        this.listCallback = listCallback;
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(session, null, callback);
    }

    /**
     * Runs the request on the calling thread. With no Graph server it completes with no friends
     * and an error response.
     */
    public Response executeAndWait() {
        Response response = new Response(new FacebookException("No Graph server is available"));
        if (listCallback != null) {
            listCallback.onCompleted(null, response);
        }
        if (callback != null) {
            callback.onCompleted(null, response);
        }
        return response;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCompleted(null, new Response(new FacebookException("No Graph server is available")));
            }
        });
    }
}
