/*
 * Consumer that takes a WebServiceResponse and passes it to a static ChallengesManager method with
 * the manager and the RKBaseChallenge captured at construction. Because the challenge is fixed per
 * instance, every response that reaches it goes out with that same challenge.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.challenges.RKBaseChallenge;

import io.reactivex.functions.Consumer;

public final class ChallengeResponseConsumer implements Consumer {
    public final ChallengesManager f$0;
    public final RKBaseChallenge f$1;

    public ChallengeResponseConsumer(ChallengesManager challengesManager, RKBaseChallenge rKBaseChallenge) {
        this.f$0 = challengesManager;
        this.f$1 = rKBaseChallenge;
    }

    @Override
    public final void accept(Object obj) {
        ChallengesManager.$r8$lambda$Idugi2syvKHYjtE9_RT2BFVNCpQ(this.f$0, this.f$1, (WebServiceResponse) obj);
    }
}
