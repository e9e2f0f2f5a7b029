package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceConfig;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.coaching.adaptiveWorkout.AdaptiveWorkoutDatabaseManager;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettings;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.google.common.base.Optional;

/**
 * A background task that will refresh the local Adaptive Workout plan database tables with the plan on the server.
 */
public class AdaptivePlanPullSync extends BaseLongRunningIOTask {

    private static final String TAG = AdaptivePlanPullSync.class.getSimpleName();

    @Override
    protected CompletedStatus doInBackground(Context context) {
        final RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        final UserSettings userSettings = UserSettingsFactory.getInstance(context);

        // check whether a plan pull from the server is needed
        final boolean adaptivePlanPullNeeded = userSettings.getBoolean("_adaptive-plan-pull-needed_", true);
        if (!adaptivePlanPullNeeded) {
            return CompletedStatus.COMPLETED;
        }

        WebServiceConfig webServiceConfig = new WebServiceConfig(false);
        RKWebService webService = WebServiceFactory.INSTANCE.getRKWebService(context, webServiceConfig);

        AdaptivePlanWebResponse response;
        try {
            // call getAdaptivePlan on the web service
            response = webService.getAdaptivePlan().execute().body();
        } catch (Exception e) {
            LogUtil.e(TAG, "error pulling adaptive plan from server", e);
            return CompletedStatus.FAILED;
        }

        // now that the fetch was complete, we will check to see if we should
        // save the new plan locally
        if (response != null && response.resultCode == 0) {
            if (response.plan != null) {
                final AdaptivePlan plan = response.plan;
                final AdaptiveWorkoutDatabaseManager dbManager = new AdaptiveWorkoutDatabaseManager(context);

                try {
                    // delete any data from old plan kept in local db, then save the new plan
                    dbManager.deleteAllLocalAdaptiveWorkoutData().andThen(dbManager.saveAdaptivePlan(plan)).blockingAwait();
                } catch (Exception e) {
                    LogUtil.e(TAG, "error saving adaptive plan after pull from server", e);
                    return CompletedStatus.FAILED;
                }
                final String planId = plan.getPlanId();
                // An empty id removes the key instead of storing it.
                if (planId.isEmpty()) {
                    userSettings.removeKey("_adaptive-plan-id_");
                } else {
                    userSettings.setString("_adaptive-plan-id_", planId);
                }
                preferenceManager.setAdaptivePlanRunsPerWeek(Optional.of(response.runsPerWeek));
            }

            // Cleared whenever resultCode is 0, even with no plan in the response. Later runs
            // return immediately while it stays false.
            userSettings.setBoolean("_adaptive-plan-pull-needed_", false);
            return CompletedStatus.COMPLETED;
        }
        // A null body or a non-zero resultCode leaves the flag untouched, so the next run pulls
        // again.
        return CompletedStatus.FAILED;
    }
}
