/*
 * Shows a splash layout, then replaces itself with the education screen after a timer and passes
 * an optional purchase channel along. An Rx timer started in onCreate drives the hand-off on the
 * main thread, and its subscription is kept in a field so that back navigation and destruction can
 * cancel it before it fires. The view event is logged only on a first start, not when the activity
 * is recreated.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.education;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.common.base.Optional;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

@SuppressWarnings("PMD.SingularField")
public class AdaptiveWorkoutInterstitialActivity extends BaseActivity {
    private static final String TAG = "AdaptiveWorkoutInterstitialActivity";

    private Subscription timerSubscription;

    /**
     * A null channel leaves the extra out, so onCreate then reads null and passes null on to
     * goToOnboarding, which also skips the extra.
     */
    public static Intent getStartIntent(final Context context, final PurchaseChannel purchaseChannel) {
        Intent intent =  new Intent(context, AdaptiveWorkoutInterstitialActivity.class);
        if (purchaseChannel != null) {
            intent.putExtra("extraPurchaseChannel", (Serializable) purchaseChannel);
        }

        return intent;
    }

    /**
     * Finishing right after starting EducationActivity drops the splash from the back stack, so
     * back from the education screen does not return here; the fade replaces the default
     * transition.
     */
    private void goToOnboarding(final PurchaseChannel purchaseChannel) {
        final Intent intent = new Intent(this, EducationActivity.class);
        if (purchaseChannel != null) {
            intent.putExtra("extraPurchaseChannel", (Parcelable) purchaseChannel);
        }
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onBackPressed() {
        // Cancels a timer that has not fired yet, so leaving with back does not still open the
        // education screen a moment later.
        if (!timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onBackPressed();
    }

    /**
     * Shows the splash screen for 1.5 seconds
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131623975);

        final PurchaseChannel purchaseChannel = (PurchaseChannel) getIntent().getSerializableExtra("extraPurchaseChannel");

        // observeOn moves the callback to the main thread, where the activity is started; the
        // error path logs and still goes on to onboarding, so a timer failure does not strand the
        // user on the splash.
        timerSubscription = Observable.timer(1500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> goToOnboarding(purchaseChannel), throwable -> {
                    LogUtil.e(TAG, throwable);
                    goToOnboarding(purchaseChannel);
                });
        // The state bundle is null only on a first creation, so a rotation does not log the splash
        // view a second time.
        if (savedInstanceState == null) {
            EventLogger.getInstance(this)
                    .logViewEvent("app.training.adaptive-workout.splash", Optional.of(LoggableType.ADAPTIVE_WORKOUT), Optional.<String>absent(), Optional.<Long>absent());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a timer that has not fired, so a destroyed splash cannot start the next screen
        // afterwards.
        if (timerSubscription != null && !timerSubscription.isUnsubscribed()) {
            timerSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
