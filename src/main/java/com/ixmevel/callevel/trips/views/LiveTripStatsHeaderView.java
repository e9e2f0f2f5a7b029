/*
 * Shows a live trip header with elapsed time always and, on request, calories and heart rate in a
 * right-hand section. A UiState value kept in currentState records which of the extra stats are
 * on. showHideCalories changes the calories part from outside. updateStats fills in values and
 * turns heart rate on or off by whether the stats carry a reading. Both then call updateUiState,
 * which turns the state into visibility, layout params and text sizes on the inflated binding
 * views, reapplying them in full on every call.
 */
package com.ixmevel.callevel.trips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.LiveTripStatsHeaderBinding;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.mvp.ILiveTrackingPauseState;

import java.util.Locale;

public class LiveTripStatsHeaderView extends RelativeLayout implements ILiveTrackingPauseState {
    /**
     * Inflated in init and attached to this view; every other method reads its child views through
     * it, so init must run first, which both constructors do.
     */
    private LiveTripStatsHeaderBinding binding;

    /**
     * Which extra stats are on; starts as TIME in init and is only replaced by results of the
     * enum's show/hide transitions.
     */
    private UiState currentState;

    public LiveTripStatsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTripStatsHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }

    private void hideCalories() {
        binding.caloriesSection.setVisibility(GONE);
    }

    private void hideHeartrate() {
        binding.heartRateSection.setVisibility(GONE);
    }

    /**
     * Hides the right-hand container and the top separator together, for the time-only state.
     */
    private void hideRightSection() {
        binding.rightHeaderContainer.setVisibility(GONE);
        binding.topSeparatorView.setVisibility(GONE);
    }

    private void hideRightSideSeparator() {
        binding.heartRateSeparator.setVisibility(GONE);
    }

    private void init(Context context) {
        binding = LiveTripStatsHeaderBinding.inflate(LayoutInflater.from(context), this, true);

        binding.timeLabel.setText(R.string.global_tripTimeLabel);
        binding.caloriesLabel.setText(R.string.global_tripCaloriesShortened);
        binding.heartrateLabel.setText(R.string.trip_bpm);

        this.currentState = UiState.TIME;

        //only US
        if (Locale.US.toString().equals(LocaleFactory.provider(context).getSystemLocale().toString())) {
            // Reached only when the system locale's string equals that of Locale.US (en_US);
            // others such as es_US or en_GB take the else branch and hide the bpm label. No other
            // method in this class changes this label's visibility, so the choice lasts for the
            // view's life.
            binding.heartrateLabel.setVisibility(VISIBLE);
        } else {
            binding.heartrateLabel.setVisibility(GONE);
        }

        // With state TIME this hides calories, heart rate and the right section until a caller
        // turns them on.
        updateUiState(currentState);
    }

    /**
     * Rebuilds the calories value and label params from scratch each call, so rules from the other
     * branch never carry over. isPortrait is true when calories are the only extra stat (label
     * stacked under the value) and false when heart rate is shown too (label beside the value).
     */
    private void showCalories(boolean isPortrait) {
        binding.caloriesSection.setVisibility(View.VISIBLE);

        if (isPortrait) { // add vertical view for two stats

            RelativeLayout.LayoutParams caloriesLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            caloriesLayoutParams.addRule(CENTER_HORIZONTAL, 1);
            binding.caloriesTextView.setLayoutParams(caloriesLayoutParams);

            RelativeLayout.LayoutParams calCondensedLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            calCondensedLabelParams.addRule(CENTER_HORIZONTAL, 1);
            calCondensedLabelParams.addRule(BELOW, R.id.calories_text_view);
            calCondensedLabelParams.topMargin = (int) getResources().getDimension(R.dimen.live_trip_stat_value_spacing);
            binding.caloriesLabel.setLayoutParams(calCondensedLabelParams);

            // The full calories word is used when the label has its own line; the landscape branch
            // switches back to the shortened text used beside the value.
            binding.caloriesLabel.setText(getResources().getString(R.string.global_calories));
        } else { //add horizontal view when all stats are shown
            RelativeLayout.LayoutParams caloriesLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.caloriesTextView.setLayoutParams(caloriesLayoutParams);

            RelativeLayout.LayoutParams calCondensedLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            calCondensedLabelParams.addRule(RIGHT_OF, R.id.calories_text_view);
            calCondensedLabelParams.addRule(CENTER_VERTICAL, 1);
            calCondensedLabelParams.leftMargin = (int) getResources().getDimension(R.dimen.live_trip_landscape_left_margin_px);
            binding.caloriesLabel.setLayoutParams(calCondensedLabelParams);

            binding.caloriesLabel.setText(getResources().getString(R.string.global_tripCaloriesShortened));
        }
    }

    /**
     * Same pattern as showCalories for heart rate, except that the heart icon's existing params
     * are edited in place, so rules it got at inflation stay.
     */
    private void showHeartrate(boolean isPortrait) {
        binding.heartRateSection.setVisibility(View.VISIBLE);

        if (isPortrait) { //align heart rate vertically with other stats
            RelativeLayout.LayoutParams heartrateLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.heartrateTextView.setLayoutParams(heartrateLayoutParams);

            RelativeLayout.LayoutParams heartrLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            heartrLabelParams.addRule(CENTER_HORIZONTAL, 1);
            heartrLabelParams.addRule(BELOW, R.id.heartrate_text_view);
            heartrLabelParams.topMargin = (int) getResources().getDimension(R.dimen.live_trip_stat_value_spacing);
            binding.heartrateLabel.setLayoutParams(heartrLabelParams);

            // In the stacked layout the icon is no longer anchored above the label and gets a
            // fixed 40-pixel top margin; the other branch adds the ABOVE anchor back and sets the
            // margin to 0, so each branch undoes the other.
            RelativeLayout.LayoutParams iconparams = ((RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams());
            iconparams.removeRule(RelativeLayout.ABOVE);
            iconparams.topMargin = 40;
            binding.heartIcon.setLayoutParams(iconparams);
        } else {
            RelativeLayout.LayoutParams heartrateLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            binding.heartrateTextView.setLayoutParams(heartrateLayoutParams);

            RelativeLayout.LayoutParams heartrLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT
            );
            heartrLabelParams.addRule(RIGHT_OF, R.id.heartrate_text_view);
            // Label sits right of the value with its bottom edge lifted 15 pixels above the
            // value's bottom.
            heartrLabelParams.addRule(ALIGN_BOTTOM, R.id.heartrate_text_view);
            heartrLabelParams.bottomMargin = 15;
            binding.heartrateLabel.setLayoutParams(heartrLabelParams);

            RelativeLayout.LayoutParams iconparams = ((RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams());
            iconparams.addRule(ABOVE, R.id.heartrate_label);
            iconparams.topMargin = 0;
            binding.heartIcon.setLayoutParams(iconparams);
        }
    }

    private void showRightSection() {
        binding.rightHeaderContainer.setVisibility(View.VISIBLE);

        // center the top separator instead of aligning it to the right
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.topSeparatorView.getLayoutParams();
        // Passing 0 as the anchor clears ALIGN_PARENT_RIGHT, so the separator is then placed by
        // CENTER_HORIZONTAL alone.
        layoutParams.addRule(ALIGN_PARENT_RIGHT, 0);
        layoutParams.addRule(CENTER_HORIZONTAL);
        binding.topSeparatorView.setLayoutParams(layoutParams);

        binding.topSeparatorView.setVisibility(View.VISIBLE);
    }

    private void showRightSideSeparator() {
        binding.heartRateSeparator.setVisibility(VISIBLE);
    }

    @Override
    public void displayPauseState(long resumeOpacityDelay) {
    }

    @Override
    public void displayResumeState(long pauseButtonCountdown) {
    }

    /**
     * Changes only the calories part of the state and keeps heart rate as it is, e.g. TIME_HRT
     * with show true becomes TIME_CAL_HRT. Repeating a call leaves the state as it was but still
     * reapplies the layout.
     */
    public void showHideCalories(boolean show) {
        if (show) {
            currentState = currentState.showCalories();
        } else {
            currentState = currentState.hideCalories();
        }
        updateUiState(currentState);
    }

    /**
     * Heart-rate presence sets the heart-rate part of the state on every call, so a reading that
     * disappears moves TIME_CAL_HRT back to TIME_CAL in the same update.
     */
    public void updateStats(LiveTripStats liveTripStats) {
        binding.timeTextView.setText(liveTripStats.getTimeElapsed());
        binding.caloriesTextView.setText(liveTripStats.getCalories());

        // Strictly above 3600 seconds, so from 3601 on, the time text gets the live_trip_time_px
        // size; at exactly 3600 it keeps its size. Nothing in this class sets the size back.
        if (liveTripStats.getTimeElapsedInSeconds() > 3600) {
            binding.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_time_px));
        }

        if (liveTripStats.getHeartrate().isPresent()) {
            // The number is only written when a reading is present, so the hidden text view keeps
            // the last value.
            binding.heartrateTextView.setText(String.format("%d", liveTripStats.getHeartrate().get()));
            currentState = currentState.showHeartrate();
        } else {
            currentState = currentState.hideHeartrate();
        }
        updateUiState(currentState);
    }

    /**
     * Exactly one branch runs, since each test matches a single enum constant. The flag passed to
     * showCalories and showHeartrate is true when one extra stat has the right section to itself
     * (stacked label, no separator) and false when both share it (labels beside values, separator
     * between them). Each visible stat then gets the text size picked for that case.
     */
    public void updateUiState(UiState uiState) {
        if (uiState.isShowOnlyTime()) {
            hideHeartrate();
            hideCalories();
            hideRightSection();
        } else if (uiState.isShowTimeAndCal()) {
            showCalories(true);
            hideHeartrate();
            showRightSection();
            hideRightSideSeparator();
            binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_calories_px));
        } else if (uiState.isShowTimeAndHrt()) {
            showHeartrate(true);
            hideCalories();
            showRightSection();
            hideRightSideSeparator();
            binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_heartRate_px));
        } else if (uiState.isShowTimeCalAndHrt()) {
            showCalories(false);
            showHeartrate(false);
            showRightSection();
            showRightSideSeparator();
            binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_show_all_stats_px));
            binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_show_all_stats_px));
        }
    }

    /**
     * Two separate flags, calories and heart rate, held as four constants, with TIME meaning
     * neither. Each show/hide method changes only its own flag and returns this when that flag
     * already has the wanted value, so calls can repeat and be chained in any order;
     * TIME.showCalories().showHeartrate() and TIME.showHeartrate().showCalories() both give
     * TIME_CAL_HRT.
     */
    public enum UiState {
        TIME,
        TIME_CAL,
        TIME_HRT,
        TIME_CAL_HRT;

        public UiState showHeartrate() {
            if (this == TIME) {
                return TIME_HRT;
            } else if (this == TIME_CAL) {
                return TIME_CAL_HRT;
            } else {
                return this;
            }
        }

        public UiState hideHeartrate() {
            if (this == TIME_HRT) {
                return TIME;
            } else if (this == TIME_CAL_HRT) {
                return TIME_CAL;
            } else {
                return this;
            }
        }

        public UiState showCalories() {
            if (this == TIME) {
                return TIME_CAL;
            } else if (this == TIME_HRT) {
                return TIME_CAL_HRT;
            } else {
                return this;
            }
        }

        public UiState hideCalories() {
            if (this == TIME_CAL) {
                return TIME;
            } else if (this == TIME_CAL_HRT) {
                return TIME_HRT;
            } else {
                return this;
            }
        }

        public boolean isShowOnlyTime() {
            return this == TIME;
        }

        public boolean isShowTimeAndCal() {
            return this == TIME_CAL;
        }

        public boolean isShowTimeAndHrt() {
            return this == TIME_HRT;
        }

        public boolean isShowTimeCalAndHrt() {
            return this == TIME_CAL_HRT;
        }
    }
}
