/*
 * Shows an indoor stopwatch: two clock hands moved by fixed rotation angles or by
 * RotateAnimations, a text clock, and a heart-rate readout with a zone name and a bar filled to a
 * share of the maximum. getPresenter gives the presenter a heart-rate zone calculator only when a
 * birthdate is stored, and null otherwise. The presenter then drives the display through the
 * IStopwatchView methods, including showing or hiding the whole heart-rate group. Taps on the
 * indoor layout or on any heart-rate view call back into the presenter. The view methods use the
 * binding, which exists only from onCreateView until onDestroyView.
 */
package com.ixmevel.callevel.trips;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.BaseCalleVelApplication;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentLiveTripStopwatchBinding;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.mvp.IStopwatchView;
import com.ixmevel.callevel.ui.base.BasePresenterFragment;

public class LiveTripStopwatchFragment extends BasePresenterFragment<LiveTripStopwatchModePresenter> implements IStopwatchView {

    /**
     * Non-null only between onCreateView and onDestroyView. Every view method dereferences it.
     */
    private FragmentLiveTripStopwatchBinding binding;

    @Override
    public void displayPauseState(long animationDuration) {

    }

    @Override
    public void displayResumeState(long animationDuration) {

    }

    @Override
    protected LiveTripStopwatchModePresenter getPresenter() {
        final BaseCalleVelApplication rkApplication = CalleVelApplication.getCallevelApplication();
        // Long.MIN_VALUE is returned when no "birthday" key is stored, so it marks a missing
        // birthdate. Any stored value above it, even 0 or a negative number, produces a
        // calculator.
        final long userBirthdate = PreferenceManager.getDefaultSharedPreferences(rkApplication).getLong("birthday", Long.MIN_VALUE);
        HeartRateZoneCalculator heartRateZoneCalculator = null;
        if (userBirthdate > Long.MIN_VALUE) {
            heartRateZoneCalculator = new HeartRateZoneCalculator(userBirthdate);
        }
        // The calculator is null here when no birthdate is stored.
        return new LiveTripStopwatchModePresenter(this, heartRateZoneCalculator, LiveTripManager.getInstance(rkApplication));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentLiveTripStopwatchBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after onCreateView has set the binding. The indoor mode layout and all nine
        // heart-rate views send taps to the same presenter trigger.
        binding.indoorModeLayout.setOnClickListener(clickView -> fireOnDemandTrigger());
        binding.indoorHeartRateBarsEmptyImageView.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateCircleLayout.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateHeartIcon.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateReading.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateBPMLabel.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateBarsFrameLayout.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateBarsImageView.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateZoneLabelTextView.setOnClickListener(clickedView -> fireOnDemandTrigger());
        binding.indoorHeartRateZoneTextView.setOnClickListener(clickedView -> fireOnDemandTrigger());
    }

    @Override
    public void setClockAngles(float minuteAngle, float secondAngle) {
        // Sets fixed rotations in degrees about each hand's pivot. This changes the view's
        // rotation property, which is separate from the animations started in
        // startClockAnimations.
        binding.indoorClockMinuteHand.setRotation(minuteAngle);
        binding.indoorClockSecondHand.setRotation(secondAngle);
    }

