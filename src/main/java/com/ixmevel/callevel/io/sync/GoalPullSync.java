package com.ixmevel.callevel.io.sync;

import android.content.Context;

/**
 * Pulls the goals changed on the server since the last goal sync, without pushing local goals.
 */
public class GoalPullSync extends GoalPushSync {

    @Override
    protected CompletedStatus doInBackground(Context context) {
        this.context = context;
        return pullGoals();
    }
}
