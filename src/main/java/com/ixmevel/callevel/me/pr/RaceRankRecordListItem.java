/*
 * Shows one ranked personal record as a list row and opens the record's trip when the row is
 * tapped. The item holds a rank and a trip. getView formats the trip's stats with pace as the
 * primary display, then fills the row's title, subtitle, stat text and rank icon. ELEVATION
 * records get ascent and distance text, and every other record type gets distance and pace text.
 * handleClick starts the trip summary screen for that trip.
 */
package com.ixmevel.callevel.me.pr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.ixmevel.callevel.trips.data.statsBuilder.StatsBuilder;
import com.ixmevel.callevel.trips.data.statsBuilder.TripStatsBuilder;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.listModel.ListItem;
import com.google.common.base.Optional;

import java.util.Locale;

public class RaceRankRecordListItem implements ListItem {

    final private Trip trip;

    /**
     * Set once from the nanosecond clock when the item is built. getItemId stays stable for this
     * object, but an item rebuilt for the same record gets a new id.
     */
    private final long id = System.nanoTime();
    private final RaceRecordRank recordRank;

    public RaceRankRecordListItem(RaceRecordRank recordRank, Trip trip) {
        this.trip = trip;
        this.recordRank = recordRank;
    }

    @Override
    public long getItemId() { return id; }

    @Override
    public int getViewTypeNum() {
        // Every instance reports the same view type, so the list may hand any row of this kind
        // back as convertView.
        return 1;
    }

    @SuppressLint("StringFormatInvalid")
    @NonNull
    @Override
    public ConstraintLayout getView(@NonNull Context context, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Any ConstraintLayout passed in is reused, and the title, subtitle, stat text and icon
        // are all overwritten below, so nothing from an earlier row survives. Any other view leads
        // to a fresh inflate with no parent.
        ConstraintLayout view = (convertView instanceof ConstraintLayout) ? (ConstraintLayout) convertView :
                PersonalRecordsListStatCellBinding.inflate(LayoutInflater.from(context)).getRoot();
        final ActionCell actionCell = view.findViewById(R.id.actionCell);
        final TextView statView = view.findViewById(R.id.statView);
        StatsBuilder builder = TripStatsBuilder.INSTANCE;
        // The stats are rebuilt and reformatted from the trip on every call, not cached. This one
        // formatted object feeds the title, the stat text and the subtitle.
        StatsForDisplay formattedStats = StatsFormatterFactory.getFormatter(PrimaryDisplay.PACE, context).getFormattedStats(builder.build(this.trip));
        final Locale preferredLocale = LocaleFactory.provider(context).getAppLocale();

        if(recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            actionCell.setTitle(formattedStats.getDistance().formattedValueAndUnits(context, preferredLocale));
        }
        else {
            // Every ELEVATION record must be a ClimbRecord, or this cast throws. If no text is
            // returned, the title is cleared.
            final Optional<String> speedText = ((ClimbRecord) recordRank.raceRecord).getOptionalRecordValueText(context, trip,0);
            if(speedText.isPresent()) {
                final String ascentText = speedText.get();
                actionCell.setTitle(ascentText);
            } else {
                actionCell.setTitle("");
            }
        }

        // The stat text is the trip's formatted time for every record type.
        statView.setText(formattedStats.getTime().formattedValue(preferredLocale));
        // For non-elevation rows the subtitle's format argument is the primary display value,
        // which is the pace chosen above. Elevation rows use the distance with units instead,
        // because their title holds the ascent text.
        if(recordRank.raceRecord.getRecordType() != RaceRecordType.ELEVATION) {
            actionCell.setSubtitle(String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_avgPace),
                    formattedStats.getPrimaryDisplay().formattedValue(preferredLocale)));
        }
        else {
            actionCell.setSubtitle(String.format(context.getString(com.ixmevel.callevel.ui.R.string.me_personalRecords_distance),
                    formattedStats.getDistance().formattedValueAndUnits(context, preferredLocale)));
        }
        // The rank decides which icon resource is drawn at the start of the cell.
        actionCell.setStartIcon(ContextCompat.getDrawable(context, recordRank.getRankIconResource()));

        return view;
    }

    @Override
    public void handleClick(@NonNull Context context, @NonNull ListView listView, @NonNull View view, int position, long id) {
        // A trip id of -1 makes the tap do nothing. Otherwise the summary screen opens with the
        // id, the manual flag and, when present, the UUID as a string. The context must be an
        // Activity, or the cast throws.
        if(trip.getTripId() != -1) {
            final Intent tripIntent = new Intent(context, PersonalTripSummaryActivity.class);
            tripIntent.putExtra("tripID", trip.getTripId());
            tripIntent.putExtra("tripIsManual", trip.isManual());

            if (trip.getUuid() != null) {
                tripIntent.putExtra("tripUUID", trip.getUuid().toString());
            }

            ((Activity)context).startActivityForResult(tripIntent, 100);
        }
    }

    @Override
    public boolean isClickable() {
        return true;
    }
}
