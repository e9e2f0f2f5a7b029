/*
 * Exposes the Welcome card's progress and flags as RxJava Single and Completable values, which do
 * their work when subscribed. clearAllPrefs is the one member that is plain and synchronous.
 */
package com.ixmevel.callevel.me.welcometork.repository

import com.ixmevel.callevel.me.welcometork.domain.WelcomeToRkMilestone
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The Welcome card's milestones and the flags of its first visit and final confetti.
 */
interface WelcomeToRkRepository {
    fun getMilestones(): Single<List<WelcomeToRkMilestone>>

    fun getNumberOfCompletedMilestones(): Single<Int>

    fun isMilestoneCompleted(milestone: WelcomeToRkMilestone): Single<Boolean>

    fun setMilestoneCompleted(milestone: WelcomeToRkMilestone): Completable

    fun areAllMilestonesCompleted(): Single<Boolean>

    fun isFirstVisit(): Single<Boolean>

    fun setFirstVisitCompleted(): Completable

    fun clearAllPrefs()

    fun hasShownConfettiAfterCompletion(): Single<Boolean>

    fun setConfettiShownAfterCompletion(): Completable
}
