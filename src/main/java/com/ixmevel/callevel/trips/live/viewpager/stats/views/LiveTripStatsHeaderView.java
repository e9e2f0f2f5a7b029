/*
 * Header that shows elapsed time and, depending on state, calories and heart rate in a right-hand
 * section. The current UiState combines two independent flags, one for calories and one for heart
 * rate. Each public update changes the state and then calls updateUiState, which reapplies
 * visibility, layout rules and text sizes for the whole header. With one extra stat, that stat is
 * stacked with its label below the value. With both, each is laid out horizontally with its label
 * to the right, and a separator between them.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.LiveTripStatsHeaderBinding;
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats;
import com.ixmevel.callevel.ui.R;

import java.util.Locale;

public class LiveTripStatsHeaderView extends RelativeLayout {

    /**
     * Set in init before any other method can run, so the other methods use it without a null
     * check.
     */
    private LiveTripStatsHeaderBinding binding;
    /**
     * Starts at TIME and changes only through the UiState transition methods, which keeps the
     * calories and heart rate flags independent.
     */
    private UiState currentState;

    public LiveTripStatsHeaderView(Context context) {
        super(context);
        init(context);
    }

    public LiveTripStatsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTripStatsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void hideCalories() {
        this.binding.caloriesSection.setVisibility(GONE);
    }

    private void hideHeartrate() {
        this.binding.heartRateSection.setVisibility(GONE);
    }

    private void hideRightSection() {
        this.binding.rightHeaderContainer.setVisibility(GONE);
        this.binding.topSeparatorView.setVisibility(GONE);
    }

    private void hideRightSideSeparator() {
        this.binding.heartRateSeparator.setVisibility(GONE);
    }

    /**
     * Inflates the layout attached to this view, sets fixed label texts, chooses whether the heart
     * rate unit label is visible, then applies the TIME state, which hides everything but time.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.binding = LiveTripStatsHeaderBinding.inflate(inflater, this, true);
        binding.timeLabel.setText(R.string.global_tripTimeLabel);
        binding.caloriesLabel.setText(com.ixmevel.callevel.trips.R.string.global_tripCaloriesShortened);
        binding.heartrateLabel.setText(com.ixmevel.callevel.trips.R.string.trip_bpm);
        this.currentState = UiState.TIME;
        // The heart rate unit label is only shown for the US system locale
        Locale RELEASE_LOCALE = LocaleFactory.provider(context).getSystemLocale();
        // Compares the full locale strings, so en_GB or a US locale with an extra variant counts
        // as non-US.
        if (Locale.US.toString().equals(RELEASE_LOCALE.toString())) {
            binding.heartrateLabel.setVisibility(VISIBLE);
        } else {
            binding.heartrateLabel.setVisibility(GONE);
        }
        this.updateUiState(this.currentState);
    }

    /**
     * Builds new layout params on each call, so rules from the other orientation never linger.
     * Vertical centres the value and puts the full-word label below it. Horizontal puts the
     * shortened label to the right of the value, centred vertically.
     */
    private void showCalories(final boolean vertical) {
        this.binding.caloriesSection.setVisibility(VISIBLE);
        if (vertical) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            binding.caloriesTextView.setLayoutParams(params);

            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params2.addRule(RelativeLayout.BELOW, com.ixmevel.callevel.pro.R.id.calories_text_view);
            params2.topMargin = (int)getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_stat_value_spacing);
            binding.caloriesLabel.setLayoutParams(params2);
            binding.caloriesLabel.setText(getResources().getString(com.ixmevel.callevel.trips.R.string.global_calories));
        } else {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            binding.caloriesTextView.setLayoutParams(params);

            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params2.addRule(RelativeLayout.RIGHT_OF, com.ixmevel.callevel.pro.R.id.calories_text_view);
            params2.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            params2.leftMargin = (int)getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_landscape_left_margin_px);
            binding.caloriesLabel.setLayoutParams(params2);
            binding.caloriesLabel.setText(getResources().getString(com.ixmevel.callevel.trips.R.string.global_tripCaloriesShortened));
        }
    }

    /**
     * The value and label get new params, but the heart icon reuses its existing params, so each
     * branch has to add or remove the ABOVE rule itself.
     */
    private void showHeartrate(final boolean vertical) {
        this.binding.heartRateSection.setVisibility(VISIBLE);
        if (vertical) {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            binding.heartrateTextView.setLayoutParams(params);

            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            params2.addRule(RelativeLayout.BELOW, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
            params2.topMargin = (int)getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_stat_value_spacing);
            binding.heartrateLabel.setLayoutParams(params2);

            final RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)binding.heartIcon.getLayoutParams();
            // Removes the rule the horizontal branch adds; without this the icon would stay pinned
            // above the label after a switch back to vertical. The margins set in this method are
            // raw pixel values, not dimension resources.
            iconParams.removeRule(RelativeLayout.ABOVE);
            iconParams.topMargin = 40;
            iconParams.width = iconParams.height = getResources().getDimensionPixelSize(com.ixmevel.callevel.trips.R.dimen.DP_24);
            binding.heartIcon.setLayoutParams(iconParams);
        } else {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            binding.heartrateTextView.setLayoutParams(params);

            final RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            params2.addRule(RelativeLayout.RIGHT_OF, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
            params2.addRule(RelativeLayout.ALIGN_BOTTOM, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
            params2.bottomMargin = 15;
            binding.heartrateLabel.setLayoutParams(params2);

            final RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams)binding.heartIcon.getLayoutParams();
            iconParams.addRule(RelativeLayout.ABOVE, com.ixmevel.callevel.pro.R.id.heartrate_label);
            // Resets the top margin set by the vertical branch, and the icon takes the smaller
            // size used when calories are shown beside it.
            iconParams.topMargin = 0;
            iconParams.width = iconParams.height = getResources().getDimensionPixelSize(com.ixmevel.callevel.trips.R.dimen.DP_16);
            binding.heartIcon.setLayoutParams(iconParams);
        }
    }

    /**
     * Moves the separator from the right edge to the horizontal centre; passing 0 for
     * ALIGN_PARENT_RIGHT clears that rule.
     */
    private void showRightSection() {
        this.binding.rightHeaderContainer.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)this.binding.topSeparatorView.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.binding.topSeparatorView.setLayoutParams(params);
        this.binding.topSeparatorView.setVisibility(VISIBLE);
    }

    private void showRightSideSeparator() {
        this.binding.heartRateSeparator.setVisibility(VISIBLE);
    }

    /**
     * Changes only the calories flag, keeps the current heart rate flag, then redraws.
     */
    public void showHideCalories(final boolean showCalories) {
        if (showCalories) {
            this.currentState = this.currentState.showCalories();
        } else {
            this.currentState = this.currentState.hideCalories();
        }
        this.updateUiState(this.currentState);
    }

    /**
     * Runs on every stats tick. Heart rate presence is checked each time, so the heart rate
     * section appears and disappears with the reading.
     */
    public void updateStats(final LiveTripStats stats) {
        binding.timeTextView.setText(stats.getTimeElapsed());
        binding.caloriesTextView.setText(stats.getCalories());
        // Only above 3600 seconds does the time text switch to the live_trip_time_px size. Nothing
        // here sets it back, so it keeps that size even if a later snapshot is shorter.
        if (stats.getTimeElapsedInSeconds() > 3600) {
            binding.timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_time_px));
        }
        if (stats.getHeartrate().isPresent()) {
            binding.heartrateTextView.setText(String.format("%d", stats.getHeartrate().get()));
            this.currentState = this.currentState.showHeartrate();
        } else {
            this.currentState = this.currentState.hideHeartrate();
        }
        this.updateUiState(this.currentState);
    }

    /**
     * Lays out the whole header for a state. Every branch sets the visibility of both stat
     * sections, so the result does not depend on the previous state. Example: TIME_HRT shows heart
     * rate stacked, hides calories and the inner separator, and shows the right section.
     */
    public void updateUiState(final UiState state) {
        if (state.isShowOnlyTime()) {
            hideHeartrate();
            hideCalories();
            hideRightSection();
        } else if (state.isShowTimeAndCal()) {
            showCalories(true);
            hideHeartrate();
            showRightSection();
            hideRightSideSeparator();
            // Text sizes are set for each state because the layout with all three stats uses a
            // separate shared size.
            binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_calories_px));
        } else if (state.isShowTimeAndHrt()) {
            showHeartrate(true);
            hideCalories();
            showRightSection();
            hideRightSideSeparator();
            binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_heartRate_px));
        } else if (state.isShowTimeCalAndHrt()) {
            showCalories(false);
            showHeartrate(false);
            showRightSection();
            showRightSideSeparator();
            binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_show_all_stats_px));
            binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(com.ixmevel.callevel.trips.R.dimen.live_trip_show_all_stats_px));
        }
    }

    /**
     * Four states for the two flags, calories shown and heart rate shown. A transition that
     * changes nothing returns the same state, so repeating a show or hide does no harm.
     */
    public enum UiState {
        TIME,
        TIME_CAL,
        TIME_HRT,
        TIME_CAL_HRT;

        /**
         * Clears the calories flag: TIME_CAL becomes TIME and TIME_CAL_HRT becomes TIME_HRT; TIME
         * and TIME_HRT are returned unchanged.
         */
        public UiState hideCalories() {
            UiState retVal = this;
            if (this == TIME_CAL) {
                retVal = TIME;
            } else if (this == TIME_CAL_HRT) {
                retVal = TIME_HRT;
            }
            return retVal;
        }

        /**
         * Clears the heart rate flag: TIME_HRT becomes TIME and TIME_CAL_HRT becomes TIME_CAL;
         * TIME and TIME_CAL are returned unchanged.
         */
        public UiState hideHeartrate() {
            UiState retVal = this;
            if (this == TIME_HRT) {
                retVal = TIME;
            } else if (this == TIME_CAL_HRT) {
                retVal = TIME_CAL;
            }
            return retVal;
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

        /**
         * Sets the calories flag: TIME becomes TIME_CAL and TIME_HRT becomes TIME_CAL_HRT; states
         * that already show calories are returned unchanged.
         */
        public UiState showCalories() {
            UiState retVal = this;
            if (this == TIME) {
                retVal = TIME_CAL;
            } else if (this == TIME_HRT) {
                retVal = TIME_CAL_HRT;
            }
            return retVal;
        }

        /**
         * Sets the heart rate flag: TIME becomes TIME_HRT and TIME_CAL becomes TIME_CAL_HRT;
         * states that already show heart rate are returned unchanged.
         */
        public UiState showHeartrate() {
            UiState retVal = this;
            if (this == TIME) {
                retVal = TIME_HRT;
            } else if (this == TIME_CAL) {
                retVal = TIME_CAL_HRT;
            }
            return retVal;
        }
    }
}
