/*
 * Hosts the class list screen and passes its lifecycle, back presses and touch input to a
 * presenter built by ClassListPresenterFactory. It also carries out the presenter's requests to
 * show the enroll confirmation, open a music playlist or start a tracked run. The presenter is
 * created through createPresenter and started in onCreate. Only after that is the gesture detector
 * built with the presenter as its listener, so touch dispatch depends on onCreate having run.
 * Answers from the dialog go back to the presenter with the card position that opened it.
 */
package com.ixmevel.callevel.classes.classList;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseActivity;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.LiveTripActivity;
import com.ixmevel.callevel.core.type.TrackingMode;

public class ClassListActivity extends AbstractBaseActivity<ClassListContract.ActivityPresenter> implements ClassListContract.Activity {
    private static final String TAG = ClassListActivity.class.getCanonicalName();

    /**
     * Feeds raw touches to the presenter's OnGestureListener callbacks; it is created in onCreate
     * after the presenter has started.
     */
    private GestureDetectorCompat gestureDetector;

    /**
     * Both buttons report the answer for the same position and dismiss the dialog; the yes button
     * reports before cancelling and the no button reports after.
     */
    @Override
    public void createEnrollDialog(final int position) {
        new RKAlertDialogBuilder(this)
                .setTitle(R.string.start_class_confirmation_dialog_title)
                .setMessage(R.string.start_class_confirmation_dialog_message)
                .setPositiveButton(R.string.start_class_confirmation_button_yes, (dialog, which) -> {
                    presenter.onEnrollDecision(position, true);
                    dialog.cancel();
                })
                .setNegativeButton(R.string.start_class_confirmation_button_no, (dialog, which) -> {
                    dialog.cancel();
                    presenter.onEnrollDecision(position, false);
                })
                .show();
    }

    @Override
    public ClassListContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstanceState) {
        return new ClassListPresenterFactory().create(this, intent, savedInstanceState, this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the presenter and then to the gesture detector only while the presenter
        // allows pager interaction. A true from either consumes the event so the view hierarchy
        // never sees it; otherwise normal dispatch runs.
        if (presenter.canInteractWithViewPager()) {
            // Give the viewpager a chance to handle first.
            if (presenter.onTouchEvent(ev)) {
                return true;
            }

            // need to give the gesture detector a chance to handle too.
            if (gestureDetector.onTouchEvent(ev)) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public float getVerticalPixelsPerInch() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.ydpi;
    }

    @Override
    public void onBackPressed() {
        // The presenter is told before super.onBackPressed, which by default finishes the
        // activity.
        presenter.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.class_list_title);

        presenter.start();

        gestureDetector = new GestureDetectorCompat(this, presenter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        if (item.getItemId() == android.R.id.home) {
            presenter.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The presenter pauses before the base class and resumes after it, mirroring the lifecycle
        // order.
        presenter.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void openSpotify(String spotifyUserId, String spotifyPlaylistId) {
        final String SPOTIFY_PACKAGE = "com.spotify.music";

        // Joins the user id and playlist id into a play URI; for example, ids u and p end in
        // :user:u:playlist:p:play. setPackage limits the intent to that one app. If no activity
        // resolves, as when the app isn't installed, the store details page for the package opens
        // instead.
        Uri uri = Uri.parse("spotify:user:" + spotifyUserId + ":playlist:" + spotifyPlaylistId + ":play");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(SPOTIFY_PACKAGE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            uri = Uri.parse("market://details?id=" + SPOTIFY_PACKAGE);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void startTrip(String classId, long audioCueDuration) {
        Intent liveTripIntent = new Intent(this, LiveTripActivity.class);
        liveTripIntent.putExtra("startActivity", true);
        liveTripIntent.putExtra("runningClassId", classId);
        liveTripIntent.putExtra("runningClassDuration", audioCueDuration);
        // FLAG_ACTIVITY_FORWARD_RESULT hands any result owed by this activity on to the trip
        // activity.
        liveTripIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        // The run activity type and GPS tracking mode are saved before the trip activity starts.
        // finish then drops this list from the back stack, so going back from the trip doesn't
        // return here.
        RKPreferenceManager.getInstance(this).setActivityType(ActivityType.RUN.getName());
        RKPreferenceManager.getInstance(this).setTrackingMode(TrackingMode.GPS_TRACKING_MODE);
        startActivity(liveTripIntent);
        finish();
    }
}
