/*
 * Maps each DailyForecast through WeeklyWorkoutsListFragment's static
 * $r8$lambda$4rymbrOuBtvKfo0upGAue1pEQX8 as an RxJava Function.
 */
package com.ixmevel.callevel.coaching;

import com.ixmevel.callevel.weather.DailyForecast;

import io.reactivex.functions.Function;

/**
 * With no fields, one instance can serve any number of calls.
 */
public final /* synthetic */ class WeeklyWorkoutsListFragment$$ExternalSyntheticLambda11 implements Function {
    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        return WeeklyWorkoutsListFragment.$r8$lambda$4rymbrOuBtvKfo0upGAue1pEQX8((DailyForecast) obj);
    }
}
