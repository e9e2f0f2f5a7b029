/*
 * Stats header widget that inflates its layout into itself and acts as the view side of a
 * controller pair. bindTrip hands the trip to the controller, which writes labels and values back
 * through the contract setters. bindTrip then hides distance and pace when the activity type is
 * not distance based. Each constructor inflates the binding before it creates the controller, so
 * every setter finds its views. The other public methods set margins, fonts and colors, or read
 * back the text on screen.
 */
package com.ixmevel.callevel.component.TripStatsHeaderView;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.TripStatsHeaderBinding;
import com.ixmevel.callevel.trips.model.Trip;

public class TripStatsView extends LinearLayout implements TripStatsViewContract {

    private final TripStatsControllerContract controller;
    private TripStatsHeaderBinding viewBinding;

    public TripStatsView(Context context) {
        super(context);
        initializeView();
        // The app locale is read once here, so the controller formats with it for the life of this
        // view.
        controller = new TripStatsController(this, LocaleFactory.provider(context).getAppLocale());
    }

    public TripStatsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
        controller = new TripStatsController(this, LocaleFactory.provider(context).getAppLocale());
    }

    private void hideDistance() {
        viewBinding.distanceSubLabel.setVisibility(GONE);
        viewBinding.distanceLayout.setVisibility(GONE);
    }

    private void hidePace() {
        viewBinding.paceLayout.setVisibility(GONE);
    }

    private void initializeView() {
        viewBinding =
           TripStatsHeaderBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    public void bindTrip(Trip trip) {
        controller.setTripAndPopulateViews(trip);
        // Runs after the controller has filled the fields, so for a non-distance activity the
        // distance and pace layouts end up hidden whatever text they hold; a null activity type
        // leaves them visible.
        if (trip.getActivityType() != null && !trip.getActivityType().getIsDistanceBased()){
            hideDistance();
            hidePace();
        }
    }

    public String getDistanceUnit() {
        return viewBinding.distanceSubLabel.getText().toString();
    }

    public String getDistanceValue() {
        return viewBinding.distance.getText().toString();
    }

    public String getPrimaryDisplayValue() {
        return viewBinding.pace.getText().toString();
    }

    public String getTimeText() {
        return viewBinding.time.getText().toString();
    }

    /**
     * Casts the layout params to LinearLayout.LayoutParams, so tripSummaryNoMapLayout must sit
     * inside a LinearLayout or a ClassCastException is thrown; the margin is in pixels.
     */
    public void setBottomMargin(int margin) {
        ((LinearLayout.LayoutParams) viewBinding.tripSummaryNoMapLayout.getLayoutParams()).bottomMargin = margin;
    }

    @Override
    public void setDistanceLabel(String distanceUnits) {
        viewBinding.distanceSubLabel.setText(distanceUnits);
    }

    @Override
    public void setDistanceValue(String distanceValue) {
        viewBinding.distance.setText(distanceValue);
    }

    @Override
    public void setPrimaryDisplayLabel(String primaryDisplayUnits) {
         viewBinding.paceSubLabel.setText(primaryDisplayUnits);
    }

    @Override
    public void setPrimaryDisplayValue(String primaryDisplayValue) {
        // An empty value hides the pace layout but is still stored, so getPrimaryDisplayValue then
        // returns an empty string; nothing in this class makes the layout visible again.
        if (primaryDisplayValue.isEmpty()) {
            hidePace();
        }
        viewBinding.pace.setText(primaryDisplayValue);
    }

    public void setTextLabelFontColors(int color) {
        viewBinding.paceSubLabel.setTextColor(color);
        viewBinding.pace.setTextColor(color);
        viewBinding.distanceSubLabel.setTextColor(color);
        viewBinding.distance.setTextColor(color);
        viewBinding.timeSubLabel.setTextColor(color);
        viewBinding.time.setTextColor(color);
    }

    public void setTextLabelTypeface() {
        Typeface semiBold = ResourcesCompat.getFont(viewBinding.paceSubLabel.getContext(), R.font.rk_font_semi_bold);
        Typeface bold = ResourcesCompat.getFont(viewBinding.paceSubLabel.getContext(), R.font.rk_font_bold);
        viewBinding.paceSubLabel.setTypeface(semiBold);
        viewBinding.pace.setTypeface(bold);
        viewBinding.distanceSubLabel.setTypeface(semiBold);
        viewBinding.distance.setTypeface(bold);
        viewBinding.timeSubLabel.setTypeface(semiBold);
        viewBinding.time.setTypeface(bold);

    }

    @Override
    public void setTimeLabel(String timeUnits) {
        viewBinding.timeSubLabel.setText(timeUnits);
    }

    @Override
    public void setTimeValue(String timeValue) {
        viewBinding.time.setText(timeValue);
    }

    public void setTopMargin(int margin) {
        ((LinearLayout.LayoutParams) viewBinding.tripSummaryNoMapLayout.getLayoutParams()).topMargin = margin;
    }

    public void setUnitFontSize(float size) {
        // Sizes are in scaled pixels, so the user's font scale setting multiplies them.
        viewBinding.paceSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        viewBinding.distanceSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        viewBinding.timeSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setValueFontSize(float size) {
        viewBinding.pace.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        viewBinding.distance.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        viewBinding.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void showShareStatsOnlyLayout() {
        // Sending the current time and primary text back through the setters runs the empty check
        // again, so a blank pace value also hides its layout.
        hideDistance();
        setTimeValue(getTimeText());
        setPrimaryDisplayValue(getPrimaryDisplayValue());
    }
}
