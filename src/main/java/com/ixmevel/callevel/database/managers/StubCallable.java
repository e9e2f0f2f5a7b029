/*
 * Callable that holds a manager and an RKChallengeCreationStub and, when called, passes both to a
 * static ChallengesManager method and returns its result. Nothing runs at construction, since all
 * the work waits until call.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.challenges.RKChallengeCreationStub;

import java.util.concurrent.Callable;

public final class StubCallable implements Callable {
    public final ChallengesManager f$0;
    public final RKChallengeCreationStub f$1;

    public StubCallable(ChallengesManager challengesManager, RKChallengeCreationStub rKChallengeCreationStub) {
        this.f$0 = challengesManager;
        this.f$1 = rKChallengeCreationStub;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$kCUcXxnw_P_h2DyBy7qgdQ0Ajjw(this.f$0, this.f$1);
    }
}
