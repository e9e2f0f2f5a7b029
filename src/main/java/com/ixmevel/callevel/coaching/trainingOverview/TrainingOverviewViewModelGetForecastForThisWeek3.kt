/*
 * An identity function over DailyForecast, exposed through one shared INSTANCE, that hands back
 * the same object it receives.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.weather.DailyForecast
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

internal class TrainingOverviewViewModelGetForecastForThisWeek3 internal constructor() :
    Lambda<DailyForecast>(1), Function1<DailyForecast, DailyForecast> {

    companion object {
        @JvmField
        val INSTANCE = TrainingOverviewViewModelGetForecastForThisWeek3()
    }

    /**
     * Returns the argument itself, not a copy, so later changes to the forecast are seen through
     * either reference.
     */
    override fun invoke(forecast: DailyForecast): DailyForecast {
        return forecast
    }
}
