package com.ixmevel.callevel.io.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Deletes trips on the server (for example the live-tracked trip of a discarded activity) with a
 * push that carries only their ids.
 */
public class DeleteTripAsyncTask extends AsyncTask<UUID, Void, Boolean> {

    private static final String TAG = "DeleteTripAsyncTask";

    private final Context context;

    public DeleteTripAsyncTask(final Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(final UUID... tripUuids) {
        try {
            ActivityPush.push(context, new ArrayList<>(), Arrays.asList(tripUuids));
            return true;
        } catch (Exception e) {
            LogUtil.w(TAG, "Could not delete trips on the server", e);
            return false;
        }
    }
}
