package com.ixmevel.callevel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.appUpgrade.WhatsNewManager;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.io.sync.ChallengesPullSync;
import com.ixmevel.callevel.io.sync.ChallengesPushSync;
import com.ixmevel.callevel.marketing.MarketingModule;
import com.ixmevel.callevel.marketing.messaging.InAppMessageContext;
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RxJavaSchedulersWrapper;
import com.google.common.base.Optional;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This InterstitialDelegate is to be used to decide between promotional interstitial dialogs. The rules are as follows:
 * 1) Show IAM if we have one
 * 2) Show challenge if there are any available, and we haven't shown them already
 * 3) Show "whats new" if there is new content, and we haven't shown the viewer yet.
 */
public class InterstitialDelegate implements StartFragment.InterstitialHandler {
    private final String TAG = InterstitialDelegate.class.toString();
    private final RKPreferenceManager preferenceManager;
    private final ThirdPartyMarketingManager thirdPartyMarketingManagerType;
    private final ChallengesManager challengesManager;
    private final RxJavaSchedulersWrapper schedulersWrapper;
    private final Context applicationContext;
    private final InterstitalHolder view;
    /**
     * Created lazily by the first challenge check. unregisterSubscriptions clears it and leaves
     * it present for reuse.
     */
    private Optional<CompositeDisposable> startScreenInterstitialCheckDisposables;
    /**
     * Set only when handleInterstitials reaches the challenge/what's-new path.
     * unregisterSubscriptions unregisters whichever receiver it holds at that point.
     */
    private Optional<BroadcastReceiver> challengeSyncCompleted;

    /**
     * The two Optional arguments seed the disposables and the sync receiver. create passes absent
     * for both, so both are built on demand.
     */
    public InterstitialDelegate(RKPreferenceManager preferenceManager,
                                Context context,
                                InterstitalHolder view,
                                ChallengesManager challengesManager,
                                RxJavaSchedulersWrapper schedulersWrapper,
                                Optional<CompositeDisposable> startScreenInterstitialCheckDisposables,
                                Optional<BroadcastReceiver> challengeSyncCompleted,
                                ThirdPartyMarketingManager thirdPartyMarketingManagerType) {
        this.preferenceManager = preferenceManager;
        this.applicationContext = context;
        this.view = view;
        this.challengesManager = challengesManager;
        this.schedulersWrapper = schedulersWrapper;
        this.startScreenInterstitialCheckDisposables = startScreenInterstitialCheckDisposables;
        this.challengeSyncCompleted = challengeSyncCompleted;
        this.thirdPartyMarketingManagerType = thirdPartyMarketingManagerType;
    }

    /**
     * Wires the singletons for the given context. There are no disposables or receiver until
     * handleInterstitials needs them.
     */
    public static StartFragment.InterstitialHandler create(Context context, InterstitalHolder view) {
        return new InterstitialDelegate(RKPreferenceManager.getInstance(context),
            context,
            view,
            ChallengesManager.getInstance(context),
            new RxJavaSchedulersWrapper(),
            Optional.absent(),
            Optional.absent(),
            MarketingModule.INSTANCE.getThirdPartyMarketingManager());
    }

    /**
     * @return true if either the user is not elite OR they are elite and they have not toggled the
     * opt-out of promotions
     */
    private boolean isDisplayPromotionsOn(){
        // Non-elite users always get promotions. Only elite users can turn them off.
        if (!preferenceManager.hasElite()){
            return true;
        } else return preferenceManager.getDisplayPromotions();
    }

    /**
     * @return true if the user is new
     */
    private boolean isNewUser() {
        return this.preferenceManager.isNewUser();
    }

    /**
     * This code detects if we should show any promotional interstitial dialogs to the user. Any user
     * for which isNewUser = true, we will not show any promotional interstitials to; at the same time,
     * we will set isNewUser = false. This way, a user will not be shown promotional interstitials
     * the first time they launch the app. On every other subsequent launch, if they haven't opted
     * out of promotions and challenges interstitial is enabled, a promotional interstitial will be shown,
     * if available.
     * @return true if challenges are enabled, a promotional interstitial should show, and the user has launched the app at least twice
     */
    private boolean shouldShowInterstitials() {
        // Read before toggling, so the first launch returns false and clears the flag, and later
        // calls can return true. Calling this is not side-effect free. Because of
        // short-circuiting, the challenge and promotion checks run only for non-new users.
        final boolean newUser = isNewUser();
        if (newUser) toggleNewUserOff();
        return !newUser && challengeMangerAllowsStartScreenInterstitial() && isDisplayPromotionsOn();
    }