    @Override
    public void showClockHands() {
        // Reveals the hands only when at least one of them is INVISIBLE. A hand that is GONE while
        // the other is VISIBLE stays GONE.
        if (binding.indoorClockMinuteHand.getVisibility() == View.INVISIBLE || binding.indoorClockSecondHand.getVisibility() == View.INVISIBLE) {
            binding.indoorClockSecondHand.setVisibility(View.VISIBLE);
            binding.indoorClockMinuteHand.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHeartRateLayout() {
        // Makes visible the same nine views that hideHeartRateLayout hides, so the two calls
        // toggle one fixed group.
        binding.indoorHeartRateCircleLayout.setVisibility(View.VISIBLE);
        binding.indoorHeartRateHeartIcon.setVisibility(View.VISIBLE);
        binding.indoorHeartRateReading.setVisibility(View.VISIBLE);
        binding.indoorHeartRateBPMLabel.setVisibility(View.VISIBLE);
        binding.indoorHeartRateBarsEmptyImageView.setVisibility(View.VISIBLE);
        binding.indoorHeartRateBarsImageView.setVisibility(View.VISIBLE);
        binding.indoorHeartRateZoneLabelTextView.setVisibility(View.VISIBLE);
        binding.indoorHeartRateZoneTextView.setVisibility(View.VISIBLE);
        binding.indoorHeartRateBarsFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHeartRateLayout() {
        // GONE rather than INVISIBLE, so the hidden heart-rate views take no layout space.
        binding.indoorHeartRateCircleLayout.setVisibility(View.GONE);
        binding.indoorHeartRateHeartIcon.setVisibility(View.GONE);
        binding.indoorHeartRateReading.setVisibility(View.GONE);
        binding.indoorHeartRateBPMLabel.setVisibility(View.GONE);
        binding.indoorHeartRateBarsEmptyImageView.setVisibility(View.GONE);
        binding.indoorHeartRateBarsImageView.setVisibility(View.GONE);
        binding.indoorHeartRateZoneLabelTextView.setVisibility(View.GONE);
        binding.indoorHeartRateZoneTextView.setVisibility(View.GONE);
        binding.indoorHeartRateBarsFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public void startClockAnimations(RotateAnimation minuteAnim, RotateAnimation secondAnim) {
        // Starts each animation on its own hand. stopClockAnimations clears both.
        binding.indoorClockMinuteHand.startAnimation(minuteAnim);
        binding.indoorClockSecondHand.startAnimation(secondAnim);
    }

    @Override
    public void stopClockAnimations() {
        binding.indoorClockSecondHand.clearAnimation();
        binding.indoorClockMinuteHand.clearAnimation();
    }

    @Override
    public void updateHeartrateStats(String lastReadBpm, HeartRateZoneCalculator.HeartRateZone heartRateZone, float percentageOfMax) {
        int rangeStringId = 0;
        int nameStringId = 0;
        // The four named zones map to string pairs 1 to 4. Any other zone falls to the default and
        // uses the zone 5 strings. A null zone throws NullPointerException at the switch.
        switch (heartRateZone) {
            case MODERATE_ACTIVITY:
                rangeStringId = R.string.trip_heartRateZone1Range;
                nameStringId = R.string.trip_heartRateZone1Name;
                break;
            case WEIGHT_CONTROL:
                rangeStringId = R.string.trip_heartRateZone2Range;
                nameStringId = R.string.trip_heartRateZone2Name;
                break;
            case AEROBIC:
                rangeStringId = R.string.trip_heartRateZone3Range;
                nameStringId = R.string.trip_heartRateZone3Name;
                break;
            case ANAEROBIC:
                rangeStringId = R.string.trip_heartRateZone4Range;
                nameStringId = R.string.trip_heartRateZone4Name;
                break;
            default:
                rangeStringId = R.string.trip_heartRateZone5Range;
                nameStringId = R.string.trip_heartRateZone5Name;
                break;
        }

        // The range text and the zone name are joined with two spaces between them.
        final String zone = String.format("%s  %s", getString(rangeStringId), getString(nameStringId));
        binding.indoorHeartRateReading.setText(lastReadBpm);
        binding.indoorHeartRateZoneTextView.setText(zone);
        // percentageOfMax is on a 0 to 100 scale. With a bar image 200 wide, 75.0 gives a frame
        // width of 150. The int cast truncates, so 33.3 gives 66. Values above 100 make the frame
        // wider than the image.
        binding.indoorHeartRateBarsFrameLayout.getLayoutParams().width = (int) (binding.indoorHeartRateBarsImageView.getLayoutParams().width * (percentageOfMax / 100.f));
    }

    @Override
    public void updateTextClock(String timeDisplayString) {
        // The text clock sits inside the nested indoorLayout binding, not directly on this
        // fragment's binding.
        binding.indoorLayout.timeDisplayString.setText(timeDisplayString);
    }

    private void fireOnDemandTrigger() {
        presenter.fireOnDemandTrigger();
    }
}
