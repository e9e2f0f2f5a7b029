package com.ixmevel.callevel.io.sync;

import android.content.Context;

public class ChallengesPushSync extends ChallengePushEvents {

    @Override
    public CompletedStatus doInBackground(Context context) {
        // First let's push events.
        CompletedStatus status = pushEvents(context);
        if (status != CompletedStatus.COMPLETED) {
            return status;
        }

        // If successful, then pull Challenges
        return pullChallenges(context);
    }
}
