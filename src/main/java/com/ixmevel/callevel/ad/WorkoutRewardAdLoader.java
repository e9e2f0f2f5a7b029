/*
 * Keeps one process-wide loader that requests a custom-template native ad. When the ad arrives, it
 * wraps it in a WorkoutReward, notifies the caller and starts WorkoutRewardActivity.
 * DfpRequestBuilder builds the request off the main thread, and the request is handed to AdLoader
 * on the main thread. The ad, reward, AdLoader and subscription persist between calls until
 * clearWorkoutReward, which the activity calls in onStop; while an ad is held, loadAd does
 * nothing.
 */
package com.ixmevel.callevel.ad;

import android.content.Context;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkoutRewardAdLoader {
    private static final String TAG = WorkoutReward.class.getSimpleName();

    private static WorkoutRewardAdLoader INSTANCE = null;
    private WorkoutReward workoutReward;

    private AdLoader adLoader;
    private NativeCustomTemplateAd nativeCustomTemplateAd;

    RKPreferenceManager preferenceManager;

    public WorkoutRewardAdLoader(RKPreferenceManager preferenceManager) {
        this.preferenceManager = preferenceManager;
    }

    private Subscription subscribtion;

    /**
     * Creates the single instance on the first call; later calls ignore their context argument.
     */
    public static WorkoutRewardAdLoader getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new WorkoutRewardAdLoader(RKPreferenceManager.getInstance(context));
        }

        return INSTANCE;
    }

    public void loadAd(final Context context, Trip trip, final AdItem.AdLoadedListener adLoadedListener,
                       String dfpPlacementId, AdPage adPage) {

        // The whole load is skipped when shouldLoadAd returns false.
        if (!shouldLoadAd()) {
            return;
        }

        // Only nativeCustomTemplateAd guards a new request, and it stays null until the ad
        // callback fires.
        if (nativeCustomTemplateAd == null) {
            AdLoader.Builder builder = new AdLoader.Builder(context, dfpPlacementId);

            // The callback runs when an ad matching this template id arrives.
            builder.forCustomTemplateAd("10100347",
                nativeCustomTemplateAd -> {
                    // The reward is built before handleAdLoaded runs, because that method passes
                    // it into the activity's start intent.
                    workoutReward = new WorkoutReward(nativeCustomTemplateAd);
                    handleAdLoaded(adLoadedListener, context, nativeCustomTemplateAd);
            }, null);

            builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });

            adLoader = builder.build();

            // The request is built on an io thread and loadAd is called on the main thread. An
            // error is only logged, so no ad is shown and the listener is never called.
            subscribtion = DfpRequestBuilder.buildWorkoutRewardRequest(adPage, trip, context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dfpRequest -> {
                    adLoader.loadAd(dfpRequest);
                }, e -> {
                    LogUtil.e(TAG, "Error getting data for DFP", e);
                });
        }
    }

    /**
     * Does nothing when no request has been made since the last clear.
     */
    public void clearWorkoutReward() {
        if (subscribtion != null) {
            nativeCustomTemplateAd = null;
            workoutReward = null;
            adLoader = null;
            subscribtion.unsubscribe();
            subscribtion = null;
        }
    }

    /**
     * recordClick and recordImpression forward to the held ad, and do nothing before an ad arrives
     * or after a clear.
     */
    public void recordClick(String assetName) {
        if (nativeCustomTemplateAd != null) {
            nativeCustomTemplateAd.performClick(assetName);
        }
    }

    public void recordImpression() {
        if (nativeCustomTemplateAd != null) {
            nativeCustomTemplateAd.recordImpression();
        }
    }

    private void handleAdLoaded(AdItem.AdLoadedListener adLoadedListener, Context context,
                                NativeCustomTemplateAd nativeCustomTemplateAd) {

        // The ad is stored before the activity starts, so the activity's recordImpression in
        // onCreate finds it.
        this.nativeCustomTemplateAd = nativeCustomTemplateAd;
        adLoadedListener.onAdLoaded();
        context.startActivity(WorkoutRewardActivity.getStartIntent(context, workoutReward));
    }

    /**
     * False only when hasElite is true and getDisplayPromotions is false. For example, hasElite
     * false gives true, and hasElite true with getDisplayPromotions true also gives true.
     */
    protected boolean shouldLoadAd() {
        return !preferenceManager.hasElite() || preferenceManager.getDisplayPromotions();
    }
}
