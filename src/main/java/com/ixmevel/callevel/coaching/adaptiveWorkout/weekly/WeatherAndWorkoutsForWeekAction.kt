/*
 * Starts two loads for the current week each time it is invoked. One takes the forecast alone for
 * the weather handlers. The other zips the forecast, the earliest workout date and the week's
 * workouts for the workout handlers. Both run on the io scheduler and deliver on the main thread.
 * Both subscriptions go into the presenter's disposables so they can be cleared together.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class WeatherAndWorkoutsForWeekAction(
        private val presenter: WeeklyAdaptivePlanPresenter
): () -> Unit {

    override fun invoke() {
        val forecast = presenter.getForecastForThisWeek()
        forecast.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .let { presenter.disposables.add(it.subscribe(WeatherSuccessHandler(presenter), WeatherErrorHandler)) }

        // The same forecast and earliest-date sources feed both the week's workouts query and the zip
        val earliest = presenter.earliestWorkoutDateSingle
        val workouts = presenter.getWeeksWorkoutsSingle(earliest)
        // The zip emits only once all three sources succeed. If any one of them fails, the whole
        // result goes to WorkoutsErrorHandler.
        Single.zip(forecast, earliest, workouts, WeeksWorkoutsCombiner(presenter))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .let { presenter.disposables.add(it.subscribe(WorkoutsSuccessHandler(presenter), WorkoutsErrorHandler))
                }
    }
}
