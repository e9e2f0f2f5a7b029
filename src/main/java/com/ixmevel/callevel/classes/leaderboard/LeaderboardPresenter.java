/*
 * Drives the leaderboard screen: it binds itself to the view, loads the class leaderboard through
 * the class manager unless the view model already holds participants, and sends the user to the
 * save-trip screen or to a comparison screen for a tapped row. The view model is shared with the
 * view, and each bind makes the view redraw from whatever the model holds. The userClickedNext
 * flag is set on Next or on a load error, and after that start no longer loads or binds. Analytics
 * events go through the delegate, and both outgoing intents are built by the factory and passed in
 * ready to launch.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.AbstractBasePresenter;
import com.ixmevel.callevel.ui.base.mvp.adapter.AbstractBundleAdapter;
import com.ixmevel.callevel.classes.IClassManager;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.Activity;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ActivityPresenter;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.View;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewModel;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewPresenter;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.TextUtils;
import com.ixmevel.callevel.web.retrofit.ClassLeaderboardResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as both the activity-facing and the view-facing presenter, so the activity lifecycle and
 * the view's clicks and scrolls all land on this one object.
 */
public class LeaderboardPresenter extends AbstractBasePresenter<Activity, View, ViewModel> implements ActivityPresenter, ViewPresenter {

    private static final String TAG = LeaderboardPresenter.class.getName();
    private IClassManager classManager;
    private Intent saveScreenIntent;
    private Intent comparisonIntent;
    private AbstractBundleAdapter<ViewModel> bundleAdapter;
    private LeaderboardAnalyticsDelegate leaderboardAnalyticsDelegate;

    public LeaderboardPresenter(View view, Activity activity, ViewModel viewModel, IClassManager classManager, Intent saveScreenIntent,
                                Intent comparisonIntent, AbstractBundleAdapter<ViewModel> bundleAdapter, LeaderboardAnalyticsDelegate leaderboardAnalyticsDelegate){
        super(view, activity, viewModel);
        this.classManager = classManager;
        this.saveScreenIntent = saveScreenIntent;
        this.comparisonIntent = comparisonIntent;
        this.bundleAdapter = bundleAdapter;
        this.leaderboardAnalyticsDelegate = leaderboardAnalyticsDelegate;
        // The presenter is bound in the constructor so view callbacks such as clicks can reach it
        // before start runs.
        init();
    }

    private void init() {
        view.bindPresenter(this);
    }

    protected void bindViewModelToView() {
        view.bindViewModel(viewModel);
    }

    protected Observable<ClassLeaderboardResponse> getLeaderboard() {
        // Uses the class id and active participant that the intent and bundle adapters put into
        // the view model, so both must be set before start.
        return classManager.generateLeaderboard(viewModel.getClassId(), viewModel.getActiveClassParticipant());
    }

    /**
     * A smaller rank number is a higher place: with the active participant at rank 5, a competitor
     * at rank 2 gives 2 < 5, which is true.
     */
    protected boolean isCompetitorRankHigher(int competitorRank) {
        return competitorRank < viewModel.getActiveClassParticipantRank();
    }

    @Override
    public void nextClicked() {
        // The flag is set before leaving so a later start on this presenter skips loading the
        // leaderboard again.
        viewModel.setUserClickedNext();
        leaderboardAnalyticsDelegate.onNextClicked(viewModel.getClassId());
        // The same prebuilt save-screen intent is used here and on a load error.
        activity.startSaveTripActivity(saveScreenIntent);
    }

    @Override
    public void onBackPressed() {
        //Do Nothing
    }

