/*
 * Function that maps an incoming List through a static ChallengesManager method, putting five
 * values fixed at construction in front of it: a string, two longs and two ints, in that order.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChallengeListFunction implements Function {
    public final ChallengesManager f$0;
    public final String f$1;
    public final long f$2;
    public final long f$3;
    public final int f$4;
    public final int f$5;

    public ChallengeListFunction(ChallengesManager challengesManager, String str, long j, long j2, int i, int i2) {
        this.f$0 = challengesManager;
        this.f$1 = str;
        this.f$2 = j;
        this.f$3 = j2;
        this.f$4 = i;
        this.f$5 = i2;
    }

    @Override
    public final Object apply(Object obj) {
        // The list comes last, and the captured values keep constructor order, so swapping j with
        // j2 or i with i2 at construction quietly changes the call.
        return ChallengesManager.$r8$lambda$KdUWoeicyXKGJ5zpGhoi0zjY3_A(this.f$0, this.f$1, this.f$2, this.f$3, this.f$4, this.f$5, (List) obj);
    }
}
