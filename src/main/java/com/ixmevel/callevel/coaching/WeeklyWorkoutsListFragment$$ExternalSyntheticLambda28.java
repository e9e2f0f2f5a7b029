/*
 * Maps an android.util.Pair through WeeklyWorkoutsListFragment's static
 * $r8$lambda$FrS1vo5D9fxQXo_oMPfCWaa6QBg as an RxJava Function.
 */
package com.ixmevel.callevel.coaching;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless, with nothing captured, so its result depends only on the Pair passed in.
 */
public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda28 implements Function {
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return WeeklyWorkoutsListFragment.$r8$lambda$FrS1vo5D9fxQXo_oMPfCWaa6QBg((Pair) obj);
    }
}
