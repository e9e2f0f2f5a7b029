/*
 * Turns one personal record and the trips that set it into a list row. With no trips, getView
 * builds a one-line "train for it" cell. Otherwise it builds a two-line cell showing the record
 * value and the date of the first trip. getView stores which kind it built in isTrainForItCell,
 * and handleClick reads that flag, so clicks are routed correctly only after the view has been
 * built at least once. Clickable record types then lead either to the training flow or to the rank
 * screen.
 */
package com.ixmevel.callevel.profile;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity;
import com.ixmevel.callevel.component.OneLineTwoTextCellWithIcon;
import com.ixmevel.callevel.component.TwoLineTwoTextCellWithIcon;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.listModel.ListItem;
import com.ixmevel.callevel.me.MePersonalRecordRankActivity;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.navigation.NavDrawerItemProvider;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.raceRecords.ClimbRecord;
import com.ixmevel.callevel.raceRecords.RaceRecord;
import com.ixmevel.callevel.raceRecords.RaceRecordType;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RaceRecordListItem implements ListItem {

    /**
     * Filled by ButterKnife.bind in getView through the generated binding, which reads this string
     * resource. Only the train-for-it branch binds, and only that branch reads it.
     */
    @SuppressWarnings("UnusedDeclaration")
    @BindString(R.string.trip_record_not_run)
    String trainForIt;

    private final RaceRecord record;
    /**
     * Taken from the clock at construction, so it identifies this instance rather than the record;
     * rebuilding items for the same record gives new ids.
     */
    private final long id = System.nanoTime();
    private final List<Trip> trips;
    /**
     * False until getView runs, and overwritten on every getView call with the kind of cell last
     * returned.
     */
    private boolean isTrainForItCell;

    public RaceRecordListItem(final RaceRecord record, final List<Trip> trips) {
        this.record = record;
        this.trips = trips;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public boolean isClickable() {
        // DISTANCE and ELEVATION records are not clickable; every other type is. This decides both
        // the train cell's right text and whether handleClick navigates.
        return !(this.record.getRecordType() == RaceRecordType.DISTANCE ||
                this.record.getRecordType() == RaceRecordType.ELEVATION);
    }

    @Override
    public int getViewTypeNum() {
        // Both cell layouts share view type 1, and the header item uses 0. A recycled view passed
        // in here may therefore be either layout, which is why getView checks its class before
        // reusing it.
        return 1;
    }

    @Override
    public LinearLayout getView(final Context context, final View convertView, final ViewGroup parent) {
        TwoLineTwoTextCellWithIcon cell;
        OneLineTwoTextCellWithIcon trainForItCell;

        // A null or empty trip list means the record has never been set, so the train-for-it cell
        // is shown.
        if (trips == null || trips.size() == 0) {
            if ((convertView == null) || !OneLineTwoTextCellWithIcon.class.isInstance(convertView)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                trainForItCell = (OneLineTwoTextCellWithIcon) inflater.inflate(R.layout.personal_records_list_race_record_train_cell, parent, false);
            } else {
                trainForItCell = (OneLineTwoTextCellWithIcon) convertView;
            }
            // Binding must happen before trainForIt is read below; otherwise the field would still
            // be null.
            ButterKnife.bind(this, trainForItCell);
            trainForItCell.setLeftText(record.getRecordDescriptionText(context, 0));
            trainForItCell.setIconImage(record.getRecordType().getCellIconPRRes(RKPreferenceManager.getInstance(context).getMetricUnits()));
            trainForItCell.setBackgroundResource(R.drawable.actionable_cell_background);
            // The empty string is set explicitly so that a recycled cell does not keep the right
            // text from an earlier clickable record.
            if(isClickable()) {
                trainForItCell.setRightText(trainForIt);
            } else {
                trainForItCell.setRightText("");
            }
            // Lets handleClick tell which cell was clicked.
            isTrainForItCell = true;
            return trainForItCell;
        } else {
            if ((convertView == null) || !TwoLineTwoTextCellWithIcon.class.isInstance(convertView)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                cell = (TwoLineTwoTextCellWithIcon) inflater.inflate(R.layout.personal_records_list_race_record_detail_cell, parent, false);
            } else {
                cell = (TwoLineTwoTextCellWithIcon) convertView;
            }

            cell.setTopLeftText(record.getRecordDescriptionText(context, 0));

            //in the case of an elevation PR, silently return an empty string if the elevation PR doesn't have valid elevation data.
            setEnabledRightText(context, cell);

            // The date always comes from the first trip in the list.
            cell.setBottomLeftText(getFormattedRecordDate(context, trips.get(0)));
            cell.setIconImage(record.getRecordType().getCellIconPRRes(RKPreferenceManager.getInstance(context).getMetricUnits()));
            cell.setBackgroundResource(R.drawable.actionable_cell_background);
            isTrainForItCell = false;
            return cell;
        }
    }

    /**
     * ELEVATION records are cast to ClimbRecord, so they must be that class or a
     * ClassCastException follows. An absent optional value leaves the text empty. Every other type
     * uses getRecordValueText on the first trip.
     */
    private void setEnabledRightText(final Context context, final TwoLineTwoTextCellWithIcon cell) {
        Trip trip = trips.get(0);
        String rightString = "";
        if (record.getRecordType().equals(RaceRecordType.ELEVATION)) {
            ClimbRecord climbRecord = (ClimbRecord) record;
            Optional<String> s = climbRecord.getOptionalRecordValueText(context, trip, 0);
            if (s.isPresent()) {
                rightString = s.get();
            }
        } else {
            rightString = record.getRecordValueText(context, trip, 0);
        }
        cell.setrightText(rightString);
    }

    private String getFormattedRecordDate(final Context context, final Trip trip) {
        // Shows an abbreviated month, the day and the year, arranged by the device locale.
        return DateUtils.formatDateTime(context, trip.getStartDate(), DateUtils.FORMAT_ABBREV_MONTH|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Handles clicking on this cell. The click is always logged; if the cell isn't clickable
     * nothing else happens. Otherwise a train-for-it cell starts the training flow, and a
     * record cell opens the rank screen for this record type.
     * @param context the UI context in which this click was performed
     * @param listView the list view
     * @param view the cell
     * @param position the position of the item in the list
     * @param id the id of item
     */
    @Override
    public void handleClick(final Context context, final ListView listView, final View view, int position, long id) {
        //first things first, log some analytics!
        Map<String, String> additionalData = new HashMap();
        // A train-for-it cell reports train-for-it=true even when its type is not clickable.
        // Otherwise clickable types report race-record=true, and non-clickable types report false
        // for both.
        if (isTrainForItCell) {
            additionalData.put("train-for-it", "true");
            additionalData.put("race-record", "false");
        } else if (isClickable()) {
            additionalData.put("train-for-it", "false");
            additionalData.put("race-record", "true");
        } else {
            additionalData.put("train-for-it", "false");
            additionalData.put("race-record", "false");
        }

        //pref prefix without its last character
        final String s = record.getPrefPrefix().substring(0, record.getPrefPrefix().length() - 1 );

        // The event name is the pref prefix minus its last character, for example "abc_" gives
        // "abc record cell clicked". An empty prefix would throw StringIndexOutOfBoundsException
        // from substring(0, -1).
        EventLogger.getInstance(context).logClickEvent(s + " record cell clicked", "app.profile.personal-records", Optional.absent(),
                                                        Optional.of(additionalData), Optional.absent());

        // Non-clickable types stop after logging, whichever cell they show.
        if (isClickable()) {
            if (isTrainForItCell) {
                handleTrainForItClick(context);
            } else {
                String typeString = record.getRecordType().name();
                //send the user to the MePersonalRecordRankActivity
                Intent intent = new Intent(context, MePersonalRecordRankActivity.class);
                // The enum constant's name is sent as a string, so renaming a RaceRecordType
                // constant changes what the rank screen receives.
                intent.putExtra("race_record_type_name", typeString);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Users with a non-empty adaptive plan id or a stored Rx workouts response go to the training
     * tab of the main activity. Everyone else starts the adaptive plan education flow.
     * getAdaptivePlanId must not return null, since isEmpty is called on it.
     */
    private void handleTrainForItClick(final Context context) {
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(context);
        String adaptivePlanId = rkPreferenceManager.getAdaptivePlanId();

        Intent intent;

        boolean hasRrppProfile = rkPreferenceManager.getRxWorkoutsResponse() != null;

        if (!adaptivePlanId.isEmpty() || hasRrppProfile) {
            //these people already have a workout plan.
            //Just take them to training tab.
            intent = new Intent(context, CalleVelActivity.class);
            // The selected tab is passed by enum name, while the previous tab below is passed by
            // ordinal, so the two extras must be read back in those forms.
            intent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItemProvider.NavDrawerItem.TRAINING_NAV_ITEM.name());
            intent.putExtra("callevel.intent.extra.previousNavItem", NavDrawerItemProvider.NavDrawerItem.ME_NAV_ITEM.ordinal());
        } else {
            //these people have no plan yet, so send them into the adaptive plan flow.
            rkPreferenceManager.setAdaptiveWorkoutSurveyInitiatingActivity(CalleVelActivity.class.getName());
            // Tags any purchase started from this flow as coming from personal records.
            Optional<PurchaseChannel> optional = Optional.of(PurchaseChannel.PERSONAL_RECORDS);
            intent = AdaptivePlanEducationActivity.getStartIntent(context, optional, null);
        }

        context.startActivity(intent);
    }
}
