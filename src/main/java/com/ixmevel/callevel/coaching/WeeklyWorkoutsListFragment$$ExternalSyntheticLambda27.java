/*
 * Maps an android.util.Pair through WeeklyWorkoutsListFragment's static
 * $r8$lambda$ZGcjbKRk43xknLYL3WNLkwwgceM as an RxJava Function.
 */
package com.ixmevel.callevel.coaching;

import android.util.Pair;

import io.reactivex.functions.Function;

/**
 * No fields are held, so one instance can serve any number of calls.
 */
public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda27 implements Function {
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return WeeklyWorkoutsListFragment.$r8$lambda$ZGcjbKRk43xknLYL3WNLkwwgceM((Pair) obj);
    }
}
