/*
 * Models a goal whose target is a total activity time in seconds, with the progress toward it kept
 * alongside. Each text getter splits a second count into whole hours (divide by 3600) and leftover
 * minutes (remainder divided by 60), then fills a string resource with those numbers. The goal can
 * be saved and restored in two ways. getJsonData and setJsonData use the same keys and date
 * pattern. writeToParcel and the Parcel constructor must read and write fields in the same order.
 * Whether timeFrame is NONE decides both the reported type and the rule in isActiveGoal.
 */
package com.ixmevel.callevel.goals.type.totalTime

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class TotalTimeGoal : Goal, Parcelable {
   /**
    * These keys are shared by getJsonData and setJsonData, so renaming one stops previously
    * written data from being read back.
    */
   private val JSON_ACTIVITY_TYPE: String = "ActivityType"
   private val CURRENT_PROGRESS_VALUE: String = "CurrentProgressValue"
   private val PERIOD: String = "Period"
   private val DURATION: String = "Duration"

   /**
    * Target time in seconds; goalTargetValue exposes it and every summary derives hours and
    * minutes from it.
    */
   var duration: Long = 0

   /**
    * Get the raw current progress value for this goal
    */
   var currentProgressValue: Long = 0
      /**
       * Only setJsonData and the Parcel constructor assign progress, so it always comes from
       * stored data.
       */
      private set

   private fun getTimeString(context: Context, hours: Long, min: Long): String {
      val formatString = context.resources.getString(R.string.goalInsights_TimeFormat, hours.toString(), min.toString())

      return formatString
   }

   /**
    * Get a summary of the goal as of the time of completion (past tense.)  For example, when a goal is completed,
    * we would use this method to describe the goal (ex 'Ran 10 miles total')
    * If the goal is still active, this method may return an empty string
    */
   override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
      // Example: 5400 seconds gives 1 hour and (5400 % 3600) / 60 = 30 minutes; leftover seconds
      // are dropped.
      val durationInHours = duration / 3600
      val durationInMins = (duration % 3600) / 60

      return generatePastGoalSummary(context, context.getString(R.string.goalInsights_TotalTimeTitle, durationInHours.toString(), durationInMins.toString()))
   }

   /**
    * Get the complete goal summary
    */
   override fun getSummary(context: Context): String {
      val ret = DateTimeUtils.getHoursAndMinutes(duration)
      return context.resources.getString(R.string.goalInsights_TotalTimeTitle, ret.first.toString(), ret.second.toString())
   }

   override fun getJsonData(): JSONObject {
      val dataJson = JSONObject()
      dataJson.put(JSON_ACTIVITY_TYPE, activityType?.getName())
      // Progress is written as a double; setJsonData reads it back with asDouble().toLong(), which
      // truncates any fraction.
      dataJson.put(CURRENT_PROGRESS_VALUE, currentProgressValue.toDouble())
      dataJson.put(PERIOD, timeFrame?.type)
      dataJson.put(DURATION, duration)
      // Dates keep only the day, formatted with a US locale so the digits do not depend on the
      // device locale; the time of day is lost on the round trip.
      val rfc3339 = SimpleDateFormat("yyyy-MM-dd", Locale.US)
      // org.json's put with a null value removes the key, so an absent date is omitted and the ==
      // null checks in setJsonData restore it as null.
      dataJson.put("visualizationTargetDate", if (visualizationTargetDate == null) null else rfc3339.format(visualizationTargetDate))
      dataJson.put("visualizationStartDate", if (visualizationStartDate == null) null else rfc3339.format(visualizationStartDate))
      return dataJson
   }

   override fun setJsonData(jsonData: JsonObject?) {
      // A null object leaves every field unchanged.
      if (jsonData == null) return
      // Only Period and the two date keys are null-checked, so ActivityType, CurrentProgressValue
      // and Duration must be present.
      activityType = ActivityType.activityTypeFromName(jsonData[JSON_ACTIVITY_TYPE].asString)
      currentProgressValue = jsonData[CURRENT_PROGRESS_VALUE].asDouble.toLong()
      // A missing Period becomes NONE, which makes the goal non-recurring in type and
      // isActiveGoal.
      timeFrame = when {
         jsonData[PERIOD] == null -> TimeFrame.NONE
         else -> TimeFrame.fromString(jsonData[PERIOD].asString)
      }
      duration = jsonData[DURATION].asLong
      visualizationTargetDate = if (jsonData["visualizationTargetDate"] == null) {
         null
      } else SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData["visualizationTargetDate"].asString)
      visualizationStartDate = if (jsonData["visualizationStartDate"] == null) {
         null
      } else SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData["visualizationStartDate"].asString)
   }

   override val type: GoalType
      get() = if (timeFrame === TimeFrame.NONE) {
         GoalType.TOTAL_TIME_NON_RECURRING
      } else GoalType.TOTAL_TIME_RECURRING

   /**
    * Gets the end user "title" of the goal to be used in UI views.  For example, the goal detail page and
    * form use this to show the user their target for the goal
    *
    * @return A Unicode string for use in the UI
    */
   override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
      var ret: String

      // difference between goal and progress
      val durationLeft = duration - currentProgressValue

      // A goal counts as completed once progress reaches or passes the target, e.g. target 3600
      // with progress 4000 gives -400.
      if (durationLeft <= 0) {
         ret = context.getString(R.string.goals_TotalTimeCompleted)
      } else {
         // Example: 5400 seconds left are shown as 1 hour and 30 minutes; the widget uses a
         // different resource with the same arguments.
         val hoursAndMinutes = DateTimeUtils.getHoursAndMinutes(durationLeft)
         ret = context.getString(
            (if (isForWidget) R.string.goals_TotalTimeProgressViewTitle_widget_version
            else R.string.goals_TotalTimeProgressViewTitle),
            hoursAndMinutes.first.toString(),
            hoursAndMinutes.second.toString()
         )
      }
      return ret
   }

   override val goalTargetValue: Number get() {
      return duration
   }

   /**
    * Non-recurring goals stay active only while under 100 percent and not past the target date.
    * Recurring goals ignore completion and check the date alone. A null targetDate makes the elvis
    * yield false, so the goal counts as active. A target date equal to now is not after now, so
    * the goal is inactive.
    */
   override val isActiveGoal: Boolean
      get() = if (timeFrame === TimeFrame.NONE) {

         if (completionPercent < 100) {
            if (targetDate?.after(Date())?.not() ?: false) {
               false
            } else {
               true
            }
         } else {
            false
         }
      } else {
         if (targetDate?.after(Date())?.not() ?: false) {
            false
         } else {
            true
         }
      }

   override val amountLeftToCompleteGoal: Number get() {
      val liftToCompleteGoal = duration - currentProgressValue

      // Clamped at zero so overshooting the target never reports a negative amount.
      return if (liftToCompleteGoal > 0) liftToCompleteGoal else 0

   }

   override fun getCompletionString(context: Context, identity: String): CharSequence {
      val completionString = RkSpannableStringBuilder()

      val ret = DateTimeUtils.getHoursAndMinutes(duration)

      val activityTypeStr = activityType?.getUiStringPastTense(context)
      // The identity, the past-tense activity name and the total time fill an HTML resource, which
      // Html.fromHtml turns into styled spans before it is appended.
      val strHTML = context.getString(
         R.string.goals_totalDistanceCompletion,
         identity,
         activityTypeStr,
         getTimeString(context, ret.first, ret.second)
      )
      val spanned = Html.fromHtml(strHTML, 0)
      completionString.append(spanned)

      return completionString
   }

   /**
    * Gets the subtitle text for the ring shown in the GoalDetailView
    */
   override fun getRingSubTitle(context: Context): String {
      val totals = DateTimeUtils.getHoursAndMinutes(duration)

      // Any nonzero hour count shows hours only, e.g. 5400 gives "/1" plus the hour abbreviation
      // with the 30 minutes dropped; 1800 gives "/30" plus the minute abbreviation.
      return if (totals.first == null || totals.first!! != 0L) {
         // only show the hours
         "/" + totals.first + context.getString(R.string.global_hoursAbbreviation)
      } else {
         // only show the minutes
         "/" + totals.second + context.getString(R.string.global_minutesAbbreviation)
      }
   }

   /**
    * Gets the title text for the ring shown in the GoalDetailView
    */
   override fun getRingTitle(context: Context): String {
      val totals = DateTimeUtils.getHoursAndMinutes(currentProgressValue)
      // Full formatting in the system locale is used only when both hours and minutes are nonzero.
      // For example, 5400 gives the formatted time, 3600 gives "1" plus the hour abbreviation, and
      // 0 falls through to "0" plus the minute abbreviation.
      return if ((totals.first == null || totals.first!! != 0L) && (totals.second == null || totals.second!! != 0L)) {
         DateTimeUtils.getSecondsFormatted(LocaleFactory.provider(context).systemLocale, currentProgressValue)
      } else if (totals.first == null || totals.first!! != 0L) {
         // only show the hours
         totals.first.toString() + context.getString(R.string.global_hoursAbbreviation)
      } else {
         // only show the minutes
         totals.second.toString() + context.getString(R.string.global_minutesAbbreviation)
      }
   }

   /**
    * Provide a summary of the goal when shared with friends.
    *
    * @param context the Context.
    * @return the goal summary for friends.
    */
   fun friendGoalSummary(context: Context): String {
      val ret = DateTimeUtils.getHoursAndMinutes(duration)
      return context.resources.getString(
         when (activityType) {
            ActivityType.RUN -> R.string.goal_FriendTotalTimeGoalSummaryRun
            ActivityType.WALK -> R.string.goal_FriendTotalTimeGoalSummaryWalk
            ActivityType.BIKE -> R.string.goal_FriendTotalTimeGoalSummaryBike
            ActivityType.SWIMMING -> R.string.goal_FriendTotalTimeGoalSummarySwim
            ActivityType.WHEELCHAIR -> R.string.goal_FriendTotalTimeGoalSummaryWheel
            else -> R.string.goal_FriendTotalTimeGoalSummaryUnsupported
         },
         ret.first.toString(),
         ret.second.toString()
      )
   }

   /**
    * Gets the Goal Progress Labeling Text for InsightPage and GoalDetailView
    */
   override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
      // Progress and target are split the same way, e.g. progress 4500 and target 7200 give 1 h 15
      // min of 2 h 0 min.
      val currentDurationHourLabel =
         currentProgressValue / 3600
      val currentDurationMinLabel = (currentProgressValue % 3600) / 60
      val totalDurationHourLabel = duration / 3600
      val totalDurationMinLabel = (duration % 3600) / 60
      val currentDistanceString =
         getTimeString(context, currentDurationHourLabel, currentDurationMinLabel)
      val totalDistanceString = getTimeString(context, totalDurationHourLabel, totalDurationMinLabel)

      return context.resources.getString(
         R.string.goalInsights_TotalTimeProgress,
         currentDistanceString,
         totalDistanceString
      )
   }

   /**
    * Gets the GoalDetailView Title for show and edit views by getting(current duration) and getDurationString
    */
   fun getDurationString(context: Context): String {
      val totalDurationHourLabel = duration / 3600
      val totalDurationMinLabel = ((duration % 3600) / 60).toInt()
      // Three cases are possible. 1800 seconds gives the minutes-only resource with 30. 7200
      // seconds gives the hours abbreviation with 2. 5400 seconds gives the hours-and-minutes
      // format with 1 and 30.
      return if (totalDurationHourLabel == 0L) {
         context.getString(R.string.goalInsights_TimeFormatMinOnly, totalDurationMinLabel)
      } else if (totalDurationMinLabel == 0) {
         context.getString(R.string.goalInsights_TimeFormatHoursAbbre, totalDurationHourLabel.toString())
      } else {
         context.getString(
            R.string.goalInsights_TimeFormat,
            totalDurationHourLabel.toString(),
            totalDurationMinLabel.toString()
         )
      }
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      // The superclass fields go first, then activity name, duration and progress; the Parcel
      // constructor reads in exactly this order, so both must change together.
      super.writeToParcel(parcel, flags)
      parcel.writeString(activityType?.name)
      parcel.writeLong(duration)
      parcel.writeLong(currentProgressValue)
   }

   /**
    * Parcelable requires a CREATOR so the platform can rebuild goals from a Parcel and allocate
    * typed arrays.
    */
   companion object CREATOR : Parcelable.Creator<TotalTimeGoal> {
      override fun createFromParcel(parcel: Parcel): TotalTimeGoal {
         return TotalTimeGoal(parcel)
      }

      override fun newArray(size: Int): Array<TotalTimeGoal?> {
         return arrayOfNulls(size)
      }

      /**
       * Defines the available activity types for TotalTimeGoal
       */
      val GOAL_ACTIVITY_TYPES = arrayOf(ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE, ActivityType.SWIMMING, ActivityType.WHEELCHAIR)
   }

   /**
    * Leaves duration and progress at zero until setJsonData fills them.
    */
   constructor() : super()

   constructor(inParcel: Parcel) : super(inParcel) {
      activityType = ActivityType.activityTypeFromName(inParcel.readString())
      duration = inParcel.readLong()
      currentProgressValue = inParcel.readLong()
   }
}
