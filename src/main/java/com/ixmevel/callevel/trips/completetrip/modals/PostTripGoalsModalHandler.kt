package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.TripManager
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Handles logic for displaying the FitnessAlertActivity after completing a trip when there are updated goals,
 * a prompt to create a goal is needed, or run rank data should be shown. This class also starts a
 * LocalGoalUpdate if it returns a modal intent.
 */
class PostTripGoalsModalHandler(
    private val goalManager: GoalManager,
    private val preferenceManager: RKPreferenceManager,
    private val tripManager: TripManager,
    private val goalUpdateTaskStarter: GoalUpdateTaskStarter,
    private val fitnessAlertActivityIntentCreator: FitnessAlertActivityIntentCreator,
    private val similarTripProvider: SimilarTripProviderType
) : PostTripModalHandler() {

    companion object {
        fun newInstance(context: Context) = PostTripGoalsModalHandler(
            GoalManager.newInstance(context.applicationContext),
            RKPreferenceManager.getInstance(context.applicationContext),
            TripManager.getInstance(context.applicationContext),
            LocalGoalUpdateWrapper(context),
            FitnessAlertActivityCreatorWrapper(context),
            SimilarTripProvider(context, DatabaseManager.openDatabase(context.applicationContext))
        )
    }

    /**
     * Passed with the intent in ModalIntentInfo to tell results from this modal apart.
     */
    override val requestCode: Int = 4

    override fun buildModal(trip: Trip, extras: Intent): Single<BuildModalResult> {
        // All lookups run only when the Single is subscribed, on the subscriber's scheduler.
        return Single.fromCallable {
            val updatedGoalList = goalManager.getUpdatedGoalsForCompletedTrip(trip).blockingGet() ?: emptyList()
            val needsPromptToCreateGoal = goalManager.needsPromptToCreateGoal(tripManager.getTotalTripCount()).blockingGet()
            val runRankData = fetchRunRankData(trip)

            // No modal and no goal update when there are no updated goals, no create-goal prompt
            // and no run rank to show.
            if (updatedGoalList.isEmpty() && !needsPromptToCreateGoal && !runRankData.first) {
                BuildModalResult.ModalNotRequired
            } else {
                val intent = fitnessAlertActivityIntentCreator.createIntent()
                intent.putExtra("promptToCreateAnotherGoal", needsPromptToCreateGoal)
                // updatedGoals is always put, even as an empty list; similarTrips is put only when
                // run rank is shown.
                intent.putParcelableArrayListExtra("updatedGoals", ArrayList(updatedGoalList))
                if (runRankData.first) {
                    intent.putParcelableArrayListExtra("similarTrips", runRankData.second)
                }
                // Caller extras are merged last, so keys with the same names replace the values
                // set above.
                intent.putExtras(extras)
                // The goal update starts only when a modal is returned, and it may receive an
                // empty list.
                goalUpdateTaskStarter.start(updatedGoalList)
                BuildModalResult.ModalRequired(ModalIntentInfo(intent, requestCode)) }
            }
        }

    /**
     * offloading logic for building se data to show for run rank feature
     * run rank will be shown if user has met following conditions
     * 1. Similar run count is greater than equal to 3
     * 2. Current Run should be in the similar run list
     * 3. Current Run should be a distance based trip
     * 4. User should not be elite member
     */
    private fun fetchRunRankData(trip: Trip): Pair<Boolean, ArrayList<Trip>> {
        var similarTrips: ArrayList<Trip> = arrayListOf()
        var shouldShowRunRank: Boolean = false
        // A null activity type, a trip that is not distance based, or an elite user skips the
        // lookup and gives false with an empty list.
        if (trip.activityType?.isDistanceBased == true && !preferenceManager.hasElite()) {
            similarTrips = ArrayList(similarTripProvider.getSimilarTrips(trip, 5))

            // Needs at least 3 similar trips with the current tripId among them. For example, 4
            // similar trips without this tripId give false but still return all 4.
            if (similarTrips.size >= 3) {
                shouldShowRunRank = similarTrips.isNotEmpty() && similarTrips.any { it.tripId == trip.tripId }

            }
        }

        // The list is returned even when the flag is false; buildModal adds it only when the flag
        // is true.
        return Pair(shouldShowRunRank, similarTrips)

    }
}
