/*
 * Function with no fields that maps each PullChallengeDetailsResponse through a static
 * ChallengesManager method, with no manager taking part.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.PullChallengeDetailsResponse;

import io.reactivex.functions.Function;

public final class ChallengeDetailsFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$OuaBs71JPpfMV4Mgl_evrt_zlio((PullChallengeDetailsResponse) obj);
    }
}
