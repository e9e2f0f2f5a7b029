/*
 * Function that maps a ChallengeProgressResult through a static ChallengesManager method together
 * with the held manager and string, and returns whatever that method produces.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.ChallengeProgressResult;

import io.reactivex.functions.Function;

public final class ChallengeProgressFunction implements Function {
    public final ChallengesManager f$0;
    public final String f$1;

    public ChallengeProgressFunction(ChallengesManager challengesManager, String str) {
        this.f$0 = challengesManager;
        this.f$1 = str;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$v9AzyolzNM_cD3M_cL29g54SJ08(this.f$0, this.f$1, (ChallengeProgressResult) obj);
    }
}
