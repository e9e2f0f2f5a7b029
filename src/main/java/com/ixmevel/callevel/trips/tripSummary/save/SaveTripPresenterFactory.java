/*
 * Assembles the save-trip screen. It creates an empty SaveTripViewModel and fills it from the
 * saved-state Bundle when one is given, otherwise from the launch Intent. It then builds the view,
 * the analytics objects and the data collaborators and passes them all to one new
 * SaveTripPresenter. The model must be filled before the nickname generator is created, because
 * that generator is chosen from the model's current trip. Most collaborators come from singletons
 * or module accessors that take the application context; the view takes the passed context and the
 * host's fragment manager.
 */
package com.ixmevel.callevel.trips.tripSummary.save;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.achievements.AchievementsModule;
import com.ixmevel.callevel.achievements.AchievementsUpdater;
import com.ixmevel.callevel.challenges.ChallengesModule;
import com.ixmevel.callevel.challenges.data.ChallengesProvider;
import com.ixmevel.callevel.database.managers.StatusUpdateManager;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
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
import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;

public class SaveTripPresenterFactory extends
        AbstractPresenterFactory<SaveTripContract.ActivityPresenter,
                SaveTripContract.Activity> {

    @Override
    public SaveTripPresenter create(final Context context,
                                    final Intent intentToAdapt,
                                    final Bundle bundle,
                                    final SaveTripContract.Activity controllerLayer) {


        final SaveTripContract.ViewModel viewModel = new SaveTripViewModel();

        // A non-null Bundle means restored state, so the Intent is not read and the intent
        // adapter's trip lookup is skipped.
        if (bundle != null) {
            final SaveTripBundleAdapter bundleAdapter =
                    new SaveTripBundleAdapter();

            bundleAdapter.adaptBundleToModel(viewModel, bundle);
        } else {
            final SaveTripIntentAdapter intentAdapter =
                    new SaveTripIntentAdapter(TempActiveTripDataStoreImpl.getInstance());
            intentAdapter.adaptIntentToModel(viewModel, intentToAdapt);
        }

        final LayoutInflater layoutInflater = LayoutInflater.from(context);

        final RKPreferenceManager preferenceManager
                = RKPreferenceManager.getInstance(context.getApplicationContext());

        CurrentTrackingSettings mCurrentTrackingSettings =
                PreferencesModule.currentTrackingSettings(context.getApplicationContext());

        // SaveTripView needs the host's support fragment manager, so controllerLayer must already
        // expose its FragmentActivity at this point.
        final SaveTripContract.SaveView saveView = new SaveTripView(context,
                layoutInflater,
                controllerLayer.getFragmentActivity().getSupportFragmentManager());

        final SaveTripAnalyticsDelegate saveTripAnalyticsDelegate = SaveTripAnalyticsDelegate.SaveTripAnalyticsDelegateFactory.create(
                controllerLayer.getAnalyticsTrackerDelegate(),
                context);

        final StatusUpdateManager statusUpdateManager =
                StatusUpdateManager.getInstance(context.getApplicationContext());

        LiveTripManager liveTripManager = LiveTripManager.getInstance(context.getApplicationContext());

        VirtualRaceValidator validator = RacesModule.validator(context.getApplicationContext());

        // The status-update creator is built from the host's BaseActivity and not from the context
        // passed in.
        StatusUpdateCreator statusUpdateCreator = SaveTripStatusUpdateCreator.newInstance(controllerLayer.getBaseActivity());

        WeeklyActiveRunnerTripLogger weeklyActiveRunnerTripLogger =
                new WeeklyActiveRunnerTripLogger(preferenceManager,
                        MarketingModule.INSTANCE.getAttributionTrackingService());

        ReviewAndSaveAnalyticsLogger reviewAndSaveAnalyticsLogger = new ReviewAndSaveAnalyticsLogger(
                EventLoggerFactory.getEventLogger());

        // Runs after the adapters so the generator sees the loaded trip; if the intent-side lookup
        // failed, getCurrentTrip returns null here.
        CustomTripNicknameGenerator customTripNicknameGenerator = CustomTripNicknameGeneratorFactory.getGenerator(viewModel.getCurrentTrip(), context);

        PrivacyManager privacyManager = PrivacyManagerImpl.Companion.newInstance(UserSettingsFactory.getInstance(context.getApplicationContext()),
                UserSettingsSyncerImpl.newInstance(context.getApplicationContext()));


        // Achievements and challenges collaborators take the passed context directly, unlike most
        // of the managers above.
        AchievementsUpdater syncTask = AchievementsModule.INSTANCE.syncTask(context);

        ChallengesProvider challengesProvider
                = ChallengesModule.challengesProvider(context);

        // This presenter is the only object given both the host and the model and view, so every
        // link between them goes through it.
        SaveTripPresenter<SaveTripContract.Activity, SaveTripContract.SaveView>
                savePresenter
                = new SaveTripPresenter(controllerLayer,
                viewModel,
                saveView,
                saveTripAnalyticsDelegate,
                preferenceManager,
                mCurrentTrackingSettings,
                statusUpdateManager,
                liveTripManager,
                context,
                validator,
                statusUpdateCreator,
                weeklyActiveRunnerTripLogger,
                reviewAndSaveAnalyticsLogger,
                customTripNicknameGenerator,
                privacyManager,
                syncTask,
                challengesProvider);

        return savePresenter;
    }
}
