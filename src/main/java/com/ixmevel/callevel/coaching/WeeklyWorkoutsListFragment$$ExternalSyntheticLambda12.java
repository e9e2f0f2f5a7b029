/*
 * Combines a Map and a Boolean into one result as an RxJava BiFunction, delegating to
 * WeeklyWorkoutsListFragment's static $r8$lambda$F966agfkONCPZ21BrQwUypQN3gc.
 */
package com.ixmevel.callevel.coaching;

import io.reactivex.functions.BiFunction;

import java.util.Map;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda12 implements BiFunction {
    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // The first argument must be a Map and the second a Boolean, or the casts throw.
        return WeeklyWorkoutsListFragment.$r8$lambda$F966agfkONCPZ21BrQwUypQN3gc((Map) obj, (Boolean) obj2);
    }
}
