/*
 * Shows a preview of the adaptive training plan built from an onboarding response and hands the
 * screen's logic to a presenter. onCreate reads the response from the launching intent, builds the
 * presenter, inflates the layout and calls presenter.onViewCreated. The presenter is bound to this
 * view from onStart to onStop. While bound it calls back through the View contract to fill the
 * phase list, set the title, toggle the loading overlay, show errors and navigate. Saving runs
 * through the save button, which first asks the presenter whether the race date is early and may
 * show a confirmation dialog. System back and the toolbar up button both go to
 * presenter.onBackPressed.
 */
package com.ixmevel.callevel.training.adaptiveWorkout.planPreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.TransitionManager;

import com.ixmevel.callevel.api.retrofit.WebServiceConfig;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.TrainingFactory;
import com.ixmevel.callevel.training.TrainingModule;
import com.ixmevel.callevel.training.api.TrainingApi;
import com.ixmevel.callevel.training.api.TrainingApiFactory;
import com.ixmevel.callevel.pro.databinding.ActivityAdaptivePlanPreviewBinding;
import com.ixmevel.callevel.training.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.training.utils.TrainingWearable;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.Date;
import java.util.List;

public class PlanPreviewActivity extends BaseActivity implements PlanPreviewMvpContract.View, FullPlanAdapter.AdaptivePlanClickListener {

    public static final String ADAPTIVE_WORKOUT_PLAN_PREVIEW = "app.training.adaptive-workout.plan-preview";
    /**
     * Logged as a view event every time the loading overlay is shown, not once per screen.
     */
    private static final String ADAPTIVE_WORKOUT_BUILDING = "app.training.adaptive-workout.building";
    public static final String CLICK_SOURCE = "adaptive-plan-preview";

    /**
     * Key under which getStartIntent stores the parcelable response and onCreate reads it back.
     */
    private static final String EXTRA_USER_RESPONSE = "_user-response_";

    private ActivityAdaptivePlanPreviewBinding binding;
    private FullPlanAdapter adapter;
    private LocaleProvider localeProvider;

    private PlanPreviewMvpContract.Presenter presenter;

    /**
     * Runs in onCreate before the layout is inflated. It passes this activity to the presenter as
     * its view, and onStart binds it again. localeProvider must already be set because it is
     * passed in here.
     */
    private void createPresenter(OnboardingUserResponse response) {
        TrainingApi trainingApi = getCallevelWebService();
        EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        presenter = new PlanPreviewPresenter(this, userSettings, PreferencesModule.statsSettings(getApplicationContext()), PreferencesModule.adaptiveWorkoutPlanSettings(getApplicationContext()), response, trainingApi, TrainingFactory.adaptiveWorkoutsPersistor(getApplicationContext()), eventLogger, localeProvider, TrainingModule.dependenciesProvider.getSyncSettings());
    }

    private TrainingApi getCallevelWebService() {
        WebServiceConfig config = new WebServiceConfig(false);
        return TrainingApiFactory.getTrainingApi(getApplicationContext(), config);
    }

    public static Intent getStartIntent(Context context, OnboardingUserResponse userResponse) {
        Intent intent = new Intent(context, PlanPreviewActivity.class);
        intent.putExtra(EXTRA_USER_RESPONSE, userResponse);
        return intent;
    }

    /**
     * Routes system back to the presenter. goBack calls the superclass version instead, so leaving
     * the screen does not loop back through here.
     */
    @Override
    public void customOnBackPressed() {
        presenter.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Comes back null if the activity was started without the extra, and that null is passed
        // on to the presenter unchanged.
        OnboardingUserResponse userResponse = getIntent().getParcelableExtra(EXTRA_USER_RESPONSE);
        localeProvider = LocaleFactory.provider(this);

        createPresenter(userResponse);

        binding = ActivityAdaptivePlanPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Called after setContentView so that binding exists if the presenter calls
        // initializeItems or setPlanTitle right away.
        presenter.onViewCreated();

        // A null bundle means a fresh launch, so the view event is not logged again when the
        // activity is recreated.
        if (savedInstanceState == null) {
            EventLoggerFactory.getEventLogger().logViewEvent(ADAPTIVE_WORKOUT_PLAN_PREVIEW, getLoggableType(), Optional.absent(), Optional.absent());
        }
    }

    /**
     * Menu providers registered with this activity are ignored, so none of them can add options
     * items.
     */
    @Override
    public void addMenuProvider(@NonNull MenuProvider provider, @NonNull LifecycleOwner owner, @NonNull Lifecycle.State state) {
        //no-op
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar up arrow is treated exactly like the back button.
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.bindView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unbindView();
    }

    @Override
    public void initializeItems(final List<AdaptivePlanPhase> planPhases) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // adapter is assigned only here, so updateItems relies on initializeItems having run
        // first.
        adapter = new FullPlanAdapter(planPhases, this, true, userSettings, localeProvider, DateFormat.is24HourFormat(this));
        binding.recyclerView.setAdapter(adapter);

