/*
 * Adapts an RxJava Function so that each ChallengeChatItemsResponse goes, with the held manager,
 * to a static ChallengesManager method whose return value becomes the mapped result.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.ChallengeChatItemsResponse;

import io.reactivex.functions.Function;

public final class ChallengeChatItemsFunction implements Function {
    public final ChallengesManager f$0;

    public ChallengeChatItemsFunction(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$qz_IHJ8NBPJn0ys_593g2ud1NoU(this.f$0, (ChallengeChatItemsResponse) obj);
    }
}
