/*
 * Callable that holds off a static ChallengesManager call on the held manager until call runs,
 * then returns that method's result unchanged.
 */
package com.ixmevel.callevel.database.managers;

import java.util.concurrent.Callable;

public final class ManagerCallable implements Callable {
    public final ChallengesManager f$0;

    public ManagerCallable(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$VW891SQw3mppupLaNAoev9nRyWQ(this.f$0);
    }
}
