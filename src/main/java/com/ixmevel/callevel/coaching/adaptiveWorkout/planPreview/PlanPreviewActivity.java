/*
 * Shows a preview of an adaptive plan built from an onboarding response and lets the user save it.
 * onCreate reads the response from the extra that getStartIntent sets, builds a
 * PlanPreviewPresenter from it, inflates the layout and then calls presenter.onViewCreated. The
 * presenter is bound in onStart and unbound in onStop, and it drives the screen through the View
 * contract: loading state, the plan list, the title, errors and navigation. System back and the
 * toolbar home button both go to the presenter rather than closing the screen, and only goBack
 * actually finishes it.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.transition.TransitionManager;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceConfig;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.coaching.TrainingNavItem;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.ActivityAdaptivePlanPreviewBinding;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.ixmevel.callevel.training.adaptiveWorkout.planPreview.FullPlanAdapter;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;

import java.util.Calendar;
import java.util.List;

public class PlanPreviewActivity
        extends BaseActivity
        implements PlanPreviewMvpContract$View, FullPlanAdapter.AdaptivePlanClickListener {
    /**
     * Created in onCreate before any other callback uses it, so it is non-null from then on.
     */
    private PlanPreviewMvpContract$Presenter presenter;
    private ActivityAdaptivePlanPreviewBinding binding;
    private FullPlanAdapter adapter;

    /**
     * The extra key must match the one onCreate reads with getParcelableExtra.
     */
    public static Intent getStartIntent(Context context, OnboardingUserResponse userResponse) {
        Intent intent = new Intent(context, PlanPreviewActivity.class);
        intent.putExtra("_user-response_", userResponse);
        return intent;
    }

    // BaseActivity overrides

    /**
     * Called when back is pressed
     */
    @Override
    public void customOnBackPressed() {
        this.presenter.onBackPressed();
    }

    // BaseActivity overrides: END

    /**
     * Called when a workout item is clicked. Nothing happens on this screen.
     * @param workout the workout item clicked
     */
    @Override
    public void onWorkoutClicked(AdaptiveWorkout workout) {
    }

    // Presenter methods

    @Override
    public void onWorkoutUpdateDateClicked(AdaptiveWorkout workout) {
        // no-op: a plan preview has no dates to change
    }

    @Override
    public void onWorkoutUpdateTimeClicked(AdaptiveWorkout workout) {
        // no-op
    }

    @Override
    public void goBack() {
        // Calls the superclass handler rather than this class's override, so the presenter is not
        // asked to go back a second time.
        super.customOnBackPressed();
        // Uses the same fade as the entry transition in onCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        presenter.logClickEvent("back", "go back", Optional.absent(), Optional.absent());
        this.finish();
    }

    /**
     * Open the given destination on the training tab with the weekly plan shown
     * @param planUuid the plan UUID (not used here)
     */
    @Override
    public void goToWeeklyPlanView(String planUuid, Class<?> destinationClassName) {
        Intent intent = new Intent(PlanPreviewActivity.this, destinationClassName);
        intent.putExtra("callevel.intent.extra.selectedNavItem", TrainingNavItem.INSTANCE.getInternalName());
        // With CLEAR_TOP and SINGLE_TOP, an existing instance of the destination is reused and the
        // activities above it are cleared, instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putBoolean("WEEKLY_PLAN_EXTRA", true);
        // The weekly plan flag travels in a nested bundle under its own key, alongside the
        // selected tab name.
        intent.putExtra("callevel.intent.extra.selectedNavItem.Bundle", extras);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoading() {
        // Animates the visibility changes that follow.
        TransitionManager.beginDelayedTransition(binding.viewRoot);
        binding.loadingView.getRoot().setVisibility(View.GONE);
        // The save button only reappears once loading ends; showLoading hides it.
        binding.savePlanButton.setVisibility(View.VISIBLE);
     }

    @Override
    public void initializeItems(List<AdaptivePlanPhase> planPhases, boolean metric) {
        // The adapter reads the units from the user settings, so metric is not passed on.
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // This activity is passed as the click listener, so the workout click callbacks above
        // receive the list's clicks; the device's 24-hour setting is passed for time display.
        adapter = new FullPlanAdapter(planPhases, this, true, UserSettingsFactory.getInstance(getApplicationContext()),
                LocaleFactory.provider(getApplicationContext()), DateFormat.is24HourFormat(this));
        binding.recyclerView.setAdapter(adapter);
        // The save button has no click action until the presenter has supplied the items.
        binding.savePlanButton.setOnClickListener(view -> presenter.savePlanClicked());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // This is null if the activity was started without the extra, and that null is passed
        // straight to the presenter.
        OnboardingUserResponse userResponse = getIntent().getParcelableExtra("_user-response_");

        // Must run before onViewCreated below and before onStart binds the view.
        createPresenter(userResponse);

        binding = ActivityAdaptivePlanPreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Called after setContentView, so any view method the presenter calls can already use
        // binding.
        presenter.onViewCreated();

        // Logs the view event only on first creation, not when the activity is recreated with
        // saved state.
        if(savedInstanceState == null) {
            EventLoggerFactory.INSTANCE.getEventLogger().logViewEvent("app.training.adaptive-workout.plan-preview", getLoggableType(), Optional.absent(), Optional.absent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up button is treated exactly like a back press.
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bind and unbind are paired with start and stop, so the presenter only holds the view
        // while it is visible.
        presenter.bindView(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unbindView();
    }

    @Override
    public void setPlanTitle(int planRaceDistanceStringId) {
        // The distance label has its first letter capitalised and is then formatted into the race
        // plan title string.
        String raceName = TextUtils.capitalizeFirstChar(getString(planRaceDistanceStringId));
        binding.toolbar.toolbar.setTitle(getString(R.string.race_plan, raceName));
    }

    @Override
    public void showError() {
        Toast.makeText(getApplicationContext(), R.string.plan_creation_error_message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(boolean showLoadingText) {
        // Set before the transition begins so the text change is animated along with the rest.
        binding.loadingView.loadingText.setVisibility(showLoadingText ? View.VISIBLE : View.GONE);
        TransitionManager.beginDelayedTransition(binding.viewRoot);
        binding.loadingView.getRoot().setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift while
        // loading.
        binding.savePlanButton.setVisibility(View.INVISIBLE);
        // Logs a building view event every time loading is shown.
        EventLoggerFactory.INSTANCE.getEventLogger().logViewEvent("app.training.adaptive-workout.building", getLoggableType(), Optional.absent(), Optional.absent());
    }

    private void createPresenter(OnboardingUserResponse userResponse) {
        RKWebService rkWebService = getCallevelWebService();
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        // preferenceManager and userSettings are fields inherited from the base activity.
        presenter = new PlanPreviewPresenter(this, preferenceManager, userSettings, userResponse, rkWebService, new AdaptiveWorkoutDatabaseManager(getApplicationContext()), eventLogger, LocaleFactory.provider(getApplicationContext()));
    }

    // Utils

    private RKWebService getCallevelWebService() {
        // Builds a new config and service on each call; createPresenter calls this once per
        // onCreate.
        WebServiceConfig config = new WebServiceConfig(false);

        return WebServiceFactory.INSTANCE.getRKWebService(getApplicationContext(), config);
    }
}
