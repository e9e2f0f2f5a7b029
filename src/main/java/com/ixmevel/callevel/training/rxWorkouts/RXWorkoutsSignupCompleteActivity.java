/*
 * Shows the final screen of the survey with one call-to-action. Pressing it records the button
 * attribute, logs a joined event, opens the training screen from the module's launch intents
 * provider, and flags in the plan settings that the survey was just completed. The up and back
 * actions close the screen with a slide-right animation.
 */
package com.ixmevel.callevel.training.rxWorkouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.training.TrainingModuleLaunchIntentsProvider;
import com.ixmevel.callevel.training.databinding.ActivityRxworkoutsSignupCompleteBinding;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class RXWorkoutsSignupCompleteActivity extends BaseActivity {
    private ActivityRxworkoutsSignupCompleteBinding binding;
    /**
     * Set to "None" in onCreate, then replaced by the fixed label when the call-to-action is
     * clicked.
     */
    private final String BUTTON_PRESSED = "Button Pressed";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        binding = ActivityRxworkoutsSignupCompleteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The call-to-action button from the inflated layout is the only control given a click
        // handler here.
        Button btn = (Button) findViewById(R.id.rx_closure_cta);
        btn.setOnClickListener(clickListener);

        Map<String, String> attsMap = new HashMap<>();
        attsMap.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(attsMap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return true;
        }

        return false;
    }

    private View.OnClickListener clickListener = v -> {
        // The value is fixed because this screen has a single button.
        putAnalyticsAttribute(BUTTON_PRESSED, "Show me my plan!");

        EventNameAndProperties rxWorkoutSaveEvent = new ActionEventNameAndProperties.RxWorkoutsJoined();
        EventLoggerFactory.getEventLogger().logEventExternal(rxWorkoutSaveEvent.getName(), rxWorkoutSaveEvent.getProperties());

        navigateToTrainingTab();
    };

    private void navigateToTrainingTab() {
        // The provider is read from a static field on TrainingModule. It chooses both the activity
        // class and how the intent is built.
        TrainingModuleLaunchIntentsProvider launchIntentsProvider = TrainingModule.launchIntentsProvider;
        Intent intent = launchIntentsProvider.getInitiatingActivityIntent(this, launchIntentsProvider.getIntentClass());
        startActivity(intent);
        // Written right after startActivity in the same call. It marks in the rx workout settings
        // that the survey has just been completed.
        PreferencesModule.rxWorkoutSettings(this).setRxWorkoutJustCompletedSurvey(true);
    }

    @Override
    public void customOnBackPressed() {
        super.customOnBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.fromNullable(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // A fixed screen name, unlike the per-question names used by the onboarding pages.
        String screenName = "app.training.rx-workout.save";
        return Optional.fromNullable(screenName);
    }
}
