/*
 * Function that maps a CreateUserChallengeResponse, together with the held manager, through a
 * static ChallengesManager method and returns that method's result as the mapped value.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.CreateUserChallengeResponse;

import io.reactivex.functions.Function;

public final class CreateChallengeFunction implements Function {
    public final ChallengesManager f$0;

    public CreateChallengeFunction(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$WNGAoIix4Rq9Y5WYODXJKiFQaUA(this.f$0, (CreateUserChallengeResponse) obj);
    }
}