    @Override
    public void onClassParticipantClicked(int position) {
        // Don't do anything if they're trying to compare with themself (they can still click on themself though)
        int activeParticipantRank = viewModel.getActiveClassParticipantRank();

        // This assumes row positions line up with consecutive ranks from 1. The same position is
        // then used to read the trip uuid, name, avatar and distance. For example, position 0 is
        // rank 1, and if the active participant is rank 1 the tap is ignored.
        int competitorRank = position + 1; // Index starts at 0, rank starts at 1
        if (activeParticipantRank == competitorRank) {
            return;
        }

        boolean isHigherRank = isCompetitorRankHigher(competitorRank);

        String classParticipantTripUuid = viewModel.getClassParticipantTripUuidAtPosition(position);
        // The comparison intent is one shared instance, and each tap overwrites all four "them"
        // extras, so values from an earlier tap are replaced rather than mixed in.
        comparisonIntent.putExtra("themTripUuid", classParticipantTripUuid);
        // Only the first name is sent, as parsed by TextUtils from the row's full name.
        String firstName = TextUtils.parseFirstName(viewModel.getClassParticipantNameAtPosition(position));
        comparisonIntent.putExtra("themFirstName", firstName);
        String classParticipantAvatarUrl	= viewModel.getClassParticipantAvatarAtPosition(position);
        comparisonIntent.putExtra("themAvatarUrl", classParticipantAvatarUrl);
        String classParticipantUnitTotalDistance = viewModel.getClassParticipantUnitDistanceAtPosition(position);
        comparisonIntent.putExtra("themUnitTotalDistance", classParticipantUnitTotalDistance);

        leaderboardAnalyticsDelegate.onClassPartiipantClicked(viewModel.getClassId(), isHigherRank, competitorRank);

        activity.startComparisonActivity(comparisonIntent);
    }

    @SuppressWarnings("ThrowableResultOfMethodCallIgnored")
    protected void onErrorLoadingLeaderboard(Throwable throwable) {
        //There was an error loading the leaderboard if this was called. Log it.
        viewModel.setUserClickedNext();
        // After logging, the user goes straight to the save screen as if Next had been pressed,
        // but no next-click analytics event is sent.
        LogUtil.e(TAG, "error loading the leaderboard data " + throwable.toString());
        activity.startSaveTripActivity(saveScreenIntent);
    }

    @Override
    public void onLeaderboardScrolled() {
        leaderboardAnalyticsDelegate.onLeaderboardScrolled(viewModel.getClassId());
    }

    @Override
    public void onPause() {
        // Reads the rank straight from the active participant, so that participant must be set in
        // the view model by the time the screen pauses.
        leaderboardAnalyticsDelegate.putAnalyticsAttribute("Ranking", viewModel.getActiveClassParticipant().getRank());
        leaderboardAnalyticsDelegate.putAnalyticsAttribute("ClassId", viewModel.getClassId());
        leaderboardAnalyticsDelegate.onPause();
    }

    @Override
    public void onResume() {
        leaderboardAnalyticsDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Writes the view model into the bundle so the factory's adaptBundleToModel can rebuild it
        // when the activity is recreated.
        bundleAdapter.adaptModelToBundle(bundle, viewModel);
    }

    @Override
    public void start() {
        // The first bind hides the progress bar, and showLoadingState then shows it again. The
        // loading state stays up until one of the binds below runs; if the user has already
        // clicked Next, it is never cleared.
        bindViewModelToView();
        view.showLoadingState();

        if(!viewModel.hasUserClickedNext()){
            if (!viewModel.hasLeaderboard()) {
                // The load runs on the io scheduler and delivers on the main thread because the
                // callbacks touch views. It is added to the presenter's subscriptions, which the
                // base presenter holds.
                subscriptions.add(getLeaderboard()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            updateViewModelWithLeaderboardResponse(response);
                            bindViewModelToView();
                        },
                        this::onErrorLoadingLeaderboard));
            } else {
                // With participants already held, for example after restoring from the bundle, no
                // request is made and the view is bound again to clear the loading state.
                bindViewModelToView();
            }
        }
    }

    protected void updateViewModelWithLeaderboardResponse(ClassLeaderboardResponse response) {
        // The view model keeps the response's list as given, replacing the previous one.
        viewModel.setParticipants(response.getClassParticipants());
        viewModel.setClassName(response.getClassName());
    }
}
