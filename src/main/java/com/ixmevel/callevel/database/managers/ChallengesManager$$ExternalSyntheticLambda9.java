/*
 * An RxJava Function holding one ChallengesManager; each apply casts its input to an Android
 * Cursor, passes both to a static ChallengesManager method and returns that method's result.
 */
package com.ixmevel.callevel.database.managers;

import android.database.Cursor;

import io.reactivex.functions.Function;

public final /* synthetic */ class ChallengesManager$$ExternalSyntheticLambda9 implements Function {
    public final /* synthetic */ ChallengesManager f$0;

    public /* synthetic */ ChallengesManager$$ExternalSyntheticLambda9(ChallengesManager challengesManager) {
        this.f$0 = challengesManager;
    }

    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$3yxYfA8CkPTScL4GetWc3ReA_QI(this.f$0, (Cursor) obj);
    }
}
