/*
 * Shows live trip stats in a side panel with current and average pace always present, plus
 * heart-rate and calories sections that appear or hide as data and settings change.
 * showHideCalories records whether calories are wanted and updateStats records whether a
 * heart-rate reading is present. Each updateStats call writes the texts, shares the panel height
 * between sections by weight, then shows or hides the two optional sections. When both optional
 * sections are visible, each uses a condensed layout with the label beside the value; when only
 * one is visible, it uses a vertical layout with the label below the value.
 */
package com.ixmevel.callevel.trips.live.viewpager.stats.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.pro.databinding.LiveTripStatsSideBinding;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.live.viewpager.stats.LiveTripStats;

import java.util.Locale;

public class LiveTripStatsSideView extends RelativeLayout {

    /**
     * Created in init, which every constructor calls, so it is set before any public method can
     * run; every other method reaches its child views through it.
     */
    private LiveTripStatsSideBinding binding;
    /**
     * Written only by updateStats from whether the stats carry a heart rate; showHideCalories
     * reads it to choose the calories layout before the next update.
     */
    boolean shouldShowHRSection = false;
    /**
     * Written only by showHideCalories; updateStats reads it to pick section weights and layouts.
     */
    boolean shouldShowCaloriesSection = false;
    private int count = 0;

    public LiveTripStatsSideView(Context context) {
        super(context);
        init(context);
    }

