/*
 * Passes each RKBaseChallenge a stream delivers, together with the held manager, to a static
 * ChallengesManager method; accept itself returns nothing.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.challenges.RKBaseChallenge;

import io.reactivex.functions.Consumer;

public final class ChallengeConsumer implements Consumer {
    public final ChallengesManager f$0;

    public ChallengeConsumer(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final void accept(Object obj) {
        // A value that is not an RKBaseChallenge throws ClassCastException here.
        ChallengesManager.$r8$lambda$ry4YN9fu2PwmPajkVsYtuYfuJ_o(this.f$0, (RKBaseChallenge) obj);
    }
}