        binding.savePlanButton.setOnClickListener(view -> {
            // An early race date goes to a warning dialog first. Otherwise the plan is saved at
            // once.
            if (presenter.isEarlyRaceDate()) {
                showEarlyRaceDateWarningDialog();
            } else {
                presenter.savePlanClicked();
            }
        });
    }

    @Override
    public void updateItems(final List<AdaptivePlanPhase> planPhases) {
        adapter.updateList(planPhases, true);
    }

    @Override
    public void onWorkoutUpdateDateClicked(AdaptiveWorkout workout) {
        // no-op
    }

    @Override
    public void onWorkoutUpdateTimeClicked(AdaptiveWorkout workout) {
        // no-op
    }

    @Override
    public void onWorkoutClicked(AdaptiveWorkout workout) {
        // no-op
    }

    @Override
    public void showLoading(boolean animate) {
        // The animate flag only controls the loading text. The overlay itself is always shown.
        binding.loadingView.loadingText.setVisibility(animate ? View.VISIBLE : View.GONE);
        TransitionManager.beginDelayedTransition(binding.viewRoot);
        binding.loadingView.getRoot().setVisibility(View.VISIBLE);
        // INVISIBLE keeps the button's space in the layout, so only the overlay changes during the
        // transition.
        binding.savePlanButton.setVisibility(View.INVISIBLE);
        EventLoggerFactory.getEventLogger().logViewEvent(ADAPTIVE_WORKOUT_BUILDING, getLoggableType(), Optional.absent(), Optional.absent());
    }

    @Override
    public void hideLoading() {
        TransitionManager.beginDelayedTransition(binding.viewRoot);
        binding.loadingView.getRoot().setVisibility(View.GONE);
        binding.savePlanButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        Toast.makeText(getApplicationContext(), R.string.plan_creation_error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToWeeklyPlanView(boolean shouldShowGarminPrompt) {
        Intent intent;
        if (shouldShowGarminPrompt) {
            intent = TrainingModule.launchIntentsProvider.getWeeklyPlanViewIntentWithGarminPrompt(this);
        } else {
            // The wearable check is only made when no Garmin prompt is requested. Any authorized
            // device selects the bottom-sheet variant.
            boolean hasWearableDevice = !TrainingWearable.getAuthorizedDevices(userSettings).isEmpty();
            if (hasWearableDevice) {
                intent = TrainingModule.launchIntentsProvider.getWeeklyPlanViewIntentWithWearableBottomSheet(this);
            } else {
                intent = TrainingModule.launchIntentsProvider.getWeeklyPlanViewIntent(this);
            }
        }
        startActivity(intent);
        // Finishing removes the preview from the back stack, so back from the weekly plan does not
        // return here.
        finish();
    }

    @Override
    public void setPlanTitle(int plan) {
        // plan is a string resource id. Its text is capitalized, then formatted into the race_plan
        // string for the toolbar title.
        String capitalizedPlan = TextUtils.capitalizeFirstChar(getString(plan));
        binding.toolbarLayout.toolbar.setTitle(getString(R.string.race_plan, capitalizedPlan));
    }

    private void showEarlyRaceDateWarningDialog() {
        int minWeeksDuration = presenter.getMinWeeksDuration();
        Date selectedRaceDate = presenter.getSelectedRaceDate();
        // weeksAway chooses the plural form and is also the second format argument.
        // minWeeksDuration is the first.
        int weeksAway = DateTimeUtils.weeksAway(new Date(), selectedRaceDate);

        presenter.logEarlyRaceDateDialogViewed();

        AlertDialog dialog = new RKAlertDialogBuilder(this)
                .setTitle(R.string.training_plan_early_start_warning_dialog_title)
                .setMessage(getResources().getQuantityString(
                        R.plurals.training_plan_early_start_warning_dialog_message,
                        weeksAway, minWeeksDuration, weeksAway))
                .setPositiveButton(R.string.agree, ((dialog1, which) -> {
                    presenter.logEarlyRaceDateDialogButtonPressed("Continue");
                    // Continue saves the plan even though the race date is early.
                    presenter.savePlanClicked();
                }))
                .setNegativeButton(R.string.challenge_back, ((dialog1, which) -> {
                    presenter.logEarlyRaceDateDialogButtonPressed("Back");
                    // Back goes through the presenter, just like the system back button.
                    customOnBackPressed();
                }))
                .create();

        dialog.show();
    }

    @Override
    public void goBack() {
        // Calls the superclass handler directly to leave the screen, bypassing this class's
        // override, which would return to the presenter.
        super.customOnBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        presenter.logClickEvent("back", "go back", Optional.absent(), Optional.absent());
        finish();
    }
}
