package com.ixmevel.callevel.io.sync;

import android.content.Context;

/**
 * Pulls the user's challenges from the server without pushing challenge events first.
 */
public class ChallengesPullSync extends ChallengePushEvents {

    @Override
    public CompletedStatus doInBackground(Context context) {
        return pullChallenges(context);
    }
}
