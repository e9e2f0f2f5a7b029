/*
 * A one-argument predicate over DailyForecast that puts the forecast's day and the current time
 * through DateTimeUtils.getLocalDateAtMidnight and then compares the two dates.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.weather.DailyForecast
import java.util.Date
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

/** Keeps forecasts whose day is not before today. */
internal class TrainingOverviewViewModelGetForecastForThisWeek1 internal constructor() :
    Lambda<Boolean>(1), Function1<DailyForecast, Boolean> {

    companion object {
        /**
         * One shared instance serves every caller, because the lambda holds no state.
         */
        @JvmField
        val INSTANCE = TrainingOverviewViewModelGetForecastForThisWeek1()
    }

    /**
     * Uses !before rather than after, so a forecast whose normalised day equals today's also
     * yields true; for example, if both normalise to the same midnight, before is false and the
     * result is true.
     */
    override fun invoke(forecast: DailyForecast): Boolean {
        return !DateTimeUtils.getLocalDateAtMidnight(forecast.day)
            .before(DateTimeUtils.getLocalDateAtMidnight(Date()))
    }
}
