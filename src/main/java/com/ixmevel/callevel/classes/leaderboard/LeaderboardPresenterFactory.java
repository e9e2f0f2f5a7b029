/*
 * Builds the leaderboard presenter and everything it needs: the view with a Picasso instance, a
 * view model filled first from the launch intent and then from any saved state, a class manager
 * over a new web client, and the analytics delegate. It also prebuilds the two intents the
 * presenter launches. The save-screen intent forwards a bundle from the launch intent, and the
 * comparison intent carries the active participant's side of the comparison.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;
import com.ixmevel.callevel.ui.base.mvp.factory.AbstractPresenterFactory;
import com.ixmevel.callevel.classes.ClassManager;
import com.ixmevel.callevel.classes.IClassManager;
import com.ixmevel.callevel.classes.comparison.ComparisonActivity;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.Activity;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ActivityPresenter;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.View;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewModel;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;
import com.ixmevel.callevel.trips.tripSummary.save.SaveTripActivity;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.squareup.picasso.Picasso;

public class LeaderboardPresenterFactory extends AbstractPresenterFactory<ActivityPresenter, Activity> {

    /**
     * Only the "me" side goes into this intent; the presenter adds the tapped participant's "them"
     * extras at tap time. The active participant must already be in the view model, because its
     * avatar, distance and meters are read here.
     */
    private Intent buildComparisonIntent(Context context, Intent classesSummaryIntent, ViewModel viewModel) {
        Intent comparisonIntent = new Intent(context.getApplicationContext(), ComparisonActivity.class);
        comparisonIntent.putExtra("classId", viewModel.getClassId());
        //Active participant
        comparisonIntent.putExtra("meAvatarUrl", viewModel.getActiveClassParticipantAvatar());
        comparisonIntent.putExtra("meUnitTotalDistance", viewModel.getActiveClassParticipantUnitDistance());
        comparisonIntent.putExtra("meUnitMeterDistance", viewModel.getActiveClassParticipantMetersCompleted());
        // Seconds and splits come from the launch intent rather than the view model. Seconds
        // default to 0 when the extra is missing.
        comparisonIntent.putExtra("meSeconds", classesSummaryIntent.getLongExtra("activeClassParticipantSeconds", 0L));
        comparisonIntent.putExtra("meSplits", classesSummaryIntent.getParcelableArrayListExtra("activeClassParticipantSplits"));
        return comparisonIntent;
    }

    private Intent buildSaveScreenIntent(Context context, Intent classesSummaryIntent) {
        //Build the save screen intent
        Intent saveScreenIntent = new Intent(context.getApplicationContext(), SaveTripActivity.class);
        // Copies every entry of the bundle forwarded under "saveScreenIntentBundle" into the
        // save-screen intent, and the two extras below are added on top.
        saveScreenIntent.putExtras(classesSummaryIntent.getBundleExtra("saveScreenIntentBundle"));
        saveScreenIntent.putExtra("disableBackNavigation", true);
        // The rate-class prompt flag is passed through and defaults to false when the launch
        // intent lacks it.
        saveScreenIntent.putExtra("showRateClassPrompt", classesSummaryIntent.getBooleanExtra("showRateClassPrompt", false));
        return saveScreenIntent;
    }

    @Override
    public ActivityPresenter create(Context context, Intent intent, Bundle savedInstanceState, Activity activity) {
        ButterKnifeWrapper butterKnifeWrapper = new ButterKnifeWrapper();
        LayoutInflater inflater = LayoutInflater.from(context);
        Picasso picasso = Picasso.get();

        View view = new LeaderboardView(inflater, butterKnifeWrapper, picasso, context);
        RKDisplayUtilsWrapper rkDisplayUtilsWrapper = new RKDisplayUtilsWrapper();
        ViewModel viewModel = new LeaderboardViewModel(context, rkDisplayUtilsWrapper);
        // The launch intent fills the model first, and the saved-state bundle is applied after it.
        new LeaderboardIntentAdapter().adaptIntentToModel(viewModel, intent);

        AbstractBundleAdapter<ViewModel> bundleAdapter = new LeaderboardBundleAdapter();
        bundleAdapter.adaptBundleToModel(viewModel, savedInstanceState);

        RKWebClient webClient = new RKWebClient(context);
        IClassManager classManager = new ClassManager(context, webClient);
        Intent saveScreenIntent = buildSaveScreenIntent(context, intent);
        // This must run after both adapters have filled the view model, since building the
        // comparison intent reads the active participant from it.
        Intent comparisonIntent = buildComparisonIntent(context, intent, viewModel);
        // The delegate takes the activity's analytics tracker, so the activity passed in must
        // provide one here.
        LeaderboardAnalyticsDelegate leaderboardAnalyticsDelegate = new LeaderboardAnalyticsDelegate(activity.getAnalyticsTrackerDelegate(), EventLogger.getInstance(context), context);

        return new LeaderboardPresenter(view, activity, viewModel, classManager, saveScreenIntent, comparisonIntent,
                                        bundleAdapter, leaderboardAnalyticsDelegate);
    }
}