    public LiveTripStatsSideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveTripStatsSideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Replaces the view's layout params with full width, zero height and the given weight, so the
     * parent LinearLayout splits its height by weight, and weight 0 gives the section no share.
     * Any margins on the old params are dropped.
     */
    private void adjustLayoutWeight(View view, int weight) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0
        );

        params.weight = weight;
        view.setLayoutParams(params);
    }

    /**
     * Condensed calories layout, used when the heart-rate section is also showing: the value is
     * centred in its section and the smaller label sits to its right, bottom-aligned and lifted by
     * a bottom margin.
     */
    private void alignCaloriesCondensed() {
        binding.caloriesTextView.setTextSize(
                getResources().getDimension(R.dimen.live_trip_condensed_stat_font_size)
        );
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        binding.caloriesTextView.setLayoutParams(layoutParams);

        LayoutParams calLabelLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        calLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, com.ixmevel.callevel.pro.R.id.calories_text_view);
        calLabelLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.ixmevel.callevel.pro.R.id.calories_text_view);
        calLabelLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.live_trip_condensed_calories_bottomMargin);
        binding.caloriesLabel.setLayoutParams(calLabelLayoutParams);
        binding.caloriesLabel.setTextSize(
                getResources().getDimension(R.dimen.live_trip_condensed_font_size)
        );
    }

    /**
     * Only the value's text size changes here and its position rules stay as they are; the label
     * is centred below the value at the regular label size.
     */
    private void alignCaloriesVertical() {
        binding.caloriesTextView.setTextSize(
                getResources().getDimension(R.dimen.live_trip_align_stat_font_size)
        );
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.BELOW, com.ixmevel.callevel.pro.R.id.calories_text_view);
        binding.caloriesLabel.setLayoutParams(layoutParams);
        binding.caloriesLabel.setTextSize(getResources().getDimension(R.dimen.live_trip_label_px));
    }

    /**
     * Condensed heart-rate layout, matching alignCaloriesCondensed, which also resizes the heart
     * icon to 16dp and places it above the label.
     */
    private void alignHRCondensed() {
        binding.heartrateTextView.setTextSize(
                getResources().getDimension(R.dimen.live_trip_condensed_stat_font_size)
        );
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        binding.heartrateTextView.setLayoutParams(layoutParams);

        LayoutParams hrLabelLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        hrLabelLayoutParams.addRule(RelativeLayout.RIGHT_OF, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
        hrLabelLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
        hrLabelLayoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.live_trip_condensed_bottom_margin_px);
        binding.heartrateLabel.setLayoutParams(hrLabelLayoutParams);
        binding.heartrateLabel.setTextSize(
                getResources().getDimension(R.dimen.live_trip_condensed_font_size)
        );

        int heartIconSize = getResources().getDimensionPixelSize(R.dimen.DP_16);
        // The icon's existing params are edited rather than replaced, so its other XML rules are
        // kept; the cast needs the icon's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams heartIconParams = (RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams();
        heartIconParams.addRule(RelativeLayout.ABOVE, com.ixmevel.callevel.pro.R.id.heartrate_label);
        heartIconParams.topMargin = (int) getResources().getDimension(R.dimen.live_trip_heartIcon_landscape_condensed_topMargin);
        heartIconParams.height = heartIconSize;
        heartIconParams.width = heartIconSize;
        binding.heartIcon.setLayoutParams(heartIconParams);
    }

    private void alignHRVertical() {
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.live_trip_stat_value_spacing);
        binding.heartrateTextView.setLayoutParams(layoutParams);
        binding.heartrateTextView.setTextSize(
                getResources().getDimension(R.dimen.live_trip_align_stat_font_size)
        );
        LayoutParams hrLabelLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        hrLabelLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        hrLabelLayoutParams.addRule(RelativeLayout.BELOW, com.ixmevel.callevel.pro.R.id.heartrate_text_view);
        binding.heartrateLabel.setLayoutParams(hrLabelLayoutParams);
        binding.heartrateLabel.setTextSize(getResources().getDimension(R.dimen.live_trip_label_px));

        int heartIconSize = getResources().getDimensionPixelSize(R.dimen.DP_16);
        RelativeLayout.LayoutParams heartIconParams = (RelativeLayout.LayoutParams) binding.heartIcon.getLayoutParams();
        // Removes the ABOVE rule that alignHRCondensed may have added, so the icon goes back to
        // its XML placement.
        heartIconParams.removeRule(RelativeLayout.ABOVE);
        heartIconParams.topMargin = (int) getResources().getDimension(R.dimen.live_trip_heartIcon_landscape_portrait_topMargin);
        heartIconParams.height = heartIconSize;
        heartIconParams.width = heartIconSize;
        binding.heartIcon.setLayoutParams(heartIconParams);
    }

    /**
     * Changes visibility only when it differs from the wanted state; hiding also zeroes the
     * section weight. The layout is reapplied on every call, condensed when heart rate is visible
     * and vertical otherwise.
     */
    private void displayCalories(boolean show, boolean isHrSectionVisible) {
        if (show && binding.caloriesSection.getVisibility() != View.VISIBLE) {
            binding.caloriesSection.setVisibility(View.VISIBLE);
        } else if (!show && binding.caloriesSection.getVisibility() == View.VISIBLE) {
            binding.caloriesSection.setVisibility(View.GONE);
            adjustLayoutWeight(binding.caloriesSection, 0);
        }

        if (isHrSectionVisible) {
            alignCaloriesCondensed();
        } else {
            alignCaloriesVertical();
        }
    }

    /**
     * The bottom border of the average-pace section follows the heart-rate section's visibility,
     * so the divider shows only when heart rate is shown below it. The layout is condensed when
     * calories are shown and vertical otherwise.
     */
    private void displayHeartRate(boolean show, boolean shouldShowCaloriesSection) {
        if (show && binding.heartRateSection.getVisibility() != View.VISIBLE) {
            binding.heartRateSection.setVisibility(View.VISIBLE);
        } else if (!show && binding.heartRateSection.getVisibility() == View.VISIBLE) {
            binding.heartRateSection.setVisibility(View.GONE);
        }

        if (show && binding.averagePaceBottomBorder.getVisibility() != View.VISIBLE) {
            binding.averagePaceBottomBorder.setVisibility(View.VISIBLE);
        } else if (!show && binding.averagePaceBottomBorder.getVisibility() == View.VISIBLE) {
            binding.averagePaceBottomBorder.setVisibility(View.GONE);
        }

        if (shouldShowCaloriesSection) {
            alignHRCondensed();
        } else {
            alignHRVertical();
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout.
        binding = LiveTripStatsSideBinding.inflate(inflater, this, true);
        // The heart-rate label stays visible only when the system locale string equals Locale.US's
        // "en_US"; for example, "en_GB" or "de_DE" hides it.
        if (!Locale.US.toString().equals(LocaleFactory.provider(context).getSystemLocale().toString())) {
            binding.heartrateLabel.setVisibility(View.GONE);
        } else {
            binding.heartrateLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts only on a real change from GONE or to hidden, using the heart-rate flag from the last
     * updateStats. Weights are recomputed only in updateStats, so the section's new share of
     * height applies from the next stats update.
     */
    public void showHideCalories(boolean showCalories) {
        shouldShowCaloriesSection = showCalories;

        if (showCalories) {
            if (binding.caloriesSection.getVisibility() == View.GONE) {
                displayCalories(true, shouldShowHRSection);
            }
        } else {
            if (binding.caloriesSection.getVisibility() == View.VISIBLE) {
                displayCalories(false, shouldShowHRSection);
            }
        }
    }

    public void updateStats(LiveTripStats stats) {
        binding.currentPaceTextView.setText(stats.getCurrentPace());
        String currentLabel = stats.getCurrentLabel();
        binding.currentPaceLabel.setText(currentLabel);

        // Labels longer than 22 characters get the condensed font. For example, a 23-character
        // label is shrunk and a 22-character one keeps the regular label size.
        int maxTextSize = 22;
        if (currentLabel.length() > maxTextSize) {
            binding.currentPaceLabel.setTextSize(getResources().getDimension(R.dimen.live_trip_condensed_font_size));
        } else {
            binding.currentPaceLabel.setTextSize(getResources().getDimension(R.dimen.live_trip_label_px));
        }

        binding.averagePaceTextView.setText(stats.getAvgPace());
        binding.averagePaceLabel.setText(stats.getAvgLabel());
        binding.caloriesTextView.setText(stats.getCalories());

        // With no heart rate, the text view keeps its last value, but displayHeartRate below hides
        // the section.
        if (stats.getHeartrate().isPresent()) {
            shouldShowHRSection = true;
            binding.heartrateTextView.setText(String.format("%d", stats.getHeartrate().get()));
        } else {
            shouldShowHRSection = false;
        }

        // Pace sections get twice the weight of the optional ones when both show. With weights 2,
        // 2, 1, 1, each pace section takes 2/6 of the height and heart rate and calories take 1/6
        // each. With one optional section, the three visible sections take a third each; with
        // none, the two pace sections split the height in half.
        if (shouldShowCaloriesSection && shouldShowHRSection) {
            adjustLayoutWeight(binding.averagePaceSection, 2);
            adjustLayoutWeight(binding.currentPaceSection, 2);
            adjustLayoutWeight(binding.heartRateSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 1);

        } else if (shouldShowCaloriesSection) {
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 0);

        } else if (shouldShowHRSection) {
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 1);
            adjustLayoutWeight(binding.caloriesSection, 0);

        } else {
            adjustLayoutWeight(binding.averagePaceSection, 1);
            adjustLayoutWeight(binding.currentPaceSection, 1);
            adjustLayoutWeight(binding.heartRateSection, 0);
            adjustLayoutWeight(binding.caloriesSection, 0);
        }

        // Runs after the weights are set, so hiding a section here lands on the new weights; each
        // call takes the other section's flag to choose its condensed or vertical layout.
        displayHeartRate(shouldShowHRSection, shouldShowCaloriesSection);
        displayCalories(shouldShowCaloriesSection, shouldShowHRSection);
    }
}
