/*
 * Displays one page of the prescribed-workout introduction, choosing a hero image, header and
 * details text by the page position given in its arguments. Only the ADJUSTMENTS page shows a
 * call-to-action button. That button records an analytics attribute and calls completedFTEFlow on
 * the host activity. The other pages show a swipe hint instead. For analytics, the page's order
 * supplies the view event name, a default "Button Pressed" attribute of "None" is set at creation,
 * and the ONBOARDING page logs an extra external event each time it resumes.
 */
package com.ixmevel.callevel.training.rxWorkouts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.pro.databinding.RxWorkoutInfoPageBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.coaching.rxWorkouts.RxWorkoutsInfoPageEnum;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RXWorkoutsInfoPageFragment extends BaseFragment {
    public static final String EXTRA_INFO_PAGE_TYPE = "infoPageType";

    private RxWorkoutInfoPageBinding binding;
    /**
     * The attribute key is shared by the default set in onCreate and the override written when the
     * button is clicked.
     */
    private final String BUTTON_PRESSED = "Button Pressed";

    private RxWorkoutsInfoPageEnum pageEnum;

    /**
     * ONBOARDING is the page until onCreateView reads the arguments, so anything that asks for the
     * page before then sees ONBOARDING.
     */
    public RXWorkoutsInfoPageFragment() {
        this.pageEnum = RxWorkoutsInfoPageEnum.ONBOARDING;
    }

    /**
     * The host activity must be RXWorkoutsFirstTimeExperienceActivity, or the cast throws. Setting
     * the attribute here replaces the "None" default written in onCreate.
     */
    private void onInfoClicked() {
        putAnalyticsAttribute(BUTTON_PRESSED, "CTA Pressed");
        ((RXWorkoutsFirstTimeExperienceActivity) getActivity()).completedFTEFlow();
        manuallyLogViewPagerNewPageSelected();
    }

    @Nullable
    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // The order is appended without a separator, so a page order of 2 gives
        // "app.training.rx-workout.education2".
        return pageEnum == null
                ? Optional.fromNullable("app.training.rx-workout.education.unknown")
                : Optional.fromNullable("app.training.rx-workout.education" + pageEnum.getOrder());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every page starts with "Button Pressed" set to "None", so pages that are left without a
        // click still report the attribute.
        final Map<String, String> attributes = new HashMap<>();
        attributes.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(attributes);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RxWorkoutInfoPageBinding.inflate(inflater, container, false);

        // Without arguments, the page stays at the constructor's ONBOARDING default. With
        // arguments but no page key, the ONBOARDING position is used.
        if (getArguments() != null) {
            this.pageEnum = RxWorkoutsInfoPageEnum.getPageFromPosition(getArguments().getInt(EXTRA_INFO_PAGE_TYPE, RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()));
        }

        // Pages are compared by position. A position that matches none of the four branches leaves
        // the layout's own defaults in place.
        final int pageEnumTyped = pageEnum.getPosition();
        if (pageEnumTyped == RxWorkoutsInfoPageEnum.ONBOARDING.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_assessment);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_onboarding_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_onboarding);
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnumTyped == RxWorkoutsInfoPageEnum.WORKOUT_LIST.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_workouts);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_workouts_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_workouts);
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnumTyped == RxWorkoutsInfoPageEnum.SCHEDULING.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_scheduling);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_weather_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_weather);
            binding.rxWorkoutInfoCta.setVisibility(View.INVISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.VISIBLE);
        } else if (pageEnumTyped == RxWorkoutsInfoPageEnum.ADJUSTMENTS.getPosition()) {
            binding.rxWorkoutInfoHero.setImageResource(R.drawable.training_progress);
            binding.rxWorkoutInfoHeader.setText(R.string.rxWorkouts_getStarted_adjusted_header);
            binding.rxWorkoutInfoDetails.setText(R.string.rxWorkouts_getStarted_adjusted);
            binding.rxWorkoutInfoCta.setVisibility(View.VISIBLE);
            binding.rxWorkoutInfoSwipeToContinue.setVisibility(View.INVISIBLE);
            // The click listener is attached only on this page, because it is the only page whose
            // button is visible.
            binding.rxWorkoutInfoCta.setOnClickListener(view -> RXWorkoutsInfoPageFragment.this.onInfoClicked());
        }

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is cleared here to drop references to
        // the destroyed views.
        binding = null;
    }

    @Override
    public void onPause() {
        // Sets the delegate's pause flag before super.onPause runs.
        analyticsTrackerDelegate.setPauseAnalyticsSending(true);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The ONBOARDING page logs this event on every resume, including each time the user
        // returns to it.
        if (pageEnum == RxWorkoutsInfoPageEnum.ONBOARDING) {
            final EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RxPlanEducationPageViewed();
            EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(), eventNameAndProperties.getProperties());
        }
    }
}
