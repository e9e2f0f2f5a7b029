/*
 * Shows a side panel of live trip stats: current and average pace always, plus calories and heart
 * rate when enabled. Two flags hold the extra stats: showHideCalories sets the calories flag and
 * toggles that section at once, while updateStats sets the heart-rate flag from whether the stats
 * carry a reading. updateStats then sets the texts, gives each section a LinearLayout weight based
 * on both flags, and calls displayHeartRate and displayCalories. These set visibility and choose a
 * condensed layout when both extra stats are on, a stacked one otherwise.
 */
package com.ixmevel.callevel.trips.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.LiveTripStatsSideBinding;
import com.ixmevel.callevel.trips.model.LiveTripStats;
import com.ixmevel.callevel.trips.mvp.ILiveTrackingPauseState;

import java.util.Locale;

public class LiveTripStatsSideView extends RelativeLayout implements ILiveTrackingPauseState {
    /**
     * Inflated in init by both constructors; all other methods read child views through it.
     */
    private LiveTripStatsSideBinding binding;

    /**
     * Heart-rate flag; written only by updateStats from whether a reading is present, so it stays
     * false until the first update.
     */
    boolean shouldShowHRSection = false;
    /**
     * Calories flag; written only by showHideCalories, so each updateStats before its first call
     * gives calories weight 0 and hides the section.
     */
    boolean shouldShowCaloriesSection = false;

