package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.goals.Goal
import com.ixmevel.callevel.ui.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Base class for the inner goal creation fragments to extend from.
 */
abstract class BaseGoalCreationDetailsFragment : BaseFragment() {
    /**
     * Exposed below as a plain Observable so outside code can only listen. Goals pushed before a
     * listener subscribes are not replayed.
     */
    protected val viewEventsSubject = PublishSubject.create<Goal>()
    val goalUpdates: Observable<Goal> = viewEventsSubject

    /**
     * Gives the fragment the goal to show in the UI.
     */
    abstract fun setGoal(theGoal: Goal)
}
