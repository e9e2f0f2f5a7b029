/*
 * Renders one row of a personal-records list for a ranked race record and its trip, and opens that
 * trip's summary on tap. getView formats the trip's stats with a pace formatter, then fills the
 * cell one way for elevation records and another way for every other record type. handleClick
 * starts the summary screen with MeHistoryListActivity's request code, so the result returns
 * through the host's onActivityResult.
 */
package com.ixmevel.callevel.me.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.ixmevel.callevel.me.profile.activitylist.MeHistoryListActivity;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.PersonalRecordsListStatCellBinding;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.RaceRecordRank;
import com.ixmevel.callevel.raceRecords.RaceRecordType;
import com.ixmevel.callevel.trips.data.PrimaryDisplay;
import com.ixmevel.callevel.trips.data.StatsForDisplay;
import com.ixmevel.callevel.trips.data.StatsFormatterFactory;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.google.common.base.Optional;

import java.util.Locale;

public class RaceRankRecordListItem implements ListItem {
    /**
     * Set from System.nanoTime() when the item is built, so the id belongs to this item instance
     * and not to the trip; rebuilding the list for the same trip yields a new id.
     */
    private final long id = System.nanoTime();
    private final Trip trip;
    private final RaceRecordRank recordRank;

    public RaceRankRecordListItem(RaceRecordRank raceRecordRank, Trip trip) {
        this.trip = trip;
        this.recordRank = raceRecordRank;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @NonNull
    @Override
    public ConstraintLayout getView(Context context, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a ConstraintLayout; anything else, null
        // included, gets a freshly inflated stat cell that is not attached to a parent.
        ConstraintLayout rowView = (convertView instanceof ConstraintLayout) ? (ConstraintLayout) convertView :
                PersonalRecordsListStatCellBinding.inflate(LayoutInflater.from(context)).getRoot();

        ActionCell cell = rowView.findViewById(R.id.actionCell);
        TextView statView = rowView.findViewById(R.id.statView);

        // Stats are rebuilt and formatted on every call, with pace as the primary display, which
        // is what the non-elevation subtitle later shows as average pace.
        StatsForDisplay stats = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context)
                .getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));
        Locale locale = LocaleFactory.provider(context).getAppLocale();

        if (recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            cell.setTitle(stats.getDistance().formattedValueAndUnits(context,locale));
        } else {
            // Relies on every ELEVATION record being a ClimbRecord; the value text is asked for
            // this trip with 0 as the last argument.
            Optional<String> elevationText = ((ClimbRecord)recordRank.raceRecord).getOptionalRecordValueText(context, trip, 0);
            // When no elevation text is present, the title is cleared for this row.
            if (elevationText.isPresent()) {
                cell.setTitle(elevationText.get());
            } else {
                cell.setTitle("");
            }
        }

        statView.setText(stats.getTime().formattedValue(locale));

        if (recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            cell.setSubtitle(String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_avgPace),
                    stats.getPrimaryDisplay().formattedValue(locale)));
        } else {
            // Elevation rows carry the climb in the title, so their subtitle shows the trip
            // distance in place of pace.
            cell.setSubtitle(String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_distance),
                    stats.getDistance().formattedValueAndUnits(context,locale)));
        }

        // The start icon is the drawable whose resource id the rank supplies.
        cell.setStartIcon(ContextCompat.getDrawable(context, recordRank.getRankIconResource()));

        return rowView;
    }

    @Override
    public int getViewTypeNum() {
        return 1;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        // A trip id of -1 makes the tap do nothing. The context must be an Activity, because it is
        // cast for startActivityForResult.
        if (trip.getTripId() != -1) {
            Intent intent = new Intent(context, PersonalTripSummaryActivity.class);
            intent.putExtra("tripID", trip.getTripId());
            intent.putExtra("tripIsManual", trip.isManual());
            // The UUID extra is added only when the trip has one, so the summary screen can
            // receive the id and manual flag without it.
            if (trip.getUuid() != null) {
                intent.putExtra("tripUUID", trip.getUuid().toString());
            }
            ((Activity)context).startActivityForResult(intent, MeHistoryListActivity.VIEW_TRIP_REQUEST_CODE);
        }
    }
}
