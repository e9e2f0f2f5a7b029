/*
 * Builds the running personal-record achievement badges, one for each of six fixed records: total
 * distance, climb, 5K, 10K, half marathon and marathon. For each record the loader asks a
 * RaceRecordTripProviderContextWrapper for its trips. If a trip is found, the record gets a
 * complete badge; if none is found or the lookup fails, it gets an incomplete one. All badges are
 * merged into one sorted list. Tapping a complete badge opens the personal-record rank screen.
 * Tapping an incomplete race-distance badge leads into training, either to the training tab or to
 * adaptive-plan education or onboarding.
 */
package com.ixmevel.callevel.achievements

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.core.image.ImageSource
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.me.ui.MeNavItem
import com.ixmevel.callevel.me.profile.prlist.RaceRecordTripProviderContextWrapper
import com.ixmevel.callevel.me.MePersonalRecordRankActivity
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.raceRecords.ClimbRecord
import com.ixmevel.callevel.raceRecords.DistanceRecord
import com.ixmevel.callevel.raceRecords.RaceLengthRecord
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.raceRecords.RaceRecordType
import com.ixmevel.callevel.raceRecords.RaceType
import com.ixmevel.callevel.training.TrainingModule
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer
import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData
import com.ixmevel.callevel.ui.achievementbadge.UntitledAchievementBadgeShape
import com.google.common.base.Optional

import io.reactivex.Single

/**
 * The context given here is the one every private helper receives, because the loader passes it
 * down to each of them.
 */
internal class RunningPersonalRecordsAchievementsProviderImpl(private val context: Context) : RunningPersonalRecordsAchievementsProvider {

    /**
     * Incomplete badges keep the record's title and icon. Only the four race distances get the
     * "not run" subtitle and a working click handler, so tapping any other record type's
     * incomplete badge does nothing.
     */
    private fun createIncompleteRunningPRAchievementData(context: Context, record: RaceRecord): UIAchievementData {
        val isMetric = PreferencesModule.statsSettings(context).isMetric
        val iconResId = record.recordType.getGridIconPRRes(isMetric)
        val title = record.getRecordDescriptionText(context, 0)
        val raceRecordType = record.recordType
        val isRecordTypeOfRaceDistance = isRaceRecordTypeOfSpecificRaceDistance(raceRecordType)
        val subtitle = if (isRecordTypeOfRaceDistance) {
            context.getString(R.string.trip_record_not_run)
        } else {
            null
        }

        return UIAchievementData.Simple(
            badgeImage = ImageSource.LocalFile(iconResId),
            badgeTitle = title,
            isComplete = false,
            badgeSubtitle = subtitle,
            badgeShape = UntitledAchievementBadgeShape.DIAMOND,
            onClick = {
                if (isRecordTypeOfRaceDistance) {
                    navigateToTraining(context, raceRecordType)
                }
            }
        )
    }

    /**
     * Complete badges show the trip's start date as the subtitle, formatted with the year and an
     * abbreviated month, and open the record's rank screen when tapped.
     */
    private fun createRunningPRAchievementData(context: Context, record: RaceRecord, trip: Trip): UIAchievementData {
        val isMetric = PreferencesModule.statsSettings(context).isMetric
        val iconResId = record.recordType.getGridIconPRRes(isMetric = isMetric)
        val title = record.getRecordDescriptionText(context, 0)

        val date = DateUtils.formatDateTime(
            context,
            trip.startDate,
            DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR or DateUtils.FORMAT_ABBREV_MONTH
        )
        val tripStats = TripStatsBuilder.build(trip = trip)

        val activityType = trip.activityType

        val formatter = StatsFormatterFactory.getFormatter(activityType, context)
        val formattedStats = formatter.getFormattedStats(tripStats)

        val appLocale = LocaleFactory.provider(context).appLocale
        // The cast assumes any ELEVATION record is a ClimbRecord. If it is not, the
        // ClassCastException is thrown inside the map in getRunningPRAchievementForRecord, and
        // onErrorReturn there turns it into an incomplete badge.
        val valueText = if (record.recordType == RaceRecordType.ELEVATION) {
            val climbRecord = record as ClimbRecord
            climbRecord.getOptionalRecordValueText(context, trip, 0).orNull()
        } else {
            record.getRecordValueText(context, trip, 0, formattedStats, appLocale)
        }

        return UIAchievementData.Simple(
            badgeImage = ImageSource.LocalFile(iconResId),
            badgeTitle = title,
            isComplete = true,
            badgeSubtitle = date,
            badgeShape = UntitledAchievementBadgeShape.DIAMOND,
            onClick = {
                navigateToPersonalRecord(context, record.recordType)
            }
        )
    }

    /**
     * True only for FIVE_K, TEN_K, HALF_MARATHON and MARATHON. getRaceDistanceFromRaceRecordType
     * maps exactly these four to non-null answers, so the two must change together, or a clickable
     * badge could end up doing nothing.
     */
    private fun isRaceRecordTypeOfSpecificRaceDistance(raceRecordType: RaceRecordType): Boolean {
        when (raceRecordType) {
            RaceRecordType.FIVE_K,
            RaceRecordType.TEN_K,
            RaceRecordType.HALF_MARATHON,
            RaceRecordType.MARATHON -> return true

            else -> return false
        }
    }

