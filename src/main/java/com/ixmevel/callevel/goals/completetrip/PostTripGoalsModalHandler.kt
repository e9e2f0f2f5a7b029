package com.ixmevel.callevel.goals.completetrip

import android.content.Context
import android.content.Intent
import com.ixmevel.callevel.goals.database.managers.GoalManager
import com.ixmevel.callevel.preference.settings.GoAccessSettingsProvider
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Single

/**
 * Checks if post trip goal modals should be triggered for the given trip.
 */
class PostTripGoalsModalHandler(
    private val goalManager: GoalManager,
    private val goalUpdateTaskStarter: GoalUpdateTaskStarter,
    private val fitnessAlertActivityIntentCreator: FitnessAlertActivityIntentCreator,
    private val similarTripProvider: SimilarTripProviderType,
    private val tripsPersister: TripsPersister,
    private val goAccessSettingsProvider: GoAccessSettingsProvider
) : PostTripModalHandler() {

    override val requestCode = FITNESS_ALERT_REQUEST_CODE

    /**
     * fromCallable defers the goal and trip queries until subscription, and each subscription
     * repeats them.
     */
    override fun buildModal(trip: Trip, extras: Intent) = Single.fromCallable {
        val updatedGoals = goalManager.getUpdatedGoalsForCompletedTrip(trip)
        val promptForNewGoal = goalManager.needsPromptToCreateGoal(tripsPersister.getTotalTripCount())
        val runRankData = fetchRunRankData(trip)

        // Any one of updated goals, a new-goal prompt or a best-similar-trip result is enough to
        // show the modal.
        if (updatedGoals.isNotEmpty() || promptForNewGoal || runRankData.first) {
            val intent = fitnessAlertActivityIntentCreator.createIntent()
            intent.putExtra("promptToCreateAnotherGoal", promptForNewGoal)
            // The list is copied into an ArrayList because putParcelableArrayListExtra takes only
            // that type. It is written even when empty.
            intent.putParcelableArrayListExtra("updatedGoals", ArrayList(updatedGoals))
            if (runRankData.first) {
                // Similar trips are attached only when the completed trip is among them.
                intent.putParcelableArrayListExtra("similarTrips", runRankData.second)
            }
            // Caller extras are added last, so a caller key with the same name replaces the values
            // set above.
            intent.putExtras(extras)
            // The local goal update is started only when the modal is required.
            goalUpdateTaskStarter.start(updatedGoals)
            BuildModalResult.ModalRequired(ModalIntentInfo(intent, requestCode, GOALS_MODAL_HANDLER_IDENTIFIER))
        } else {
            BuildModalResult.ModalNotRequired
        }
    }

    /**
     * Private function to fetch the user's run rank data for similar trip alerts
     * Users with elite access should not get similar trip alerts
     *
     * @param trip [Trip] that was just completed
     *
     * @return a Pair containing a boolean value representing if the newly completed trip is
     * among the similar trips returned, used as a flag to include information on the
     * run rank data in the Goal Achieved Modal, and an ArrayList<Trip> of similar trips
     */
    private fun fetchRunRankData(trip: Trip): Pair<Boolean, ArrayList<Trip>> {
        var bestSimilarTrip = false
        var similarTrips = ArrayList<Trip>()

        // A null activity type counts as not distance based. Elite access skips the query
        // entirely.
        if (trip.activityType?.isDistanceBased == true && !goAccessSettingsProvider.hasEliteAccess) {
            // ask for 5 similar trips and check them
            similarTrips = ArrayList(similarTripProvider.getSimilarTrips(trip, 5))
            // With at most 5 returned, the flag needs at least 3 similar trips before the trip's
            // own presence counts.
            if (similarTrips.size >= SIMILAR_TRIPS_THRESHOLD && similarTrips.isNotEmpty()) {
                // check if the trip being analyzed is among the similar trips
                bestSimilarTrip = similarTrips.any { it.tripId == trip.tripId }
            }
        }
        // The list may hold trips even when the flag is false.
        return Pair(bestSimilarTrip, similarTrips)
    }

    companion object {
        const val GOALS_MODAL_HANDLER_IDENTIFIER = "goals_modal_handler_identifier"
        const val FITNESS_ALERT_REQUEST_CODE = 4
        const val SIMILAR_TRIPS_THRESHOLD = 3

        fun newInstance(context: Context) = PostTripGoalsModalHandler(
            GoalManager.getInstance(context.applicationContext),
            LocalGoalUpdateWrapper(context),
            FitnessAlertActivityCreatorWrapper(context),
            SimilarTripProvider(context),
            TripsModule.tripsPersister,
            PreferencesModule.getGoAccessSettingsProvider(context.applicationContext)
        )
    }
}
