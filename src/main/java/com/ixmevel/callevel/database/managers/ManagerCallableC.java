/*
 * Callable that keeps one manager and, only when call runs, hands it to a static ChallengesManager
 * method and returns that result as is.
 */
package com.ixmevel.callevel.database.managers;

import java.util.concurrent.Callable;

public final class ManagerCallableC implements Callable {
    public final ChallengesManager f$0;

    public ManagerCallableC(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object call() {
        return ChallengesManager.$r8$lambda$4FHXtte_o2A21z2QWI_apZHMANo(this.f$0);
    }
}
