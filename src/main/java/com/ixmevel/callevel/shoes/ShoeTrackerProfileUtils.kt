/*
 * Builds the text, icons, goals and progress values the shoe profile screens show, implementing
 * ShoeTrackerUtils.Profile. Most methods pass straight through to the injected
 * ShoeTrackerUtils.Common, which holds the user's distance units, the speed-or-pace choice and
 * distance formatting. The rest read strings and plurals from the application context's resources.
 * Shoe goals and trip totals are carried in meters and handed to the label and progress helpers as
 * meters; only hasReachedGoalDistance converts into the user's units itself. Which RUN and WALK
 * keys the trip stats hold picks the labels and default goals.
 */
package com.ixmevel.callevel.shoes

import android.content.Context

import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.shoes.domain.model.ShoeTripStats
import com.ixmevel.callevel.shoes.presentation.ShoeTrackingProgressStyle
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.AssociatedTrips
import com.ixmevel.callevel.shoetracker.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress
import com.ixmevel.callevel.ui.TrackingProgressBar.TrackingProgress.FocusArrow.FocusArrowLocation

class ShoeTrackerProfileUtils(
        private val applicationContext: Context,
        private val shoeTrackerCommonUtils: ShoeTrackerUtils.Common
) : ShoeTrackerUtils.Profile {
    /**
     * Returns the distance units abbreviation
     */
    fun distanceUnitAbbreviation(): String {
        return shoeTrackerCommonUtils.distanceUnitAbbreviation()
    }

    /**
     * Returns the labels for distances with units
     */
    fun labelForDistanceWithUnits(distance: Double, showHigherPrecisionDouble: Boolean): String {
        return shoeTrackerCommonUtils.labelForDistanceWithUnits(distance, showHigherPrecisionDouble)
    }

    /**
     * Returns a true or false based on if the shoe has completed its distance goal
     */
    fun hasReachedGoalDistance(shoe: Shoe, tripStatsForShoe: ShoeTripStats): Boolean {
        // Both the worn distance and the goal are converted to the user's units before comparing,
        // so the margin is half a mile or half a kilometer. For example, a 350 mi goal with 349.6
        // mi worn gives 0.4 < 0.5, which counts as reached; any overshoot gives a negative
        // difference and is also true.
        val totalCumulativeDistanceValue =
                Distance(totalCumulativeDistanceInMeters(shoe, tripStatsForShoe),
                        Distance.DistanceUnits.METERS).getDistanceMagnitude(shoeTrackerCommonUtils.distanceUnits)
        val shoeDistanceValue = Distance(shoe.distance, Distance.DistanceUnits.METERS)
                .getDistanceMagnitude(shoeTrackerCommonUtils.distanceUnits)

        return shoeDistanceValue - totalCumulativeDistanceValue < 0.5
    }

    /**
     * Returns the proper string for the total activities label
     */
    fun totalActivitiesText(shoeTrip: ShoeTripStats, totalActivities: Int): String {
        // Only the presence of the RUN and WALK keys matters, not trip counts: run-only picks the
        // running plural, walk-only the walking plural, and both or neither the total plural.
        // totalActivities both selects the plural form and fills the number.
        val containsWalk = shoeTrip.tripStatsForActivityType.containsKey(ActivityType.WALK)
        val containsRun = shoeTrip.tripStatsForActivityType.containsKey(ActivityType.RUN)

        return when {
            containsRun && !containsWalk -> applicationContext.resources.getQuantityString(R.plurals.shoeTracker_FromRunningNumberOfActivities, totalActivities, totalActivities)
            containsWalk && !containsRun -> applicationContext.resources.getQuantityString(R.plurals.shoeTracker_FromWalkingNumberOfActivities, totalActivities, totalActivities)
            else -> applicationContext.resources.getQuantityString(R.plurals.shoeTracker_FromTotalNumberOfActivities, totalActivities, totalActivities)
        }
    }

    /**
     * The steps part of the total activities label, appended to [totalActivitiesText]. The trip
     * stats of a shoe carry no step count, so there is nothing to add.
     */
    fun totalStepsText(shoeTrip: ShoeTripStats): String = ""

    /**
     * Returns the subtitle shown when there are no retired shoes
     */
    fun messageForNoResultsInRetiredShoes(): String {
        // Kilometers selects the kilometer default, any other unit the mile one; only the run goal
        // is quoted in the message.
        val (distance: Distance, unit: String) = if (shoeTrackerCommonUtils.distanceUnits == Distance.DistanceUnits.KILOMETERS) {
            Pair(ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_KILOMETERS_RUN, applicationContext.getString(R.string.global_kilometers))
        } else {
            Pair(ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_MILES_RUN, applicationContext.getString(R.string.global_miles))

        }

        // The goal is passed as meters, as the other label calls in this class pass meter values,
        // and the unit name is filled in as a separate format argument.
        return applicationContext.getString(R.string.shoeTracker_retiredShoes_subtitle,
                labelForDistanceWithoutUnits(distance.getDistanceMagnitude(Distance.DistanceUnits.METERS), false), unit)
    }

    /**
     * Returns the default recommended distances for newly added shoes
     */
    override fun defaultRecommendedDistance(activityTypes: Set<ActivityType>): Distance {
        // The flags only hold for one-element sets: just RUN gives the run goal and just WALK the
        // walk goal. Empty sets, both types or any other type fall through to the run/walk goal;
        // for example, {RUN, WALK} in miles gives 300 mi.
        val isRecommendedWalkingAndRunning = activityTypes.size == 1 && activityTypes.contains(ActivityType.RUN)
        val isRecommendedWalkingOnly = activityTypes.size == 1 && activityTypes.contains(ActivityType.WALK)

        // Miles selects the mile defaults; every other unit uses the kilometer defaults.
        return if (shoeTrackerCommonUtils.distanceUnits == Distance.DistanceUnits.MILES) {
            when {
                isRecommendedWalkingAndRunning -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_MILES_RUN
                isRecommendedWalkingOnly -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_MILES_WALK
                else -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_MILES_RUN_WALK
            }
        } else {
            when {
                isRecommendedWalkingAndRunning -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_KILOMETERS_RUN
                isRecommendedWalkingOnly -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_KILOMETERS_WALK
                else -> ShoeTrackerConstants.DEFAULT_DISTANCE_GOAL_KILOMETERS_RUN_WALK
            }
        }
    }

    /**
     * Returns the labels for distances without units
     */
    fun labelForDistanceWithoutUnits(distance: Double, showHigherPrecisionDouble: Boolean): String {
        return shoeTrackerCommonUtils.labelForDistanceWithoutUnits(distance, showHigherPrecisionDouble)
    }

    override fun shoeIconForColor(color: String?): Int {
        return shoeTrackerCommonUtils.shoeIconForColor(color)
    }

    /**
     * The color is localized only when present; a null color is passed on as null.
     */
    override fun titleAndSubtitleForShoe(shoe: Shoe): Pair<String?, String?> {
        return shoeTrackerCommonUtils.titleAndSubtitleForShoe(shoe.nickname, shoe.brand, shoe.model, shoe.color?.let {
            shoeTrackerCommonUtils.localizedStringFromColorId(
                    it)
        })
    }

    /**
     * Same as the Shoe overload, for a shoe that is still being created.
     */
    fun titleAndSubtitleForShoe(shoe: CreateShoeModel): Pair<String?, String?> {
        return shoeTrackerCommonUtils.titleAndSubtitleForShoe(shoe.nickname, shoe.brand, shoe.model, shoe.color?.let {
            shoeTrackerCommonUtils.localizedStringFromColorId(
                    it)
        })
    }

    /**
     * Returns the distance label for cumulative distances
     */
    override fun labelForCumulativeDistance(shoe: Shoe, tripStatsForShoe: ShoeTripStats): String {
        // The format gets the worn distance and then the goal, both as meter values without units,
        // followed by one unit name shared by both.
        return applicationContext.getString(R.string.shoeTracker_Home_Cell_Distance,
                labelForDistanceWithoutUnits(totalCumulativeDistanceInMeters(shoe, tripStatsForShoe), false),
                labelForDistanceWithoutUnits(shoe.distance, false),
                shoeTrackerCommonUtils.distanceUnits.getUiString(applicationContext))
    }

    /**
     * Returns the labels for activities and distance
     */
    fun labelForActivitiesAndDistance(associatedTrips: AssociatedTrips): String {
        // totalActivities selects the plural form and is also the first format argument; the
        // distance with units follows it.
        return applicationContext.resources.getQuantityString(
                R.plurals.shoeTracker_Onboarding_associate_total_activity_and_distance, associatedTrips.totalActivities,
                associatedTrips.totalActivities, labelForDistanceWithUnits(associatedTrips.totalDistance, false))
    }

    /**
     * Returns tracking progress distances for the shoe
     */
    fun trackingProgressDistancesForNewShoe(shoe: CreateShoeModel, progressArrow: FocusArrowLocation): TrackingProgress {
        // A new shoe with no associated trips starts at 0.0 progress. The goal is converted to
        // meters to match, and the style is always LOW.
        return shoeTrackerCommonUtils.trackingProgressForDistances(shoe.associatedTrips?.totalDistance
                ?: 0.0, shoe.distanceGoal.getDistanceMagnitude(Distance.DistanceUnits.METERS), progressArrow, ShoeTrackingProgressStyle.LOW)
    }

    fun trackingProgressDistancesForExistingShoe(shoe: Shoe, tripStatsForShoe: ShoeTripStats, progressArrow: FocusArrowLocation): TrackingProgress {
        // Existing shoes measure progress as worn distance against the stored goal, both in
        // meters, and take their style from the trip stats rather than a fixed LOW.
        return shoeTrackerCommonUtils.trackingProgressForDistances(totalCumulativeDistanceInMeters(shoe, tripStatsForShoe), shoe.distance, progressArrow, trackingProgressStyleForDistances(shoe, tripStatsForShoe))
    }

    fun trackingProgressStyleForDistances(shoe: Shoe, tripStatsForShoe: ShoeTripStats): ShoeTrackingProgressStyle {
        return shoeTrackerCommonUtils.trackingProgressStyleForDistances(shoe, tripStatsForShoe)
    }

    /**
     * Fraction of the goal worn: for example, 400,000 m against a 560,000 m goal gives about 0.71.
     * Values above 1 mean the goal is passed. A zero goal gives Infinity, or NaN when nothing is
     * worn either.
     */
    override fun shoeGoalCompletion(shoe: Shoe, tripStats: ShoeTripStats): Double {
        return totalCumulativeDistanceInMeters(shoe, tripStats) / shoe.distance
    }

    /**
     * Returns the cumulative distance of the shoe
     */
    fun totalCumulativeDistanceInMeters(shoe: Shoe, tripStatsForShoe: ShoeTripStats): Double {
        return shoeTrackerCommonUtils.totalCumulativeDistanceInMeters(shoe, tripStatsForShoe)
    }

    override fun activityTypeIconForShoe(shoe: Shoe): Int?  {
        return shoeTrackerCommonUtils.activityTypeIconForShoe(shoe)
    }

    override fun imageUrlForShoe(shoe: Shoe): String? {
        return shoeTrackerCommonUtils.imageUrlForShoe(shoe)
    }

    /**
     * Returns two pairs, each with a label first and its value second, even though the variables
     * are named for pace and average distance. What the pairs hold depends on which of the RUN and
     * WALK entries exist.
     */
    fun propertiesForShoe(tripStatsForShoe: ShoeTripStats): List<Pair<String, String>> {
        val walkingTripStats = tripStatsForShoe.tripStatsForActivityType.get(ActivityType.WALK)
        val runningTripStats = tripStatsForShoe.tripStatsForActivityType.get(ActivityType.RUN)

        var paceValue: String
        var paceUnits: String
        var averageDistanceValue: String
        var averageDistanceUnits: String


        // Walk only: total walking time, then average walk distance at higher precision; for
        // example, 15,000 m over 3 trips gives 5,000 m.
        if (runningTripStats == null && walkingTripStats != null) {
            paceValue = applicationContext.getString(R.string.shoeTracker_totalTimeLabel)
            paceUnits = shoeTrackerCommonUtils.valueForTime(walkingTripStats.totalTimeInSecondsFromTrips)
            averageDistanceValue = applicationContext.getString(R.string.shoeTracker_AverageDistance)
            averageDistanceUnits = shoeTrackerCommonUtils.labelForDistanceWithUnits(walkingTripStats.totalDistanceInMetersFromTrips / walkingTripStats.numOfTrips, true)
        } else if (walkingTripStats == null && runningTripStats != null) {
            // Run only: the common utils' showSpeed flag picks average speed or average pace for
            // the first pair, and the second is the average run distance.
            if (shoeTrackerCommonUtils.showSpeed) {
                paceValue = applicationContext.getString(R.string.shoeTracker_AverageSpeed)
                paceUnits = shoeTrackerCommonUtils.valueForAverageSpeed(runningTripStats)
            } else {
                paceValue = applicationContext.getString(R.string.shoeTracker_AveragePace)
                paceUnits = shoeTrackerCommonUtils.valueForAveragePace(runningTripStats)
            }

            averageDistanceValue = applicationContext.getString(R.string.shoeTracker_AverageDistance)
            averageDistanceUnits = shoeTrackerCommonUtils.labelForDistanceWithUnits(runningTripStats.totalDistanceInMetersFromTrips / runningTripStats.numOfTrips, true)
        } else {
            // Both activity types or neither: the pairs become the running and walking total
            // distances, and a missing type is shown as 0.0.
            paceValue = applicationContext.getString(R.string.global_activityType_running)
            paceUnits = shoeTrackerCommonUtils.labelForDistanceWithUnits(runningTripStats?.totalDistanceInMetersFromTrips
                    ?: 0.0, true)
            averageDistanceValue = applicationContext.getString(R.string.global_activityType_walking)
            averageDistanceUnits = shoeTrackerCommonUtils.labelForDistanceWithUnits(walkingTripStats?.totalDistanceInMetersFromTrips
                    ?: 0.0, true)
        }

        return listOf(Pair(paceValue, paceUnits), Pair(averageDistanceValue, averageDistanceUnits))
    }
}
