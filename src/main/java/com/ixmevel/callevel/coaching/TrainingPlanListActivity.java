/*
 * Hosts the preview training plan list in one content container and picks the list's source and
 * plan type filter from the launch intent. A VIEW-action launch whose data string contains "5k"
 * counts as a 5K deep link, which sets the FIVE_KM source and FIVE_K type and logs an analytics
 * attribute. Other launches take the source and type from extras such as those the onboarding
 * fragment puts in, and a launch with no extras gets the UNKNOWN source. Back from a deep-linked
 * launch restarts the main activity on its training item instead of just closing.
 */
package com.ixmevel.callevel.coaching;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.ixmevel.callevel.eventlogging.localytics.TrainingEvents;
import com.ixmevel.callevel.navigation.NavDrawerItem;
import com.google.common.base.Optional;

public class TrainingPlanListActivity extends BaseFragmentActivity {
    /**
     * Request code that the onboarding fragment passes to startActivityForResult when it opens
     * this screen.
     */
    public static int SHOW_PLAN_ABANDONED = 1002;

    private void log5kDeeplinkAnalytics() {
        putAnalyticsAttribute("App Indexing Deeplink", "5k");
    }

    /**
     * NEW_TASK together with CLEAR_TASK replaces the whole task with a fresh main activity. The
     * nav item goes in by enum name so that screen opens on training, and finish() then closes
     * this one.
     */
    private void startRootActivity() {
        Intent intent = new Intent(this, CalleVelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItem.TRAINING_NAV_ITEM.name());
        startActivity(intent);
        finish();
    }

    /**
     * Any ACTION_VIEW launch counts as a deep link, while the onboarding fragment's intents are
     * explicit and carry no action.
     */
    private boolean wasDeepLinkedInto() {
        String launchAction = getIntent().getAction();
        return Intent.ACTION_VIEW.equals(launchAction);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.fromNullable("Training Plan List");
    }

    @Override
    public void onBackPressed() {
        if (wasDeepLinkedInto()) {
            startRootActivity();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container_layout);

        Intent startIntent = getIntent();
        Bundle extras = getIntent().getExtras();

        TrainingEvents.AttributeValues source;
        TrainingPlanType.OnboardingTypes onboardingType = null;
        // -1 stands for no type filter and stays so when no onboarding type is found, for example
        // when extras exist but lack the filter key.
        long trainingPlanTypeFilter = -1L;

        // The data string is null-checked before contains, so a VIEW launch with no data falls
        // through to the extras branch.
        if (wasDeepLinkedInto() && startIntent.getDataString() != null && startIntent.getDataString().contains("5k")) {
            source = TrainingEvents.AttributeValues.FIVE_KM;
            onboardingType = TrainingPlanType.OnboardingTypes.FIVE_K;
            log5kDeeplinkAnalytics();
        } else if (extras != null) {
            // These keys match the ones the onboarding fragment writes. The enum values come back
            // through get and are cast to their types.
            source = (TrainingEvents.AttributeValues) extras.get(TrainingEvents.AttributeKeys.SOURCE.getValue());
            onboardingType = (TrainingPlanType.OnboardingTypes) extras.get("training_plan_type_filter");
        } else {
            source = TrainingEvents.AttributeValues.UNKNOWN;
        }

        // The filter passed on is the OnboardingTypes id, so a WEIGHT_LOSS extra becomes that
        // type's id and no type leaves -1.
        if (onboardingType != null) {
            trainingPlanTypeFilter = onboardingType.getId();
        }

        final PreviewTrainingPlanListFragment previewTrainingPlanListFragment = PreviewTrainingPlanListFragment.newInstance(source, trainingPlanTypeFilter);
        getSupportFragmentManager().beginTransaction().add(R.id.content, previewTrainingPlanListFragment).commit();
    }

}
