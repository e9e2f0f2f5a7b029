/*
 * MaybeOnSubscribe source where each subscription hands the held manager, the string and that
 * subscriber's MaybeEmitter to a static ChallengesManager method, so whatever it signals on the
 * emitter reaches that subscriber.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;

public final class ChallengeIdMaybe implements MaybeOnSubscribe {
    public final ChallengesManager f$0;
    public final String f$1;

    public ChallengeIdMaybe(ChallengesManager challengesManager, String str) {
        this.f$0 = challengesManager;
        this.f$1 = str;
    }

    @Override
    public final void subscribe(MaybeEmitter maybeEmitter) {
        ChallengesManager.$r8$lambda$oCOQIp3CZASc2ltkVqR5DEd4ItU(this.f$0, this.f$1, maybeEmitter);
    }
}
