/*
 * Consumer that joins each incoming RKBaseChallenge to the manager and string captured at
 * construction and gives all three to a static ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.challenges.RKBaseChallenge;

import io.reactivex.functions.Consumer;

public final class ChallengeIdConsumer implements Consumer {
    public final ChallengesManager f$0;
    public final String f$1;

    public ChallengeIdConsumer(ChallengesManager challengesManager, String str) {
        this.f$0 = challengesManager;
        this.f$1 = str;
    }

    @Override
    public final void accept(Object obj) {
        // The captured string comes before the delivered challenge in the argument order.
        ChallengesManager.$r8$lambda$KXlp1nTshUfPe4aXVe66lHmBjhg(this.f$0, this.f$1, (RKBaseChallenge) obj);
    }
}
