// Stand-in for Google Fit (com.google.android.gms:play-services-fitness, not served here; an outside sign-in
// service). Only the members the app calls. The client never connects: every call answers "not connected"
// (status API_NOT_CONNECTED) and reads return no data. Data objects only hold what the app puts in them.
package com.google.android.gms.fitness;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.android.gms.fitness.request.SessionReadRequest;
import com.google.android.gms.fitness.result.SessionReadResult;

public interface SessionsApi {
    PendingResult<Status> insertSession(GoogleApiClient client, SessionInsertRequest request);

    PendingResult<SessionReadResult> readSession(GoogleApiClient client, SessionReadRequest request);

    /** Builds the intent that shows one session in the Fit app. */
    class ViewIntentBuilder {
        private final Context context;
        private Session session;

        public ViewIntentBuilder(Context context) {
            this.context = context;
        }

        public ViewIntentBuilder setSession(Session session) {
            this.session = session;
            return this;
        }

        public Intent build() {
            Intent intent = new Intent("vnd.google.fitness.VIEW");
            intent.setType("vnd.google.fitness.session/");
            if (session != null) {
                intent.putExtra("vnd.google.fitness.session_id", session.getIdentifier());
            }
            return intent;
        }
    }
}
