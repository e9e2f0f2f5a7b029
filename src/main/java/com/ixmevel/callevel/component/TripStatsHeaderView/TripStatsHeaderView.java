/*
 * Shows a trip's distance, elapsed time and pace or speed, each next to its unit label, as a
 * LinearLayout. Both constructors inflate the layout into this view, bind the TextView fields and
 * create a controller. Callers pass a trip to bindTrip. The controller does all the unit choice
 * and formatting and calls back the show and set methods. These only write to the bound TextViews.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.R;
import com.ixmevel.callevel.model.Trip;

public class TripStatsHeaderView extends LinearLayout implements TripStatsHeaderViewContract {

    @BindView(R.id.distanceValue)
    TextView distanceTextView;

    @BindView(R.id.kmMilesLabel)
    TextView distanceLabel;

    @BindView(R.id.time)
    TextView timeTextView;

    @BindView(R.id.avgPaceLabel)
    TextView timeLabel;

    @BindView(R.id.avgPaceValue)
    TextView paceTextView;

    @BindView(R.id.minPerMileAvgPaceLabel)
    TextView paceLabel;


    /**
     * It is created in each constructor, so it is never null once the view exists.
     */
    private TripStatsHeaderControllerContract controller;

    public TripStatsHeaderView(Context context) {
        super(context);
        // The fields must be bound before bindTrip runs, because every callback writes to them.
        initializeView();
        controller = new TripStatsHeaderController(this);
    }

    public TripStatsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
        controller = new TripStatsHeaderController(this);
    }

    private void initializeView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing this as the root attaches the inflated children directly to this LinearLayout.
        View view = inflater.inflate(R.layout.view_trip_stats_header, this);

        ButterKnife.bind(this, view);
    }

    /**
     * The trip is handed to the controller, which calls back into this view's show and set
     * methods.
     */
    public void bindTrip(final Trip trip) {
        controller.setTrip(trip);
    }

    @Override
    public void showKmDistanceLabel() {
        distanceLabel.setText(R.string.recording_screen_activity_view_label_distance_kilometer_text);
    }

    @Override
    public void showMilesDistanceLabel() {
        distanceLabel.setText(R.string.recording_screen_activity_view_label_distance_text);
    }

    @Override
    public void showMetersDistanceLabel() {
        distanceLabel.setText(R.string.recording_screen_activity_view_label_distance_meter_text);
    }

    @Override
    public void setDistanceText(final String distanceText) {
        distanceTextView.setText(distanceText);
    }

    @Override
    public void showMinPerMilePaceLabel() {
        paceLabel.setText(R.string.recording_screen_activity_view_label_min_per_mile_text);
    }

    @Override
    public void showMinPerKmPaceLabel() {
        paceLabel.setText(R.string.recording_screen_activity_view_label_min_per_kilometer_text);
    }

    @Override
    public void showKmPerHrPaceLabel() {
        // The speed labels use global string resources, while the other labels use the
        // recording-screen strings.
        paceLabel.setText(R.string.global_km_per_hour);
    }

    @Override
    public void showMiPerHrPaceLabel() {
        paceLabel.setText(R.string.global_mph);
    }

    @Override
    public void setPaceText(final String paceText) {
        paceTextView.setText(paceText);
    }

    @Override
    public void setTimeText(final String timeText) {
        timeTextView.setText(timeText);
    }

}
