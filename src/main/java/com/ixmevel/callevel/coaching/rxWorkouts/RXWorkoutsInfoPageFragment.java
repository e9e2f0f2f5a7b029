/*
 * Shows one page of the RX workouts education flow, picking its image, header, body text and
 * whether a call-to-action button or a swipe hint appears from an integer "infoPageType" argument
 * mapped to a page enum. The enum field starts as onboarding and is replaced in onCreateView, so
 * getViewEventName reflects the real page only once the view has been created. onCreate seeds a
 * "Button Pressed" attribute of "None", which the adjustments page's CTA handler overwrites before
 * telling the host activity the flow is complete. onResume logs an education-page-viewed event for
 * the onboarding page alone.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RxWorkoutInfoPageBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RXWorkoutsInfoPageFragment extends BaseFragment {
    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // The field starts as ONBOARDING, so this unknown name applies only if getPageFromPosition
        // hands back null in onCreateView.
        if(pageEnum == null) {
            return Optional.fromNullable("app.training.rx-workout.education.unknown");
        } else {
            // The order is appended straight after the prefix with no separator, so a page whose
            // order is 2 yields "app.training.rx-workout.education2".
            return Optional.fromNullable("app.training.rx-workout.education" + pageEnum.getOrder());
        }
    }

    /**
     * Valid only between onCreateView and onDestroyView, which clears it.
     */
    private RxWorkoutInfoPageBinding binding;

    /**
     * Attribute key shared by the default set in onCreate and the update in onInfoClicked.
     */
    private final String BUTTON_PRESSED = "Button Pressed";

    /**
     * Used when the fragment has no arguments, and its position is also the fallback when the
     * "infoPageType" key is missing.
     */
    private RxWorkoutsInfoPageEnum pageEnum = RxWorkoutsInfoPageEnum.ONBOARDING;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives the attribute a value of "None" so it is defined even when the CTA is never
        // pressed.
        Map<String, String> attributes = new HashMap<>();
        attributes.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(attributes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RxWorkoutInfoPageBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();

        Bundle arguments = this.getArguments();
        if(arguments != null) {
            pageEnum = RxWorkoutsInfoPageEnum.getPageFromPosition(arguments.getInt("infoPageType", RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()));
        }

        // Pages are matched by position; a position matching none of the four branches leaves the
        // views at their layout defaults.
        if (pageEnum.getPosition() == RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_assessment);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_onboarding_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_onboarding);
            // INVISIBLE hides the button but keeps its space, so the layout does not shift between
            // pages.
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnum.getPosition() == RxWorkoutsInfoPageEnum.WORKOUT_LIST.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_workouts);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_workouts_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_workouts);
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnum.getPosition() == RxWorkoutsInfoPageEnum.SCHEDULING.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_scheduling);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_weather_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_weather);
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnum.getPosition() == RxWorkoutsInfoPageEnum.ADJUSTMENTS.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_progress);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_adjusted_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_adjusted);
            // The adjustments page is the only one that shows the CTA and wires its click handler;
            // the other pages ask the user to swipe instead.
            binding.rxWorkoutInfoCta.setVisibility(View.VISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoCta.setOnClickListener(v -> onInfoClicked());
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops view references so the fragment does not hold them after its view is destroyed.
        binding = null;
    }

    @Override
    public void onPause () {
        analyticsTrackerDelegate.setPauseAnalyticsSending(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Compared by identity here, unlike the position checks in onCreateView.
        if (pageEnum == RxWorkoutsInfoPageEnum.ONBOARDING) {
            EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RxPlanEducationPageViewed();
            EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
        }
    }

    /**
     * Marks the CTA as pressed and ends the first-time flow; the host must be an
     * RXWorkoutsFirstTimeExperienceActivity, otherwise the cast throws ClassCastException.
     */
    private void onInfoClicked() {
        putAnalyticsAttribute(BUTTON_PRESSED, "CTA Pressed");
        ((RXWorkoutsFirstTimeExperienceActivity)getActivity()).completedFTEFlow();

        // Runs after the attribute update, so any attributes this logging reads already carry "CTA
        // Pressed".
        manuallyLogViewPagerNewPageSelected();
    }

}
