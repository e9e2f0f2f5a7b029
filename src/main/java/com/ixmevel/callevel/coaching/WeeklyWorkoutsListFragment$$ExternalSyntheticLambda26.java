/*
 * Maps an android.util.Pair through WeeklyWorkoutsListFragment's static
 * $r8$lambda$ThxFHxqfZzu9dQ1td_LSy4_wR2I as an RxJava Function.
 */
package com.ixmevel.callevel.coaching;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * Having no fields, this class carries no fragment or other state.
 */
public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda26 implements Function {
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return WeeklyWorkoutsListFragment.$r8$lambda$ThxFHxqfZzu9dQ1td_LSy4_wR2I((Pair) obj);
    }
}
