/*
 * Adapts an RxJava BiConsumer to a static ChallengesManager method, passing it the held manager,
 * the delivered value and the error.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.challenges.RKBaseChallenge;

import io.reactivex.functions.BiConsumer;

public final class ChallengeBiConsumer implements BiConsumer {
    public final ChallengesManager f$0;

    public ChallengeBiConsumer(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The cast throws ClassCastException unless the value is an RKBaseChallenge and the second
        // argument is a Throwable, while null passes either cast.
        ChallengesManager.$r8$lambda$ufC7UgnWMvKAVYpBZr60V3SaFMo(this.f$0, (RKBaseChallenge) obj, (Throwable) obj2);
    }
}
