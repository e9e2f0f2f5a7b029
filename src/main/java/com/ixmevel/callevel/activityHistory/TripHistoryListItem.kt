/*
 * Adapts one Trip into a two-line row of an activity history list. The constructor works out the
 * icon and the locale-formatted texts once. getView then only binds these stored values to a
 * recycled or newly inflated TwoLineCell. The list identifies the row by the trip id, and a click
 * opens the trip summary screen for that id.
 */
package com.ixmevel.callevel.activityHistory

import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ListView
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.trips.data.StatsFormatterFactory
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity
import com.ixmevel.callevel.ui.other.TwoLineCell
import java.util.UUID

/**
 * A BaseActivityHistoryListItem associated with a Trip.
 */
class TripHistoryListItem(context: Context, trip: Trip) :
    BaseActivityHistoryListItem(trip.displayStartTime) {
    val tripId: Long = trip.tripId
    val tripUuid: UUID? = trip.uuid
    private val leftImageResource: Int
    private val topText: String
    private val bottomText: String

    /**
     * Negative trip ids are reported as 0; for example, tripId -1 gives item id 0.
     */
    override fun getItemId(): Long {
        return maxOf(tripId, 0L)
    }

    init {
        leftImageResource = getIconForTrip(trip)

        val statsFormatter =
            StatsFormatterFactory.getFormatter(trip.activityType, context).getFormattedStats(
                TripStatsBuilder.build(trip))

        val appLocale = LocaleFactory.provider(context).appLocale
        val activityType = trip.activityType
        // Distance-based trips show distance with units on top and duration below. Other trips,
        // including those with no activity type, show only the duration and leave the second line
        // empty.
        if (activityType != null && activityType.isDistanceBased) {
            topText = statsFormatter.distance.formattedValueAndUnits(context, appLocale)
            bottomText = statsFormatter.time.formattedValue(context, appLocale)
        } else {
            topText = statsFormatter.time.formattedValue(context, appLocale)
            bottomText = ""
        }
    }

    private fun getIconForTrip(trip: Trip): Int {
        // A trip with no activity type gets the run icon, while init formats its text as not
        // distance-based.
        val activityType = trip.activityType ?: ActivityType.RUN
        return activityType.iconResId
    }

    override fun getViewTypeNum(): Int {
        return BaseActivityHistoryListItem.TRIP_AND_SESSION_VIEW_TYPE
    }

    /**
     * Any BaseActivityHistoryListItem with the same item id counts as equal, including other
     * subclasses. Because getItemId clamps negative ids, trip ids -1 and -5 both give 0 and match.
     */
    override fun equals(other: Any?): Boolean {
        return (this === other
                || other is BaseActivityHistoryListItem && getItemId() == other.getItemId())
    }

    /**
     * The given view is reused only when it is already a TwoLineCell. Otherwise the row layout is
     * inflated without being attached, which leaves attaching it to the list.
     */
    override fun getView(context: Context, view: View?, parent: ViewGroup): TwoLineCell {
        val cell: TwoLineCell?

        if (view is TwoLineCell) {
            cell = view
        } else {
            val inflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            cell = inflater.inflate(R.layout.history_activity_list_item, parent, false) as
                    TwoLineCell
        }
        cell.leftIcon.setImageDrawable(getCachedDrawableForId(context, leftImageResource))
        cell.firstLineTextView.text = topText
        cell.layoutParams = AbsListView.LayoutParams(
            AbsListView.LayoutParams.MATCH_PARENT,
            cell.resources.getDimensionPixelSize(R.dimen.two_line_cell_caption_height)
        )
        cell.secondLineTextView.text = bottomText

        return cell
    }

    override fun handleClick(
        context: Context,
        l: ListView,
        v: View,
        i: Int,
        l1: Long
    ) {
        // An id of -1 opens nothing. The uuid extra is added only when the trip has a uuid;
        // otherwise the summary screen receives just the id.
        if (tripId != -1L) {
            val intent = Intent(context, PersonalTripSummaryActivity::class.java)
            intent.putExtra("tripID", tripId)

            if (tripUuid != null) {
                intent.putExtra("tripUUID", tripUuid.toString())
            }
            context.startActivity(intent)
        }
    }

    override fun toString(): String {
        return ("{BaseClass.toString=" + super.toString()
                + ", tripId=" + tripId
                + ", leftImageResource=" + leftImageResource + ", topText=" + topText
                + ", bottomText=" + bottomText + "}")
    }
}
