/*
 * Callable that waits until call runs to invoke a static ChallengesManager method with the held
 * manager, then returns whatever that method gives back.
 */
package com.ixmevel.callevel.database.managers;

import java.util.concurrent.Callable;

public final class ManagerCallableB implements Callable {
    public final ChallengesManager f$0;

    public ManagerCallableB(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$PqlryONopS7fgS97lr1aVAQPGiY(this.f$0);
    }
}
