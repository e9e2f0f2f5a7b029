/*
 * Wraps one ChallengesManager, given at construction, as a Callable; each call passes that
 * instance to a static ChallengesManager method and returns the result unchanged.
 */
package com.ixmevel.callevel.database.managers;

import java.util.concurrent.Callable;

public final /* synthetic */ class ChallengesManager$$ExternalSyntheticLambda8 implements Callable {
    public final /* synthetic */ ChallengesManager f$0;

    public /* synthetic */ ChallengesManager$$ExternalSyntheticLambda8(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    public final Object call() {
        return ChallengesManager.$r8$lambda$LVZIjpLh49vw7mfRXLSchTeD5xs(this.f$0);
    }
}