    private void showChallengeInterstitial(RKBaseChallenge interstitialChallenge){
        // A null view drops the challenge. The shown flag is already set, so no what's-new
        // interstitial follows in that run.
        if (view != null) {
            view.showChallengeInterstitial(interstitialChallenge);
        }
    }

    private void showWhatsNewInterstitial(){
        WhatsNewManager.showInterstitial(applicationContext);
    }

    /**
     * Move isNewUser to false
     */
    private void toggleNewUserOff() {
        // Skips the preference write when the flag is already false.
        if (preferenceManager.isNewUser()){
            preferenceManager.setIsNewUser(false);
        }
    }

    boolean challengeMangerAllowsStartScreenInterstitial() {
        return ChallengesManager.allowStartScreenInterstitial(applicationContext);
    }

    @Override
    public void handleInterstitials() {
        // Priority is in-app message first, then challenge, then what's new. At most one of them
        // is shown per call.
        if (shouldShowInterstitials()) {
            if (thirdPartyMarketingManagerType.hasInAppMessage(InAppMessageContext.APP_OPEN)) {
                thirdPartyMarketingManagerType.showInAppMessage(InAppMessageContext.APP_OPEN);
            } else {
                // Shared by the first check and every sync-triggered recheck from this call. Only
                // the first result that finds something shows it.
                AtomicBoolean interstitialShown = new AtomicBoolean(false);

                Runnable showStartScreenInterstitial = () -> {
                    if (!startScreenInterstitialCheckDisposables.isPresent()) {
                        startScreenInterstitialCheckDisposables = Optional.of(new CompositeDisposable());
                    }

                    // Each run queries again, so a sync that adds a challenge can still surface it
                    // later. Results are observed on the wrapper's main-thread scheduler.
                    // The query fails when no challenge is available: that counts as none.
                    Disposable disposable = challengesManager.getLatestStartScreenInterstitialChallenge()
                            .map(Optional::of)
                            .onErrorReturnItem(Optional.<RKBaseChallenge>absent())
                            .subscribeOn(schedulersWrapper.schedulersIO())
                            .observeOn(schedulersWrapper.AndroidSchedulersMainThread())
                            .subscribe(interstitialChallenge -> {
                                if (interstitialChallenge.isPresent()) {
                                    // compareAndSet lets only one of several overlapping check
                                    // results show an interstitial.
                                    if (interstitialShown.compareAndSet(false, true)) {
                                            showChallengeInterstitial(interstitialChallenge.get());
                                    }
                                } else {
                                    // What's new is considered only when no challenge is
                                    // available.
                                    if (WhatsNewManager.shouldShowInterstitial(applicationContext)) {
                                        if (interstitialShown.compareAndSet(false, true)) {
                                            showWhatsNewInterstitial();
                                        }
                                    } // else no interstitial to show
                                }
                            }, error -> LogUtil.e(TAG, "Error getting challenges for start interstial", error));

                    // Kept so unregisterSubscriptions can cancel queries still in flight.
                    startScreenInterstitialCheckDisposables.get().add(disposable);
                };

                // Listen for challenge pull/push sync completions, so we can re-evaluate if a challenge should be shown
                challengeSyncCompleted = Optional.of(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        showStartScreenInterstitial.run();
                    }
                });

                // One receiver is registered for both pull and push completion. A single
                // unregisterReceiver call removes both registrations.
                LocalBroadcastManager.getInstance(applicationContext)
                        .registerReceiver(challengeSyncCompleted.get(), new IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPullSync.class)));
                LocalBroadcastManager.getInstance(applicationContext)
                        .registerReceiver(challengeSyncCompleted.get(), new IntentFilter(BaseLongRunningIOTask.getCompletedAction(ChallengesPushSync.class)));

                // The first check runs right away, without waiting for any sync to finish.
                showStartScreenInterstitial.run();
            }
        }
    }

    @Override
    public void unregisterSubscriptions() {
        // Either one can be absent if handleInterstitials never reached the challenge path.
        if (startScreenInterstitialCheckDisposables.isPresent()) {
            startScreenInterstitialCheckDisposables.get().clear();
        }

        if (challengeSyncCompleted.isPresent()) {
            LocalBroadcastManager.getInstance(applicationContext)
                    .unregisterReceiver(challengeSyncCompleted.get());
        }
    }
}
