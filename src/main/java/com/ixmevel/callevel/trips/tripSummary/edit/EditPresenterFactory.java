/*
 * Assembles the presenter for the trip edit screen. It first fills a fresh EditTripViewModel,
 * either from the saved Bundle when the activity is being recreated or from the launch Intent
 * together with the temporary active-trip store. It then builds the view and gathers every
 * collaborator the presenter needs, mostly from singletons or modules. The model must be filled
 * before the nickname generator is created, because that generator is chosen from the model's
 * current trip.
 */
package com.ixmevel.callevel.trips.tripSummary.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.achievements.AchievementsModule;
import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.challenges.ChallengesModule;
import com.ixmevel.callevel.challenges.data.ChallengesProvider;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.friends.feed.TripFeedItemFactory;
import com.ixmevel.callevel.friends.feed.TripFeedItemUpdater;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.virtualraces.VirtualRaceValidator;
import com.ixmevel.callevel.settings.data.api.UserSettingsSyncerImpl;
import com.ixmevel.callevel.settings.privacy.PrivacyManager;
import com.ixmevel.callevel.settings.privacy.PrivacyManagerImpl;
import com.ixmevel.callevel.trips.complete.TempActiveTripDataStoreImpl;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.logging.ReviewAndSaveAnalyticsLogger;
import com.ixmevel.callevel.database.managers.StatusUpdateCreator;
import com.ixmevel.callevel.trips.tripSummary.WeeklyActiveRunnerTripLogger;
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGenerator;
import com.ixmevel.callevel.trips.tripSummary.save.CustomTripNicknameGeneratorFactory;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripAnalyticsDelegate;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripBundleAdapter;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripIntentAdapter;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripStatusUpdateCreator;
import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;

public class EditPresenterFactory extends AbstractPresenterFactory<EditTripContract.ActivityPresenter, EditTripContract.Activity> {
    private static final String TAG = "EditPresenterFactory";

    /**
     * Writes an error-level log entry under this class's tag. It neither throws nor returns a
     * value, so its caller carries on.
     */
    private void handleMissingTrip() {
        LogUtil.e(TAG, "Trying to edit a Trip but the Trip is missing");
    }

    @Override
    public EditTripPresenter create(Context context, Intent intent, Bundle savedInstanceState, EditTripContract.Activity activity) {
        EditTripViewModel viewModel = new EditTripViewModel();
        // A non-null Bundle means the activity is being restored, so the saved state is used and
        // the Intent is not read.
        if (savedInstanceState != null) {
            LogUtil.d(TAG, "Editing activity restoring from saved Bundle");
            new SaveTripBundleAdapter().adaptBundleToModel(viewModel, savedInstanceState);
        } else {
            new SaveTripIntentAdapter(TempActiveTripDataStoreImpl.getInstance()).adaptIntentToModel(viewModel, intent);
        }

        // Runs after either adapter, so it covers both the restored case and the freshly launched
        // case. The presenter is still built when no trip was found.
        if (viewModel.getCurrentTrip() == null) {
            handleMissingTrip();
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        // The preference manager, tracking settings and most shared services below receive the
        // application context, while the inflater and the view use the context passed in.
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(context.getApplicationContext());
        CurrentTrackingSettings currentTrackingSettings = PreferencesModule.currentTrackingSettings(context.getApplicationContext());
        // The view gets the hosting fragment activity's support fragment manager.
        EditTripView v = new EditTripView(context, inflater,
                activity.getFragmentActivity().getSupportFragmentManager());
        // The analytics delegate wraps the tracker supplied by the hosting activity.
        SaveTripAnalyticsDelegate saveTripAnalyticsDelegate = SaveTripAnalyticsDelegate.SaveTripAnalyticsDelegateFactory.create(activity.getAnalyticsTrackerDelegate(), context);
        StatusUpdateManager statusUpdateManager = StatusUpdateManager.getInstance(context.getApplicationContext());
        LiveTripManager liveTripManager = LiveTripManager.getInstance(context.getApplicationContext());
        VirtualRaceValidator virtualRaceValidator = RacesModule.validator(context.getApplicationContext());
        WeeklyActiveRunnerTripLogger weeklyActiveRunnerTripLogger = new WeeklyActiveRunnerTripLogger(rkPreferenceManager, MarketingModule.INSTANCE.getAttributionTrackingService());
        ReviewAndSaveAnalyticsLogger reviewAndSaveAnalyticsLogger = new ReviewAndSaveAnalyticsLogger(EventLoggerFactory.getEventLogger());
        // Built from the activity's base activity rather than from a Context.
        StatusUpdateCreator statusUpdateCreator = SaveTripStatusUpdateCreator.newInstance(activity.getBaseActivity());
        // Depends on the model's current trip, so it must come after the adapters above have
        // filled the model. The trip may be null at this point.
        CustomTripNicknameGenerator customTripNicknameGenerator = CustomTripNicknameGeneratorFactory.getGenerator(viewModel.getCurrentTrip(), context);
        // Combines the user settings with a syncer for them, both tied to the application context.
        PrivacyManager privacyManager = PrivacyManagerImpl.Companion.newInstance(UserSettingsFactory.getInstance(context.getApplicationContext()),
                UserSettingsSyncerImpl.newInstance(context.getApplicationContext()));
        TripFeedItemUpdater tripFeedItemUpdater = TripFeedItemFactory.updater(context.getApplicationContext());
        // The achievements and challenges providers take the context passed in rather than the
        // application context.
        AchievementsUpdater achievementsUpdater = AchievementsModule.INSTANCE.syncTask(context);
        ChallengesProvider challengesProvider = ChallengesModule.challengesProvider(context);
        // Arguments are positional and must follow the EditTripPresenter constructor's order
        // exactly.
        return new EditTripPresenter(activity, viewModel, v, saveTripAnalyticsDelegate, rkPreferenceManager,
                currentTrackingSettings, statusUpdateManager, liveTripManager, context, virtualRaceValidator,
                statusUpdateCreator, weeklyActiveRunnerTripLogger, reviewAndSaveAnalyticsLogger, customTripNicknameGenerator,
                privacyManager, tripFeedItemUpdater, achievementsUpdater, challengesProvider);
    }
}
