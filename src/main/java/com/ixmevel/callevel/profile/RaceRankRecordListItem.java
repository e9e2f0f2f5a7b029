/*
 * Shows one ranked race record as a list row and opens that record's trip summary when the row is
 * tapped. getView reuses or inflates a stat cell, builds display stats for the trip with pace as
 * the primary value, and then fills the title, stat, subtitle and rank icon. Elevation records
 * take a different path for both the title and the subtitle. handleClick starts the trip summary
 * screen only when the trip id is not -1.
 */
package com.ixmevel.callevel.profile;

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
     * Set once per instance from the system clock, so a row rebuilt for the same record gets a new
     * id.
     */
    private final long id = System.nanoTime();

    private final RaceRecordRank recordRank;
    private final Trip trip;

    public RaceRankRecordListItem(RaceRecordRank recordRank, Trip trip) {
        this.trip = trip;
        this.recordRank = recordRank;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    @NonNull
    public ConstraintLayout getView(Context context, View convertView, ViewGroup parent) {

        ConstraintLayout rootLayout;

        // Only a ConstraintLayout is reused as convertView; anything else, null included, causes a
        // fresh inflate with no parent.
        if (!(convertView instanceof ConstraintLayout)) {
            PersonalRecordsListStatCellBinding binding = PersonalRecordsListStatCellBinding.inflate(LayoutInflater.from(context));
            rootLayout =binding.getRoot();
        } else {
            rootLayout = (ConstraintLayout)convertView;
        }
        ActionCell cell = rootLayout.findViewById(R.id.actionCell);


        //For formatting time and the like
        final Locale locale = LocaleFactory.provider(context).getAppLocale();

        // Pace is chosen as the primary display here, so getPrimaryDisplay below gives the average
        // pace shown in the subtitle.
        StatsForDisplay statsForDisplay = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context)
                .getFormattedStats(TripStatsBuilder.INSTANCE.build(trip));

        //Distance value
        if (recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            // Non-elevation records use the trip distance with units as the title.
            cell.setTitle(statsForDisplay.getDistance().formattedValueAndUnits(context, locale));
        } else {
            // Elevation records are expected to be ClimbRecord instances. When no value text is
            // present the title is cleared.
            Optional<String> optionalRecordValueText = ((ClimbRecord) recordRank.raceRecord).getOptionalRecordValueText(context, trip, 0);
            if(optionalRecordValueText.isPresent()) {
                cell.setTitle(optionalRecordValueText.get());
            } else {
                cell.setTitle("");
            }
        }

        TextView statView = rootLayout.findViewById(R.id.statView);
        // The stat column always shows the trip time, whatever the record type.
        statView.setText(statsForDisplay.getTime().formattedValue(context, locale));

        if (recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            // For non-elevation records the subtitle is the average pace in the format string;
            // elevation records show the trip distance in its place.
            String avgPace = String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_avgPace), statsForDisplay.getPrimaryDisplay().formattedValue(context, locale));
            cell.setSubtitle(avgPace);
        } else {
            String distString = statsForDisplay.getDistance().formattedValueAndUnits(context, locale);
            cell.setSubtitle(String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_distance), distString));
        }

        //Record Rank icon
        cell.setStartIcon(ContextCompat.getDrawable(context, recordRank.getRankIconResource()));

        return rootLayout;
    }

    @Override
    public int getViewTypeNum() {
        // Returns the same view type number for every instance; reuse depends on the
        // ConstraintLayout check in getView and not on the type.
        return 1;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        //Click to a trip summary from here.
        if (trip.getTripId() != -1) {
            // The context must be an Activity, since it is cast to one to start the summary with
            // request code 100.
            Intent tripSummary = new Intent(context, PersonalTripSummaryActivity.class);
            tripSummary.putExtra("tripID", trip.getTripId());
            tripSummary.putExtra("tripIsManual", trip.isManual());
            // The UUID extra is only added when the trip has one; the id and manual flag are
            // always sent.
            if (trip.getUuid() != null) {
                tripSummary.putExtra("tripUUID", trip.getUuid().toString());
            }
            ((Activity) context).startActivityForResult(tripSummary, 100);
        }
    }

    @Override
    public boolean isClickable() {
        // Reports every row as clickable, even though a click on a trip with id -1 does nothing.
        return true;
    }
}
