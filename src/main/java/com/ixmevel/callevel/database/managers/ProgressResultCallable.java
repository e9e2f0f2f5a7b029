/*
 * Callable that captures a manager, a string and a ChallengeProgressResult at construction and
 * passes all three to a static ChallengesManager method when call runs. Because the arguments are
 * fixed, calling it twice makes the same invocation twice.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.ChallengeProgressResult;

import java.util.concurrent.Callable;

public final class ProgressResultCallable implements Callable {
    public final ChallengesManager f$0;
    public final String f$1;
    public final ChallengeProgressResult f$2;

    public ProgressResultCallable(ChallengesManager challengesManager, String str, ChallengeProgressResult challengeProgressResult) {
        this.f$0 = challengesManager;
        this.f$1 = str;
        this.f$2 = challengeProgressResult;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$_yvTyqJWs_ouMFYbMJxp8v1T_wU(this.f$0, this.f$1, this.f$2);
    }
}
