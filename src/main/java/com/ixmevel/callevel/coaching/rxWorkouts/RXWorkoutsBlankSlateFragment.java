/*
 * Blank-slate screen for RX workouts with two calls to action, one to build a custom plan and one
 * to browse pre-built plans. The custom-plan button routes by RXWorkoutsManager's start point to
 * the first-time experience, to onboarding, or otherwise to the elite signup upsell. Both buttons
 * first store the current activity's class name as the initiating activity for the survey and
 * first-time flows, then record which button was pressed as an analytics attribute that defaults
 * to "None". Anonymous users get the step views hidden and a signup header shown. Click handlers
 * are looked up again on every resume, which needs the view from onCreateView.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsFirstTimeExperienceActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragment;
import com.ixmevel.callevel.coaching.TrainingOnboardingActivityContainer;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RXWorkoutsBlankSlateFragment extends BaseFragment {

    /**
     * Analytics values for the BUTTON_PRESSED attribute, one for each call to action.
     */
    private final String RX_WORKOUTS_CLICKED = "Build me a custom plan";
    private final String BROWSE_PREBUILT_CLICKED = "Browse pre-built plans";
    private final String BUTTON_PRESSED = "Button Pressed";

    private View mainView;
    private Button rxWorkoutsCta;
    private Button browsePlansCta;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Both initiating-activity preferences are stored before the branch, whichever button
            // was pressed.
            preferenceManager.setRxWorkoutSurveyInitiatingActivity(getActivity().getClass().getName());
            preferenceManager.setRxWorkoutFTEInitiatingActivity(getActivity().getClass().getName());
            if (v.getId() == rxWorkoutsCta.getId()) {
                putAnalyticsAttribute(BUTTON_PRESSED, RX_WORKOUTS_CLICKED);
                Intent intent = getRXWorkoutsCTAIntent();
                // Starts an activity only when routing produced an intent.
                if(intent != null) {
                    startActivity(intent);
                }
            } else if (v.getId() == browsePlansCta.getId()){
                putAnalyticsAttribute(BUTTON_PRESSED, BROWSE_PREBUILT_CLICKED);
                Intent intent = new Intent(getActivity(), TrainingOnboardingActivityContainer.class);
                startActivity(intent);
            }
        }
    };

    /**
     * The purchase channel is copied in as a Parcelable extra only when the tracker has one, and
     * otherwise the intent has no such extra.
     */
    private Intent getFTEIntent() {
        Intent FTEIntent = new Intent(getActivity(), RXWorkoutsFirstTimeExperienceActivity.class);

        if (analyticsTrackerDelegate.getPurchaseChannel().isPresent()) {
            FTEIntent.putExtra("extraPurchaseChannel", (Parcelable) analyticsTrackerDelegate.getPurchaseChannel().get());
        }

        return FTEIntent;
    }

    private Intent getOnboardingIntent() {
        return new Intent(getActivity(), RXWorkoutsOnboardingActivity.class);
    }

    private Intent getRXWorkoutsCTAIntent() {
        Intent intent;

        // FTE and ONBOARDING each go to their own screen, and any other start point falls to the
        // elite upsell for the RX workouts onboarding completion page.
        switch(RXWorkoutsManager.getInstance(getActivity()).rxWorkoutsStartPoint(getActivity())) {
            case FTE:
                intent = getFTEIntent();
                break;
            case ONBOARDING:
                intent = getOnboardingIntent();
                break;
            default:
                intent = getRXWorkoutsUpsellEliteIntent(EliteSignupActivity.EliteSignupCompletionPageEnum.RX_WORKOUTS_ONBOARDING);
        }

        return intent;

    }

    private Intent getRXWorkoutsUpsellEliteIntent(EliteSignupActivity.EliteSignupCompletionPageEnum page) {
        // Builds the signup intent with the tracker's purchase channel, the RX workouts display
        // view and the given completion page.
        return EliteSignupActivity.create(getActivity(), analyticsTrackerDelegate.getPurchaseChannel().get(), Optional.of(EliteSignupActivity.EliteSignupDisplayView.RX_WORKOUTS), Optional.of(page));
    }

    /**
     * Stores the purchase channel in the fragment arguments under the same "extraPurchaseChannel"
     * key the first-time intent uses.
     */
    public static RXWorkoutsBlankSlateFragment newInstance(PurchaseChannel purchaseChannel){

        RXWorkoutsBlankSlateFragment fragment = new RXWorkoutsBlankSlateFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extraPurchaseChannel", purchaseChannel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.fromNullable(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.blank-slate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default "None" means a view with no button pressed still logs a BUTTON_PRESSED
        // value.
        Map<String, String> params = new HashMap<>();
        params.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(params);
        mainView = inflater.inflate(R.layout.fragment_rx_workouts_blank_slate, container, false);
        // Anonymous users get both step views hidden and the signup header shown, and the
        // call-to-action buttons are still wired in onResume.
        if (preferenceManager.isAnonymous()) {
            View view1 = mainView.findViewById(R.id.step_1);
            View view2 = mainView.findViewById(R.id.step_2);
            View view3 = mainView.findViewById(R.id.signup_header);
            Button signup_button = (Button) mainView.findViewById(R.id.btn_new_signup);
            view1.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            view3.setVisibility(View.VISIBLE);

            signup_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    preferenceManager.setRevistOnboarding(true);
                    Intent intent = new Intent(getActivity(), CalleVelActivity.class);
                    // CLEAR_TOP closes activities above an existing main activity instead of
                    // stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pause flag before resuming the tracker so analytics sending starts again on
        // this screen.
        this.analyticsTrackerDelegate.pauseAnalyticsSending = false;
        this.analyticsTrackerDelegate.onResume(getActivity());
        setupClickHandlers();
    }

    /**
     * Public, and it looks up both buttons again on each call, so calling it before onCreateView
     * has set mainView is not possible.
     */
    public void setupClickHandlers() {
        rxWorkoutsCta = (Button) mainView.findViewById(R.id.rx_workouts_cta);
        rxWorkoutsCta.setOnClickListener(clickListener);

        browsePlansCta = (Button) mainView.findViewById(R.id.browse_plans_cta);
        browsePlansCta.setOnClickListener(clickListener);
    }
}
