/*
 * Loads the user's adaptive plan when the view asks for it and reports the result through the
 * events stream. The view passes its event stream to init, and each FetchAdaptivePlan event reads
 * the stored plan id from user settings. The database query then runs on the io scheduler and
 * stores the plan on the main thread. Once the query ends, whether it succeeded or failed, a
 * FetchedAdaptivePlan event is sent with whichever plan is held. Every subscription goes into one
 * CompositeDisposable, which is cleared in onCleared.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.activityHistory

import android.content.Context

import androidx.lifecycle.ViewModel

import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ActivityHistoryViewModel(
    private val userSettings: UserSettings,
) : ViewModel() {

    /**
     * Holds the last plan that loaded. A failed fetch leaves it unchanged, so the event then
     * reports the earlier plan, or null.
     */
    private var adaptivePlan: AdaptivePlan? = null
    private val disposables = CompositeDisposable()
    /**
     * A PublishRelay only delivers events emitted after a subscriber attaches, and it never
     * terminates with an error.
     */
    private val viewModelEventRelay: PublishRelay<ActivityHistoryViewModelEvent> = PublishRelay.create()
    val events: Observable<ActivityHistoryViewModelEvent> = viewModelEventRelay

    companion object {
        private val tagLog = ActivityHistoryViewModel::class.java.simpleName
    }

    private fun getAdaptivePlanInfo(context: Context) {
        val planId = userSettings.getString("_adaptive-plan-id_", "")
        val adaptivePlanSingle = AdaptiveWorkoutDatabaseManager(context)
            .getAdaptivePlan(planId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doAfterTerminate {
                // Runs after the success or error consumer, so after a successful fetch the plan
                // has already been stored.
                viewModelEventRelay.accept(ActivityHistoryViewModelEvent.FetchedAdaptivePlan(true, adaptivePlan))
            }

        disposables.add(
            adaptivePlanSingle.subscribe(
                { adaptivePlan = it },
                { LogUtil.e(tagLog, "could not fetch adaptive plan", it) }
            )
        )
    }

    private fun processViewEvent(event: ActivityHistoryViewEvent) {
        when (event) {
            is ActivityHistoryViewEvent.FetchAdaptivePlan -> { getAdaptivePlanInfo(event.context) }
        }
    }

    /**
     * Each call adds another subscription, so calling it twice processes every view event twice.
     */
    fun init(viewEvents: Observable<ActivityHistoryViewEvent>) {
        disposables.add(
            viewEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewEvent(it) },
                    { LogUtil.e(tagLog, "Error in view event subscription") }
                )
        )
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
