/*
 * A two-argument function object, shared through INSTANCE, whose result depends only on its first
 * argument, a map from Date to DailyForecast.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.weather.DailyForecast
import java.util.Date
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/** Passes the forecast map through, ignoring the combined boolean. */
internal class TrainingOverviewViewModelGetForecastForThisWeek4 internal constructor() :
    Lambda<Map<Date, DailyForecast>>(2),
    Function2<Map<Date, DailyForecast>, Boolean, Map<Date, DailyForecast>> {

    companion object {
        @JvmField
        val INSTANCE = TrainingOverviewViewModelGetForecastForThisWeek4()
    }

    /**
     * For any map m, invoke(m, true) and invoke(m, false) both return m itself, not a copy, so the
     * result is the same map object whatever the Boolean.
     */
    override fun invoke(forecastByDate: Map<Date, DailyForecast>, ignored: Boolean): Map<Date, DailyForecast> {
        return forecastByDate
    }
}
