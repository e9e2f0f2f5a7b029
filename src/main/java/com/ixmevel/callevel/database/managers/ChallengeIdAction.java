/*
 * RxJava Action that, when run, calls a static ChallengesManager method with the manager, string
 * and long fixed at construction, so every run repeats the same arguments.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Action;

public final class ChallengeIdAction implements Action {
    public final ChallengesManager f$0;
    public final String f$1;
    public final long f$2;

    public ChallengeIdAction(ChallengesManager challengesManager, String str, long j) {
        this.f$0 = challengesManager;
        this.f$1 = str;
        this.f$2 = j;
    }

    @Override
    public final void run() {
        ChallengesManager.$r8$lambda$5J4ijUeDGXl_h3untPy1h8lBvpw(this.f$0, this.f$1, this.f$2);
    }
}