    public LiveTripStatsSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTripStatsSideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Replaces the view's params with full width, zero height and the given weight, dropping any
     * margins the old params had. In a vertical LinearLayout parent the zero height lets the
     * weight alone set the share, and weight 0 collapses the view; e.g. weights 2,2,1,1 give each
     * pace section 2/6, a third, and the two extra stats a sixth each.
     */
    private void adjustLayoutWeight(View view, int weight) {
        LinearLayout.LayoutParams caloriesSectionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                0);
        caloriesSectionLp.weight = weight;
        view.setLayoutParams(caloriesSectionLp);
    }

    /**
     * Used when heart rate shares the panel; the fresh params replace any rules left by
     * alignCaloriesVertical.
     */
    private void alignCaloriesCondensed() {
        //set condensed value font size
        binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_condensed_stat_font_size));

        //center the value
        RelativeLayout.LayoutParams caloriesLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        caloriesLayoutParams.addRule(CENTER_VERTICAL, 1);
        caloriesLayoutParams.addRule(CENTER_HORIZONTAL, 1);

        binding.caloriesTextView.setLayoutParams(caloriesLayoutParams);

        //move label to the right of the value, aligned to its bottom
        RelativeLayout.LayoutParams calorieslabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        calorieslabelParams.addRule(RIGHT_OF, R.id.calories_text_view);
        calorieslabelParams.addRule(ALIGN_BOTTOM, R.id.calories_text_view);
        calorieslabelParams.bottomMargin = (int) getResources().getDimension(R.dimen.live_trip_condensed_calories_bottomMargin);
        binding.caloriesLabel.setLayoutParams(calorieslabelParams);

        //set condensed label font size
        binding.caloriesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_condensed_font_size));
    }

    /**
     * Used when calories are the only extra stat: larger value font and the label centered below
     * the value at normal label size. Only the label's params are replaced, so the value keeps
     * whatever params it had before.
     */
    private void alignCaloriesVertical() {
        binding.caloriesTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_align_stat_font_size));

        RelativeLayout.LayoutParams CallabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );

        CallabelParams.addRule(CENTER_HORIZONTAL, 1);
        CallabelParams.addRule(BELOW, R.id.calories_text_view);

        binding.caloriesLabel.setLayoutParams(CallabelParams);
        binding.caloriesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_label_px));
    }

    /**
     * Heart-rate counterpart of alignCaloriesCondensed, which also anchors the heart icon above
     * the label and shrinks it to the condensed icon size. The icon's params are edited in place,
     * so its other rules stay.
     */
    private void alignHRCondensed() {
        //set condensed value font size
        binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_condensed_stat_font_size));

        //center the value
        RelativeLayout.LayoutParams heartrateLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        heartrateLayoutParams.addRule(CENTER_VERTICAL, 1);
        heartrateLayoutParams.addRule(CENTER_HORIZONTAL, 1);

        binding.heartrateTextView.setLayoutParams(heartrateLayoutParams);

        //move label to the right of the value, aligned to its bottom
        RelativeLayout.LayoutParams heartrLabelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );
        heartrLabelParams.addRule(RIGHT_OF, R.id.heartrate_text_view);
        heartrLabelParams.addRule(ALIGN_BOTTOM, R.id.heartrate_text_view);
        heartrLabelParams.bottomMargin = (int) getResources().getDimension(R.dimen.live_trip_condensed_bottom_margin_px);
        binding.heartrateLabel.setLayoutParams(heartrLabelParams);

        //set condensed label font size
        binding.heartrateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_condensed_font_size));

        RelativeLayout.LayoutParams rlp = ((RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams());
        rlp.addRule(ABOVE, R.id.heartrate_label);
        rlp.topMargin = (int) getResources().getDimension(R.dimen.live_trip_heartIcon_landscape_condensed_topMargin);
        rlp.height = (int) getResources().getDimension(R.dimen.live_trip_condensed_heartRateIcon_height_px);
        rlp.width = (int) getResources().getDimension(R.dimen.live_trip_condensed_heartRateIcon_width_px);
        binding.heartIcon.setLayoutParams(rlp);

    }

    /**
     * Stacked heart-rate layout: value centered with a spacing margin below it, label centered
     * under it, and the icon given the larger size. Removing ABOVE undoes the anchor that
     * alignHRCondensed adds.
     */
    private void alignHRVertical() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL, 1);
        int margin = (int) getContext().getResources().getDimension(R.dimen.live_trip_stat_value_spacing);
        lp.bottomMargin = margin;
        binding.heartrateTextView.setLayoutParams(lp);

        binding.heartrateTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_align_stat_font_size));

        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT
        );

        labelParams.addRule(CENTER_HORIZONTAL, 1);
        labelParams.addRule(BELOW, R.id.heartrate_text_view);
        binding.heartrateLabel.setLayoutParams(labelParams);

        binding.heartrateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_label_px));

        RelativeLayout.LayoutParams rlp = ((RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams());
        rlp.removeRule(ABOVE);
        rlp.topMargin = (int) getResources().getDimension(R.dimen.live_trip_heartIcon_landscape_portrait_topMargin);
        rlp.height = (int) getResources().getDimension(R.dimen.live_trip_heartRateIconLayoutParams_height_px);
        rlp.width = (int) getResources().getDimension(R.dimen.live_trip_heartRateIconLayoutParams_width_px);
        binding.heartIcon.setLayoutParams(rlp);
    }

    /**
     * Visibility changes only when it differs from the wanted one, and hiding also resets the
     * section's weight to 0. The alignment step runs on every call, whether the section is shown
     * or not, so the right layout is in place when it appears.
     */
    private void displayCalories(boolean show, boolean hasHeartRate) {
        if (show && binding.caloriesSection.getVisibility() != View.VISIBLE) {
            binding.caloriesSection.setVisibility(View.VISIBLE);
        } else if (!show && binding.caloriesSection.getVisibility() == View.VISIBLE) {
            binding.caloriesSection.setVisibility(View.GONE);
            adjustLayoutWeight(binding.caloriesSection, 0);
        }

        if (hasHeartRate) { //condensed layout when heart rate is shown too
            alignCaloriesCondensed();
        } else {
            alignCaloriesVertical();
        }
    }

    /**
     * The average-pace bottom border is shown and hidden together with the heart-rate section, so
     * it is visible exactly when that section is; each change is made only when visibility
     * differs. As in displayCalories, the alignment is chosen on every call.
     */
    private void displayHeartRate(boolean show, boolean hasCal) {
        if (show && binding.heartRateSection.getVisibility() != VISIBLE) {
            binding.heartRateSection.setVisibility(VISIBLE);
        } else if (!show && binding.heartRateSection.getVisibility() == VISIBLE) {
            binding.heartRateSection.setVisibility(GONE);
        }

        if (show && binding.averagePaceBottomBorder.getVisibility() != VISIBLE) {
            binding.averagePaceBottomBorder.setVisibility(VISIBLE);
        } else if (!show && binding.averagePaceBottomBorder.getVisibility() == VISIBLE) {
            binding.averagePaceBottomBorder.setVisibility(GONE);
        }

        if (hasCal) { //condensed layout when calories are shown too
            alignHRCondensed();
        } else {
            alignHRVertical();
        }
    }

    private void init(Context context) {
        binding = LiveTripStatsSideBinding.inflate(LayoutInflater.from(context), this, true);

        //only US
        if (Locale.US.toString().equals(LocaleFactory.provider(context).getSystemLocale().toString())) {
            // Reached only when the system locale's string equals that of Locale.US (en_US); any
            // other, such as es_US, hides the bpm label. No other method here changes its
            // visibility.
            binding.heartrateLabel.setVisibility(VISIBLE);
        } else {
            binding.heartrateLabel.setVisibility(GONE);
        }
    }

    @Override
    public void displayPauseState(long resumeOpacityDelay) {
    }

    @Override
    public void displayResumeState(long pauseButtonCountdown) {
    }

    private int count = 0;

    /**
     * Stores the flag first so later updateStats calls keep it, then toggles the section at once
     * only if its visibility disagrees: showing acts only from GONE and hiding only from VISIBLE,
     * so an INVISIBLE section is left as it is. Section weights are recomputed only in
     * updateStats.
     */
    public void showHideCalories(boolean show) {
        shouldShowCaloriesSection = show;

        if (show) {
            if (binding.caloriesSection.getVisibility() == GONE) {
                displayCalories(true, shouldShowHRSection);
            }
        } else {
            if (binding.caloriesSection.getVisibility() == View.VISIBLE) {
                displayCalories(false, shouldShowHRSection);
            }
        }

    }

    public void updateStats(LiveTripStats liveTripStats) {
        binding.currentPaceTextView.setText(liveTripStats.getCurrentPace());
        String label = liveTripStats.getCurrentLabel();
        binding.currentPaceLabel.setText(label);

        // Labels longer than 22 characters, e.g. 23, get the condensed font size; those up to 22
        // get the normal label size, so the size is set again on every update.
        if (label.length() > 22) {
            binding.currentPaceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_condensed_font_size));
        } else {
            binding.currentPaceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.live_trip_label_px));
        }

        binding.averagePaceTextView.setText(liveTripStats.getAvgPace());
        binding.averagePaceLabel.setText(liveTripStats.getAvgLabel());

        binding.caloriesTextView.setText(liveTripStats.getCalories());

        // The number is written only when a reading is present; without one the flag is cleared
        // and the old number stays in the hidden text view.
        if (liveTripStats.getHeartrate().isPresent()) {
            shouldShowHRSection = true;
            binding.heartrateTextView.setText(String.format("%d", liveTripStats.getHeartrate().get()));
        } else {
            shouldShowHRSection = false;
        }

        // All four stats use weights 2,2,1,1, so each pace gets a third and each extra stat a
        // sixth. With three stats the three get 1 and the missing one 0, a third each. With two
        // stats the pace sections get 1 each, a half each.
        if (shouldShowCaloriesSection && shouldShowHRSection) { // show all four stats
            adjustLayoutWeight(binding.averagePaceSection, 2);
            adjustLayoutWeight(binding.currentPaceSection, 2);
            adjustLayoutWeight(binding.heartRateSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 1);

        } else if (shouldShowCaloriesSection) { //show three stats (hide hr section)
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 0);

        } else if (shouldShowHRSection) { // show three stats (hide cal section)
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 0);

        } else { //show two stats
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 0);
            adjustLayoutWeight(binding.caloriesSection, 0);
        }

        // Each display method gets the other flag to choose between condensed and stacked
        // alignment; the two calls touch different views.
        displayHeartRate(shouldShowHRSection, shouldShowCaloriesSection);
        displayCalories(shouldShowCaloriesSection, shouldShowHRSection);
    }
}
