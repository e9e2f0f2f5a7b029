/*
 * A one-argument function that maps a DailyForecast to the Date returned by
 * DateTimeUtils.getClosestLocalDateAtMidnight for its day, exposed through a single shared
 * INSTANCE.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.weather.DailyForecast
import java.util.Date
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class TrainingOverviewViewModelGetForecastForThisWeek2 internal constructor() :
    Lambda<Date>(1), Function1<DailyForecast, Date> {

    companion object {
        @JvmField
        val INSTANCE = TrainingOverviewViewModelGetForecastForThisWeek2()
    }

    /**
     * Forecasts whose days normalise to the same Date yield equal results, so anything keyed by
     * this value treats them as duplicates.
     */
    override fun invoke(forecast: DailyForecast): Date {
        return DateTimeUtils.getClosestLocalDateAtMidnight(forecast.day)
    }
}
