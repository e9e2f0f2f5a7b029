/*
 * Shows the training tab's empty state with two calls to action and routes each tap to the next
 * screen. newInstance stores the entry source in the arguments. onCreate reads it back and derives
 * a referring purchase channel, which is used as a default analytics attribute and is also passed
 * on to the next screen. Each click saves the hosting activity in preferences, sets the
 * pressed-button attribute, logs a click event, and starts the chosen activity or paywall.
 */
package com.ixmevel.callevel.coaching;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory;
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingActivity;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.events.TrainingEvents;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RxWorkoutsBlankSlateBinding;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class TrainingTabBlankSlateFragment extends BaseFragment {
    private static final String TAG = TrainingTabBlankSlateFragment.class.getSimpleName();

    /**
     * Entry point read from the arguments in onCreate; the channel switches below dereference it,
     * so it must not be null by the time a click arrives.
     */
    private TrainingEvents.AttributeValues source;
    private RxWorkoutsBlankSlateBinding binding;

    /**
     * Use this factory to build the fragment: onCreate reads the SOURCE argument back through
     * getArguments(), which is null for a fragment built without arguments.
     */
    public static TrainingTabBlankSlateFragment newInstance(TrainingEvents.AttributeValues source) {
        TrainingTabBlankSlateFragment trainingTabBlankSlateFragment = new TrainingTabBlankSlateFragment();

        Bundle args = new Bundle();
        args.putSerializable(TrainingEvents.AttributeKeys.SOURCE.getValue(), source);

        trainingTabBlankSlateFragment.setArguments(args);

        return trainingTabBlankSlateFragment;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.TRAINING);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.blank-slate");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful result for request code 1337 forwards the user to the Rx Workouts
        // onboarding screen; any other result is left to the base class.
        if(requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            startActivity(new Intent(requireActivity(), RXWorkoutsOnboardingActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        source = (TrainingEvents.AttributeValues) getArguments()
                .getSerializable(TrainingEvents.AttributeKeys.SOURCE.getValue());

        // Button Pressed defaults to None until a click handler overwrites it. Referring Channel
        // comes from the source, e.g. START_SCREEN_SOURCE gives the channel name of
        // RX_WORKOUTS_WORKOUTS_VIEW.
        setDefaultAttributesWithMap(ImmutableMap.of(
                "Button Pressed",
                "None",
                "Referring Channel",
                getRxWorkoutsPurchaseChannel(source).getChannelName()
        ));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent container; the two buttons are wired to the click handlers
        // below.
        binding = RxWorkoutsBlankSlateBinding.inflate(inflater);

        binding.runForExercise.setOnClickListener(view -> onRunForExerciseClicked());
        binding.trainForRace.setOnClickListener(view -> onTrainForRaceClicked());

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();

        //re-enable Analytics Sending
        analyticsTrackerDelegate.setPauseAnalyticsSending(false);
        analyticsTrackerDelegate.onResume();
    }

    void onRunForExerciseClicked() {
        // Saves the hosting activity's class name in preferences before leaving this screen;
        // getActivity() is dereferenced, so the fragment must be attached.
        preferenceManager.setRxWorkoutSurveyInitiatingActivity(getActivity().getClass().getName());
        putAnalyticsAttribute(
                    "Button Pressed",
                    "Rx Workouts"
            );
        // The event name is the view event name plus a suffix, giving
        // app.training.blank-slate.rx-workouts-click; getViewEventName returns a present Optional,
        // so get() has a value.
        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(
                getViewEventName().get() + ".rx-workouts-click",
                getViewEventName().get(),
                Optional.of(LoggableType.RX_WORKOUT),
                Optional.absent(),
                Optional.of(ImmutableMap.of(
                        EventProperty.CLICKED_THING, "rx-workouts-cta",
                        EventProperty.CLICK_INTENT, "The user tapped on the Running for Exercise cta"
                )));
        final PurchaseChannel channel = TrainingTabBlankSlateFragment.getRxWorkoutsPurchaseChannel(source);
        // The stored start point picks the destination: FTE opens the first-time experience with
        // the purchase channel, ONBOARDING opens onboarding directly, and any other value falls
        // through to the feature paywall launched for a result.
        switch (RXWorkoutsManager.getRxWorkoutsStartPoint(getContext())) {
            case FTE:
                startActivity(RXWorkoutsFirstTimeExperienceActivity.getStartIntent(getActivity(), channel));
                break;
            case ONBOARDING:
                startActivity(new Intent(getActivity(), RXWorkoutsOnboardingActivity.class));
                break;
            default:
                PaywallLauncherFactory.newInstance().launchFeaturePaywallForResult(
                        this,
                        channel,
                        "rx_workouts",
                        R.string.rkGoSignup_rxWorkoutsShowMe,
                        R.string.rkGoSignup_rxWorkoutsSubText,
                        R.drawable.buildplans);
        }
    }

    void onTrainForRaceClicked() {
        preferenceManager.setAdaptiveWorkoutSurveyInitiatingActivity(getActivity().getClass().getName());
        // The adaptive flow is started before the analytics attribute and click event are
        // recorded, while the Rx handler logs first.
        startActivity(getAdaptiveWorkoutsIntent());

        putAnalyticsAttribute("Button Pressed",
                "Adaptive Plan");
        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(
                getViewEventName().get() + ".adaptive-plan-click",
                getViewEventName().get(),
                Optional.of(LoggableType.ADAPTIVE_WORKOUT),
                Optional.absent(),
                Optional.of(ImmutableMap.of(
                        EventProperty.CLICKED_THING, "adaptive-plan-cta",
                        EventProperty.CLICK_INTENT, "The user tapped on the Train for a Race cta"
                ))
        );
    }

    /**
     * Maps the entry source to the Rx Workouts purchase channel; any value other than the three
     * listed gives UNTRACKED, and a null source throws when switched on.
     */
    private static PurchaseChannel getRxWorkoutsPurchaseChannel(TrainingEvents.AttributeValues source) {
        switch(source) {
            case TRAINING_TAB_SOURCE:
                return PurchaseChannel.RX_WORKOUTS_TRAINING_TAB;
            case START_SCREEN_SOURCE:
                return PurchaseChannel.RX_WORKOUTS_WORKOUTS_VIEW;
            case MANUAL_ENTRY:
                return PurchaseChannel.RX_WORKOUTS_MANUAL_ENTRY;
            default:
                return PurchaseChannel.UNTRACKED;
        }
    }

    /**
     * Same mapping for the adaptive plan channels, e.g. MANUAL_ENTRY gives
     * ADAPTIVE_WORKOUTS_MANUAL_ENTRY; unlisted sources give UNTRACKED.
     */
    private static PurchaseChannel getAdaptiveWorkoutsPurchaseChannel(TrainingEvents.AttributeValues source) {
        switch(source) {
            case TRAINING_TAB_SOURCE:
                return PurchaseChannel.ADAPTIVE_WORKOUTS_TRAINING_TAB;
            case START_SCREEN_SOURCE:
                return PurchaseChannel.ADAPTIVE_WORKOUTS_WORKOUTS_VIEW;
            case MANUAL_ENTRY:
                return PurchaseChannel.ADAPTIVE_WORKOUTS_MANUAL_ENTRY;
            default:
                return PurchaseChannel.UNTRACKED;
        }
    }

    private Intent getAdaptiveWorkoutsIntent() {
        // A non-empty stored plan id is only logged as an error; the method still goes on to build
        // an intent.
        if(!preferenceManager.getAdaptivePlanId().isEmpty()) {
            LogUtil.e(TAG, "unknown adaptive workout state. user is attempting onboarding when plan id=" +
                    preferenceManager.getAdaptivePlanId() + " already exists locally");
        }

        // Elite users who have finished the adaptive first-time flow go straight to onboarding,
        // seeded with the stored gender (absent when null) and no other answer. Everyone else
        // lands on the education screen with the adaptive purchase channel for their source.
        if(preferenceManager.hasElite() && preferenceManager.hasCompletedAdaptiveFteFlow()) {
            AdaptiveOnboardingNavigator onboardingNavigator =
                    new AdaptiveOnboardingNavigator(
                            new OnboardingUserResponse(Optional.fromNullable(preferenceManager.getGender()), null));
            return onboardingNavigator.getInitialOnboardingIntent(getContext());
        } else {
            return AdaptivePlanEducationActivity.getStartIntent(getContext(), Optional.of(getAdaptiveWorkoutsPurchaseChannel(source)), null);
        }
    }
}
