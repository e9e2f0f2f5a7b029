/*
 * Reports a view of one local deep-link page to the App Indexing API across a screen's lifecycle.
 * The constructor takes the page's title and URI from a LocalIndexDeeplink and builds an indexing
 * API client. onStart connects the client and starts a view action, and onStop ends that action
 * and disconnects. Both requests share one callback that logs whether indexing succeeded.
 */
package com.ixmevel.callevel.appIndexing;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class AppIndexingHelper {
    private final static String TAG = AppIndexingHelper.class.getSimpleName();
    /**
     * Base android-app URI that LocalIndexDeeplink entries extend with a path segment to form each
     * page URI.
     */
    public final static Uri BASE_LOCAL_INDEX_API = Uri.parse("android-app://com.ixmevel.callevel.pro/http/callevel.com/");

    final GoogleApiClient client;
    final Context context;
    final String localIndexingTitle;
    final Uri redirectUri;
    final ResultCallback<Status> callback;

    public AppIndexingHelper(final Context context, final LocalIndexDeeplink indexOption) {
        // Keeps the application context rather than the one passed in, so the helper holds no
        // reference to the caller's context.
        this.context = context.getApplicationContext();
        this.client = new GoogleApiClient.Builder(this.context).addApi(AppIndex.API).build();

        localIndexingTitle = this.context.getResources().getString(indexOption.displayTitle);
        redirectUri = indexOption.uri;

        callback = new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    LogUtil.d(TAG, "Succesfully indexing page with title " + localIndexingTitle);
                } else {
                    LogUtil.w(TAG, "Failed to index page with title " + localIndexingTitle + " with message " + status.getStatusMessage());
                }
            }
        };
    }

    public void onStart() {
        client.connect();

        // Report that the user is viewing the indexed page.
       final Action action = Action.newAction(Action.TYPE_VIEW, localIndexingTitle, redirectUri);
       PendingResult<Status> result = AppIndex.AppIndexApi.start(client, action);
       result.setResultCallback(callback);
    }

    /**
     * Builds an action equal to the one from onStart and ends it before disconnecting, so the end
     * request is made while the client is still connected.
     */
    public void onStop() {
        Action action = Action.newAction(Action.TYPE_VIEW, localIndexingTitle, redirectUri);
        PendingResult<Status> result = AppIndex.AppIndexApi.end(client, action);
        result.setResultCallback(callback);

        client.disconnect();
    }
}
