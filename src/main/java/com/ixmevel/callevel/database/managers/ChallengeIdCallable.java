/*
 * Callable that holds off a static ChallengesManager call on the held manager and string until
 * call runs, then returns that method's result unchanged.
 */
package com.ixmevel.callevel.database.managers;

import java.util.concurrent.Callable;

public final class ChallengeIdCallable implements Callable {
    public final ChallengesManager f$0;
    public final String f$1;

    public ChallengeIdCallable(ChallengesManager challengesManager, String str) {
        this.f$0 = challengesManager;
        this.f$1 = str;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$FU5rBBW2k6gs0naqeepjyQLRvXo(this.f$0, this.f$1);
    }
}