    /**
     * Uses only the first trip in the returned list, and an empty list gives an incomplete badge.
     * Any error, whether from the trip lookup or from building the complete badge, is replaced
     * with an incomplete badge, so this Single never fails and one bad record cannot sink the
     * merged list.
     */
    private fun getRunningPRAchievementForRecord(
        context: Context,
        record: RaceRecord,
        tripProviderContextWrapper: RaceRecordTripProviderContextWrapper
    ): Single<UIAchievementData> {
        return tripProviderContextWrapper.getTrips(record)
            .map { trips ->
                val trip = trips.firstOrNull()
                if (trip != null) {
                    createRunningPRAchievementData(context, record, trip)
                } else {
                    createIncompleteRunningPRAchievementData(context, record)
                }
            }.onErrorReturn {
                createIncompleteRunningPRAchievementData(context, record)
            }
    }

    /**
     * Passes the enum constant's name as a string extra, so renaming a RaceRecordType constant
     * changes what the rank screen receives under "race_record_type_name".
     */
    private fun navigateToPersonalRecord(context: Context, rectorType: RaceRecordType) {
        val raceRecordTypeName = rectorType.name
        val meRaceRecordIntent = Intent(context, MePersonalRecordRankActivity::class.java)
        meRaceRecordIntent.putExtra(
            "race_record_type_name",
            raceRecordTypeName
        )
        context.startActivity(meRaceRecordIntent)
    }

    /**
     * Users enrolled in neither the adaptive plan nor the Rx plan are sent to onboarding. Users in
     * either plan are sent to CalleVelActivity with the training tab selected and the Me tab
     * recorded as the previous one.
     */
    private fun navigateToTraining(context: Context, raceRecordType: RaceRecordType) {
        val trainingSettings = TrainingModule.getTrainingPlanSettings(context)
        if (!trainingSettings.enrolledInAdaptivePlan && !trainingSettings.enrolledInRxPlan) {
            requestNavigationToAdaptiveTrainingOnboarding(context, raceRecordType)
        } else {
            val trainingNav = TrainingModule.trainingNavItem
            val intent = Intent(context, CalleVelActivity::class.java)
            intent.putExtra("callevel.intent.extra.selectedNavItem", trainingNav.internalName)
            intent.putExtra("callevel.intent.extra.previousNavItem", MeNavItem.internalName)
            // Clears any activities stacked above an existing CalleVelActivity, so this does not
            // push another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * Does nothing for record types with no race-distance answer. Users who still need education
     * see AdaptivePlanEducationActivity, tagged with the PERSONAL_RECORDS purchase channel.
     * Everyone else goes to the initial onboarding intent, built from the stored gender and the
     * race distance of the tapped record.
     */
    private fun requestNavigationToAdaptiveTrainingOnboarding(context: Context, raceRecordType: RaceRecordType) {
        val raceDistanceAnswer = getRaceDistanceFromRaceRecordType(raceRecordType)
        if (raceDistanceAnswer != null) {
            val trainingPlanSettings = TrainingModule.getTrainingPlanSettings(context)
            if (trainingPlanSettings.needsEducation) {
                context.startActivity(
                    AdaptivePlanEducationActivity.getStartIntent(
                        context, Optional.of(PurchaseChannel.PERSONAL_RECORDS), raceDistanceAnswer
                    )
                )
            } else {
                val onboardingUserResponse = OnboardingUserResponse(
                    genderAnswerStr = trainingPlanSettings.gender,
                    raceDistanceAnswer = raceDistanceAnswer
                )
                context.startActivity(
                    TrainingModule.getInitialOnboardingIntent(
                        response = onboardingUserResponse,
                        context = context
                    )
                )
            }
        }
    }

    private fun getRaceDistanceFromRaceRecordType(recordType: RaceRecordType): AdaptiveTrainingRaceDistanceAnswer? {
        return when (recordType) {
            RaceRecordType.FIVE_K -> AdaptiveTrainingRaceDistanceAnswer.FIVE_K
            RaceRecordType.TEN_K -> AdaptiveTrainingRaceDistanceAnswer.TEN_K
            RaceRecordType.HALF_MARATHON -> AdaptiveTrainingRaceDistanceAnswer.HALF_MARATHON
            RaceRecordType.MARATHON -> AdaptiveTrainingRaceDistanceAnswer.MARATHON
            else -> null
        }
    }

    /**
     * A single trip-provider wrapper is created per call and shared by all six lookups.
     */
    override fun loadRunningPersonalRecordsAchievements(): Single<List<UIAchievementData>> {
        val raceRecordTripProviderContextWrapper = RaceRecordTripProviderContextWrapper(context = context)

        return listOf<RaceRecord>(
            DistanceRecord(),
            ClimbRecord(),
            RaceLengthRecord(RaceType.FIVE_K),
            RaceLengthRecord(RaceType.TEN_K),
            RaceLengthRecord(RaceType.HALF_MARATHON),
            RaceLengthRecord(RaceType.MARATHON)
        ).map { record ->
            getRunningPRAchievementForRecord(
                context = context,
                record = record,
                tripProviderContextWrapper = raceRecordTripProviderContextWrapper
            )
        }.let {
            // Single.merge subscribes to all six Singles and emits results in the order they
            // finish, so toList's order is not fixed. Because no source can fail, the list always
            // holds six badges.
            Single.merge(it).toList()
        }.map { achievementDataList ->
            achievementDataList.sortedWith(compareByDescending<UIAchievementData> { it.isComplete }.thenBy { it.badgeTitle })
        }
    }
}
