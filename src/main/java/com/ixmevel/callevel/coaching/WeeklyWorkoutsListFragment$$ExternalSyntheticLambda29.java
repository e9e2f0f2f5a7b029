/*
 * Combines two values into an android.util.Pair as an RxJava BiFunction.
 */
package com.ixmevel.callevel.coaching;

import android.util.Pair;

import io.reactivex.functions.BiFunction;

import java.util.List;
import java.util.Map;

public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda29 implements BiFunction {
    @Override // io.reactivex.functions.BiFunction
    public final Object apply(Object obj, Object obj2) {
        // The List becomes first and the Map second, so code reading the Pair must use that order;
        // a wrongly typed argument throws ClassCastException.
        return Pair.create((List) obj, (Map) obj2);
    }
}
