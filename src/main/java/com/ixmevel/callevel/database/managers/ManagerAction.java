/*
 * Action that, each time it runs, calls a static ChallengesManager method with only the held
 * manager, taking and returning nothing else.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Action;

public final class ManagerAction implements Action {
    public final ChallengesManager f$0;

    public ManagerAction(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final void run() {
        ChallengesManager.$r8$lambda$1cZ7M6JrzzX_s6sXpufP5QsrWvQ(this.f$0);
    }
}
