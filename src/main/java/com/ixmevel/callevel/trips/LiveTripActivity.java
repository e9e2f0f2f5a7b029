/*
 * Runs the live trip screen. User actions such as pause, resume, stop, options, camera and flip go
 * to the presenter, and the presenter in turn calls back through the ILiveTripView methods to
 * change the screen: paused and resumed footers, the countdown overlay, dialogs, and finishing
 * with a result. A single pager fragment is created on first launch and looked up again by tag
 * after the activity is recreated. Footer changes are 250 ms crossfades, and the buttons stay
 * disabled until the animation ends. hideShowFooter shifts the footers by margins based on a pager
 * position and offset, and isMapShowing carries state between those calls.
 */
package com.ixmevel.callevel.trips;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixmevel.callevel.base.ILiveTripView;
import com.ixmevel.callevel.core.animation.RKAnimUtils;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.dialog.TripDiscardDialogEvent;
import com.ixmevel.callevel.dialog.TripDiscardDialogFragment;
import com.ixmevel.callevel.dialog.TripOptionsDialogFragment;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.photo.helper.ImagePickerManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.LiveTripLayoutBinding;
import com.ixmevel.callevel.races.RacesModule;
import com.ixmevel.callevel.virtualraces.postactivity.VirtualRaceIncompleteDto;
import com.ixmevel.callevel.store.view.util.AnimationUtil;
import com.ixmevel.callevel.trips.manager.LiveTripManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.options.IOptionChangeManager;
import com.ixmevel.callevel.trips.options.ITripOptions;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BaseCommonMethods;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.ixmevel.callevel.ui.photo.helper.ImagePicker;
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption;
import com.ixmevel.callevel.util.performance.ThemeUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class LiveTripActivity extends BasePresenterActivity<LiveTripActivityPresenter> implements ILiveTripView, TripOptionsDialogFragment.TripOptionsListener {
    private static final String TAG = LiveTripActivity.class.getSimpleName();

    private LiveTripLayoutBinding binding;
    LiveTripViewPagerFragment tripViewPagerFragment;
    private AlertDialog wearDisconnectedDialog;
    /**
     * Set to true on each hideShowFooter call at position 0. The first call at any other position
     * clears it and applies the slide-back margin; later calls at non-zero positions change
     * nothing in portrait and reset margins to zero in the rotated layout.
     */
    private boolean isMapShowing = false;

    private ImagePicker imagePicker;

    /**
     * Created enabled and registered in onCreate with this activity as lifecycle owner. Back
     * handling is left entirely to the presenter, which is given the fragment manager.
     */
    private OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (isEnabled()) {
                presenter.onBackPressed(getSupportFragmentManager());
            }
        }
    };


    /**
     * Must run before the layout is inflated in onCreate, because a theme set after inflation does
     * not restyle views already built. The status bar colour is read from an attribute of the
     * night theme just applied.
     */
    private void checkNightMode(){
        if (preferenceManager.isNightMode()) {
            this.setTheme(R.style.LiveTrip_NightMode_Theme);

            getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), ThemeUtils.getAttrResId(this, R.attr.liveTripStatusBarColor), getTheme()));
        }
    }

    /**
     * The flag is ignored; the activity is handed to restartActivity, and the theme is only chosen
     * again when checkNightMode runs during onCreate.
     */
    @Override
    public void applyNightMode(boolean nightModeActive) {
       BaseCommonMethods.restartActivity(this);
    }

    // Mark -- Lifecycle

    // Called when the activity is first created
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The saved state and launching intent are handed over before loadStateFromBundle runs
        // below. savedInstanceState is null on a first launch.
        presenter.setSavedInstanceState(savedInstanceState);
        presenter.setLaunchingIntent(getIntent());

        // The picker's image URI is restored here and written back in onSaveInstanceState, so a
        // photo requested before recreation can still be found after it.
        imagePicker = ImagePickerManager.newInstance(this);
        imagePicker.restoreImageUriFromBundle(savedInstanceState);

        checkNightMode();

        binding = LiveTripLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        presenter.loadStateFromBundle();

        // Helps to change volume of music when this trip is active.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the fragment manager restores the pager fragment itself. Without this
        // lookup a second pager would be added over the first.
        tripViewPagerFragment = (LiveTripViewPagerFragment) fragmentManager.findFragmentByTag("TripViewPagerFragment");
        if(tripViewPagerFragment == null) {
            // Only a freshly created pager gets a mode from the options: a true stopwatch option
            // gives STOPWATCH_TRACKING_MODE, false gives GPS_TRACKING_MODE. A restored pager keeps
            // what it had.
            TrackingMode trackingMode = presenter.getTripOptions().getStopwatchMode() ? TrackingMode.STOPWATCH_TRACKING_MODE : TrackingMode.GPS_TRACKING_MODE;
            tripViewPagerFragment = new LiveTripViewPagerFragment(trackingMode);
            fragmentManager.beginTransaction().add(R.id.viewPagerContainer, tripViewPagerFragment, "TripViewPagerFragment").commit();

        }
        // Done for both new and restored fragments, since a restored fragment has no reference to
        // this new activity instance.
        tripViewPagerFragment.setLiveTripView(this);

        final GestureDetector detector = new GestureDetector(this, new CountdownGestureDetector());

        // Lifting the finger resets the countdown speed, and every other event goes to the
        // detector, where a long press sets the fast speed. So the fast speed lasts only while the
        // finger is held. Returning true consumes all touches so nothing under the overlay
        // receives them.
        binding.countdownOverlay.setOnTouchListener((v, event) -> {
            if(event.getActionMasked() == MotionEvent.ACTION_UP) {
                presenter.resetCountdownSpeed();
            } else {
                detector.onTouchEvent(event);
            }
            return true;
        });


        // Only landscape is forced here; portrait is left to the manifest or system default.
        if(!presenter.inPortraitMode()) {
            setScreenRotation(false);
        }

        binding.pauseButton.setOnClickListener(v -> onPauseClick());
        binding.stopButton.setOnClickListener(v -> onStopPressed());
        binding.resumeButton.setOnClickListener(v -> onResumePressed());
        binding.settingsButton.setOnClickListener(v -> onOptionsButtonClick());
        binding.pausedsettingsButton.setOnClickListener(v -> onOptionsButtonClick());
        binding.cameraButton.setOnClickListener(v -> onCameraButtonClick());
        binding.pausedcameraButton.setOnClickListener(v -> onCameraButtonClick());

        // A generated binding field is null when the current layout variant has no such view, so
        // the rotate button is wired only when it exists.
        if(binding.rotateButton != null) {
            binding.rotateButton.setOnClickListener(v -> onFlipButtonClick());
        }

        // Registered before any discard dialog can attach, including one the fragment manager
        // restores during recreation.
        setTripDiscardDialogListener();
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    /**
     * Buttons are disabled before the state change and re-enabled only by the end listener of the
     * footer animation, so repeated taps during the 250 ms crossfade are ignored.
     */
    private void onPauseClick() {
        enableButtons(false);
        presenter.pauseTrip();
        showPausedState();
    }

    private void onStopPressed() {
        presenter.stopTripPressed();
    }

    /**
     * Mirror of onPauseClick: the resumed footer animation re-enables the buttons when it ends.
     */
    private void onResumePressed() {
        enableButtons(false);
        presenter.resumeTrip();
        showResumedState();
    }

    /**
     * The tag used here is the one reloadOptionsDialogFragment looks up to rebuild this dialog.
     */
    private void onOptionsButtonClick() {
        presenter.settingsSelected();
        TripOptionsDialogFragment optionsDialog = TripOptionsDialogFragment.newInstance(presenter.getTripOptions(), this);
        optionsDialog.show(getSupportFragmentManager(), "TRIP_OPTIONS_DIALOG_FRAGMENT");
    }

    private void onCameraButtonClick() {
        // The event map is empty; only the page and click-intent attributes describe the click.
        ImmutableMap<String, String> event = ImmutableMap.of();
        ImmutableMap<EventProperty, String> attributes = ImmutableMap.of(EventProperty.PAGE, "app.activity.tracking", EventProperty.CLICK_INTENT, "camera clicked");

        EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent(
                "app.activity.tracking.camera-clicked",
                "app.activity.tracking",
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(event),
                Optional.of(attributes)
        );
        // The presenter continues to the photo only when the permission request completes; an
        // error is just logged. The subscription is tracked in autoDisposable.
        autoDisposable.add(imagePicker.requestPermissions(ImageSourceOption.Camera)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> presenter.continueToTakePhoto(),
                        e -> LogUtil.e(TAG, "Error requesting permissions", e)));
    }

    /**
     * Toggles between landscape and reverse landscape. Any other requested orientation, including
     * portrait or unspecified, becomes plain landscape.
     */
    private void onFlipButtonClick() {
        if(getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Covers the seven footer controls in both the pause and the resume sets; the rotate button is
     * not included.
     */
    private void enableButtons(boolean enable) {
        binding.pauseButton.setEnabled(enable);
        binding.resumeButton.setEnabled(enable);
        binding.stopButton.setEnabled(enable);
        binding.cameraButton.setEnabled(enable);
        binding.settingsButton.setEnabled(enable);
        binding.pausedcameraButton.setEnabled(enable);
        binding.pausedsettingsButton.setEnabled(enable);
    }

    /**
     * The picker's image URI and the presenter state are written before super saves the rest.
     */
    public void onSaveInstanceState(Bundle outState) {
        imagePicker.saveImageUriToBundle(outState);
        presenter.saveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * All results go to the presenter, including those for the camera request and the
     * trip-complete screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void hideShowFooter(int position, float positionOffset) {
        View footerLayout;

        // In portrait the amount is the pause section height, or the resume section height when
        // the resume footer is visible. The footer container and that footer both move by the same
        // bottom margin.
        float hideAmount = getResources().getDimension(R.dimen.live_trip_pause_section_height);
        if(binding.footerPauseLayout != null) {
            footerLayout = binding.footerPauseLayout;
            if(binding.footerResumeLayout != null && binding.footerResumeLayout.getVisibility() == View.VISIBLE) {
                footerLayout = binding.footerResumeLayout;
                hideAmount = getResources().getDimension(R.dimen.live_trip_resume_section_height);
            }

            if (position == 0) {
                isMapShowing = true;
                // Worked example with a hideAmount of 100: offset 0 gives -100 (fully hidden),
                // offset 0.25 gives -75, and an offset near 1 gives about 0. So the footer slides
                // back in as the pager leaves the map page.
                int marginNew = (int) (0 - (hideAmount - (hideAmount * positionOffset)));

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
                layout.bottomMargin = marginNew;
                binding.footerLayout.setLayoutParams(layout);

                RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) footerLayout.getLayoutParams();
                layout2.bottomMargin = marginNew;
                footerLayout.setLayoutParams(layout2);

            } else if (isMapShowing) {
                isMapShowing = false;
                // The first call after leaving position 0, for example at position 1 with offset
                // 0, gives a margin of 0. Because isMapShowing is cleared just above, later calls
                // leave the margins alone.
                int marginNew = (int) (0 - hideAmount * positionOffset);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
                layout.bottomMargin = marginNew;
                binding.footerLayout.setLayoutParams(layout);

                RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) footerLayout.getLayoutParams();
                layout2.bottomMargin = marginNew;
                footerLayout.setLayoutParams(layout2);
            }
        } else if (binding.footerRotatedPauseLayout != null) {
            // The rotated layout always uses the pause section height, whichever footer is
            // visible, and moves footers by right margin instead of bottom margin.
            hideAmount = getResources().getDimension(R.dimen.live_trip_pause_section_height);


            View footerLayout1 = binding.footerRotatedPauseLayout;
            View footerLayout2 = binding.footerRotatedResumeLayout;
            if(footerLayout2 != null && footerLayout2.getVisibility() == View.VISIBLE) {
                footerLayout1 = binding.footerRotatedResumeLayout;
            }

            if (position == 0) {
                isMapShowing = true;
                // The cast happens before the multiplication by 8. With a hideAmount of 100, an
                // offset of 0.9 gives -10 and then -80; an offset of 0.875 gives -12 and then -96;
                // an offset of 0.5 gives -400, which the clamp below turns into -100. So the
                // footer only starts to return near the end of the swipe.
                int marginNew = (int) (0 - (hideAmount - (hideAmount * positionOffset))) * 8;

                //Keeping margin from moving too far and leaving the screen
                if(Math.abs(marginNew) > hideAmount)
                    marginNew = 0 - (int) hideAmount;

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
                layout.rightMargin = marginNew;
                binding.footerLayout.setLayoutParams(layout);

                RelativeLayout.LayoutParams layout5 = (RelativeLayout.LayoutParams) footerLayout1.getLayoutParams();
                footerLayout1.setLayoutParams(layout5);
                layout5.rightMargin = marginNew;

            } else if (isMapShowing) {
                isMapShowing = false;
                int marginNew = (int) (0 - hideAmount * positionOffset);

                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
                layout.rightMargin = marginNew;
                binding.footerLayout.setLayoutParams(layout);

                RelativeLayout.LayoutParams layout5 = (RelativeLayout.LayoutParams) footerLayout1.getLayoutParams();
                layout5.rightMargin = marginNew;
                footerLayout1.setLayoutParams(layout5);
            } else {
                RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
                layout.rightMargin = 0;
                binding.footerLayout.setLayoutParams(layout);

                RelativeLayout.LayoutParams layout5 = (RelativeLayout.LayoutParams) footerLayout1.getLayoutParams();
                layout5.rightMargin = 0;
                footerLayout1.setLayoutParams(layout5);
            }
        }
    }

    @Override
    public void setScreenRotation(boolean isPortrait) {
        if(isPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void setTrackingMode(TrackingMode trackingMode) {
        tripViewPagerFragment.setTrackingMode(trackingMode);
    }

    @Override
    public void showPausedState() {
        // The pager gets the same 250 ms duration as the footer animations. The layout is chosen
        // from the system configuration's orientation value: portrait animates height and
        // crossfades, anything else only crossfades the rotated footers.
        tripViewPagerFragment.displayPauseState(250);

        if (Resources.getSystem().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            pausedPortraitMode();
        } else {
            pausedLandscapeMode();
        }
    }

    @Override
    public void showResumedState() {
        tripViewPagerFragment.displayResumeState(250);
        if (Resources.getSystem().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            resumedPortraitMode();
        } else {
            resumedLandscapeMode();
        }
    }


    /**
     * The resume footer is made visible before it fades in, and the pause footer fades out while
     * the container height goes from the pause height to the resume height. The set's duration
     * applies to all three animators.
     */
    private void pausedPortraitMode() {
        View animateResumeFooter = binding.footerResumeLayout;
        if(animateResumeFooter != null) {
            animateResumeFooter.setVisibility(View.VISIBLE);
        }

        // show the resume layout
        ObjectAnimator crossfadePause = ObjectAnimator.ofFloat(binding.footerPauseLayout, "alpha", 0f);

        ObjectAnimator crossfadeResume = ObjectAnimator.ofFloat(binding.footerResumeLayout, "alpha", 1f);
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator anim = AnimationUtil.animateHeightInView(binding.footerLayout, 250, (int) getResources().getDimension(R.dimen.live_trip_pause_section_height), (int) getResources().getDimension(R.dimen.live_trip_resume_section_height));

        //The length of the animation is 250 milliseconds

        animatorSet.play(anim).with(crossfadePause).with(crossfadeResume);

        animatorSet.setDuration(250);
        // When the animation ends, the pause footer becomes INVISIBLE, keeping its layout space,
        // and the buttons disabled by onPauseClick are enabled again.
        animatorSet.addListener(new RKAnimUtils.RKEndAnimatorListener( () -> {
            if(binding.footerPauseLayout != null) {
                binding.footerPauseLayout.setVisibility(View.INVISIBLE);
            }
            enableButtons(true);
        }));
        animatorSet.start();

        // If the map page is showing, both the container and the resume footer are kept off screen
        // by the full resume section height, so pausing on the map does not reveal the footer.
        if( tripViewPagerFragment.isShowingMap() ) {
            int hideAmount = (int) (0 - getResources().getDimension(R.dimen.live_trip_resume_section_height));

            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
            layout.bottomMargin = hideAmount;
            binding.footerLayout.setLayoutParams(layout);

            RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) animateResumeFooter.getLayoutParams();
            layout2.bottomMargin = hideAmount;
            animateResumeFooter.setLayoutParams(layout2);
        }
    }

    /**
     * Mirror of pausedPortraitMode: the pause footer fades back in, the height returns to the
     * pause height, and the resume footer goes INVISIBLE at the end.
     */
    private void resumedPortraitMode() {
        View animateResumeFooter = binding.footerPauseLayout;
        if(animateResumeFooter != null) {
            animateResumeFooter.setVisibility(View.VISIBLE);
        }

        // show the pause layout
        ObjectAnimator crossfadePause = ObjectAnimator.ofFloat(binding.footerPauseLayout, "alpha", 1f);

        ObjectAnimator crossfadeResume = ObjectAnimator.ofFloat(binding.footerResumeLayout, "alpha", 0f);
        AnimatorSet animatorSet = new AnimatorSet();

        ValueAnimator anim = AnimationUtil.animateHeightInView(binding.footerLayout, 250, (int) getResources().getDimension(R.dimen.live_trip_resume_section_height), (int) getResources().getDimension(R.dimen.live_trip_pause_section_height));

        //The length of the animation is 250 milliseconds

        animatorSet.play(anim).with(crossfadePause).with(crossfadeResume);

        animatorSet.setDuration(250);
        animatorSet.addListener(new RKAnimUtils.RKEndAnimatorListener( () -> {
            if(binding.footerResumeLayout != null) {
                binding.footerResumeLayout.setVisibility(View.INVISIBLE);
            }
            enableButtons(true);
        }));
        animatorSet.start();

        // Bottom margins are reset to zero whether or not the map is showing, so the footer is
        // fully visible after resuming.
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) binding.footerLayout.getLayoutParams();
        layout.bottomMargin = 0;
        binding.footerLayout.setLayoutParams(layout);

        RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) animateResumeFooter.getLayoutParams();
        layout2.bottomMargin = 0;
        animateResumeFooter.setLayoutParams(layout2);
    }

    /**
     * Landscape has no height animation; only the rotated pause and resume footers crossfade over
     * 250 ms before the buttons are enabled again.
     */
    private void pausedLandscapeMode() {
        View animateResumeFooter = binding.footerRotatedResumeLayout;
        if(animateResumeFooter != null) {
            animateResumeFooter.setVisibility(View.VISIBLE);
        }

        // show the resume layout
        ObjectAnimator crossfadePause = ObjectAnimator.ofFloat(binding.footerRotatedPauseLayout, "alpha", 0f);

        ObjectAnimator crossfadeResume = ObjectAnimator.ofFloat(binding.footerRotatedResumeLayout, "alpha", 1f);
        AnimatorSet animatorSet = new AnimatorSet();

        //The length of the animation is 250 milliseconds

        animatorSet.play(crossfadePause).with(crossfadeResume);

        animatorSet.setDuration(250);
        animatorSet.addListener(new RKAnimUtils.RKEndAnimatorListener( () -> {
            if(binding.footerRotatedPauseLayout != null) {
                binding.footerRotatedPauseLayout.setVisibility(View.INVISIBLE);
            }
            enableButtons(true);
        }));
        animatorSet.start();
    }

    /**
     * Landscape counterpart of resumedPortraitMode: a crossfade back to the rotated pause footer,
     * after which the resume footer is hidden.
     */
    private void resumedLandscapeMode() {
        View animateResumeFooter = binding.footerRotatedPauseLayout;
        if(animateResumeFooter != null) {
            animateResumeFooter.setVisibility(View.VISIBLE);
        }

        // show the pause layout
        ObjectAnimator crossfadePause = ObjectAnimator.ofFloat(binding.footerRotatedPauseLayout, "alpha", 1f);

        ObjectAnimator crossfadeResume = ObjectAnimator.ofFloat(binding.footerRotatedResumeLayout, "alpha", 0f);
        AnimatorSet animatorSet = new AnimatorSet();

        //The length of the animation is 250 milliseconds

        animatorSet.play(crossfadePause).with(crossfadeResume);

        animatorSet.setDuration(250);
        animatorSet.addListener(new RKAnimUtils.RKEndAnimatorListener( () -> {
            if(binding.footerRotatedResumeLayout != null) {
                binding.footerRotatedResumeLayout.setVisibility(View.INVISIBLE);
            }
            enableButtons(true);
        }));
        animatorSet.start();
    }

    @Override
    public void showDiscardTripDialog() {
        FragmentManager fm = getSupportFragmentManager();
        TripDiscardDialogFragment dd = TripDiscardDialogFragment.newInstance();
        dd.show(fm, "SaveDialog");
    }

    /**
     * Listens on attach so that a dialog shown by showDiscardTripDialog, or one restored after
     * recreation, is always subscribed. Only a Delete event discards the trip; other events are
     * ignored, and errors are logged.
     */
    private void setTripDiscardDialogListener() {
        getSupportFragmentManager().addFragmentOnAttachListener((fragmentManager, fragment) -> {
            if (fragment instanceof TripDiscardDialogFragment) {
                TripDiscardDialogFragment saveDialogFragment = (TripDiscardDialogFragment) fragment;
                autoDisposable.add(saveDialogFragment.getEvents()
                        .subscribe(tripDiscardDialogEvent -> {
                            if (tripDiscardDialogEvent instanceof TripDiscardDialogEvent.Delete) {
                                presenter.discardTrip();
                            }
                        }, e -> LogUtil.e(getClass().getSimpleName(), "Error while processing TripsDiscardDialogEvent", e)));
            }
        });
    }

    @Override
    protected void onPause() {
        // Analytics attributes are updated before super.onPause runs.
        presenter.updateViewAnalyticsAttribues(this);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // A dialog still attached to a destroyed activity leaks its window, so it is dismissed
        // first; the presenter is torn down after super.onDestroy.
        if(wearDisconnectedDialog != null) {
            wearDisconnectedDialog.dismiss();
        }
        super.onDestroy();

        presenter.onDestroy();
    }

    @Override
    public void dumpout(Optional<Trip> trip) {
        if(trip.isPresent()) {
            Intent intent = new Intent();
            intent.putExtra("completedTripObject", trip.get());
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    public void displayPhotoSaved() {
        Toast.makeText(this, R.string.saveActivity_photoHasBeenSaved, Toast.LENGTH_SHORT).show();
    }

    /**
     * Built once and reused by later calls. The OK button only closes the dialog.
     */
    public void createWearDialog() {
        if(wearDisconnectedDialog == null) {
            wearDisconnectedDialog = new RKAlertDialogBuilder(this)
                    .setTitle(R.string.trip_watchDisconnected)
                    .setMessage(R.string.trip_watchNotSyncedMessage)
                    .setPositiveButton(R.string.global_ok, (dialog, which) -> {
                        // do nothing
                    })
                    .create();
        }
    }

    /**
     * Hidden rather than dismissed, so showWearDisconnected can show the same instance again; the
     * final dismiss happens in onDestroy.
     */
    @Override
    public void hideWearDisconnected() {
        if(wearDisconnectedDialog != null) {
            wearDisconnectedDialog.hide();
        }
    }

    @Override
    public boolean isScreenFinishing() {
        return isFinishing();
    }

    /**
     * Passes the presenter's result code and data to the caller unchanged, then closes the screen.
     */
    @Override
    public void tripDiscarded(Integer result, Intent data) {
        setResult(result, data);
        finish();
    }

    /**
     * Same as tripDiscarded: the presenter decides the result code and data.
     */
    @Override
    public void tripSaved(Integer result, Intent data) {
        setResult(result, data);
        finish();
    }

    @Override
    public void tripStop(Trip trip) {
        completeTrip(trip);
    }

    @Override
    public void displayCountdown() {
        // The overlay and the text are brought above the pager and footers so the overlay receives
        // touches during the countdown.
        binding.countdownOverlay.setVisibility(View.VISIBLE);
        binding.countdownText.setVisibility(View.VISIBLE);

        binding.countdownOverlay.bringToFront();
        binding.countdownText.bringToFront();
    }

    @Override
    public void hideCountdown() {
        binding.countdownOverlay.setVisibility(View.GONE);
        binding.countdownText.setVisibility(View.GONE);
    }

    /**
     * The text is shown as given; the presenter supplies each countdown value.
     */
    @Override
    public void updateCountdownText(String num) {
        binding.countdownText.setText(num);
    }

    /**
     * The Single comes from RacesModule, which shows the dialog under the "incompleteRaceDialog"
     * tag with this fragment manager.
     */
    @Override
    public Single<Boolean> showVirtualRaceIncompleteDialog(VirtualRaceIncompleteDto virtualRaceIncompleteDto) {
        return RacesModule.getVirtualRaceIncompleteWarningDialog(getSupportFragmentManager(),
                "incompleteRaceDialog",
                virtualRaceIncompleteDto);
    }

    /**
     * Creates the dialog lazily on first use, then shows the shared instance.
     */
    @Override
    public void showWearDisconnected() {
        createWearDialog();
        wearDisconnectedDialog.show();
    }

    @Override
    public void launchCamera(Intent intent) {
        startActivityForResult(intent, 222);
    }

    /**
     * The presenter supplies both the intent and the request code, so matching the result is left
     * to handleActivityResult.
     */
    private void completeTrip(Trip completedTrip) {
        Pair<Intent, Integer> tripCompleteIntent = presenter.getTripCompleteIntent(this, completedTrip);
        startActivityForResult(tripCompleteIntent.first, tripCompleteIntent.second);
    }

    @Override
    protected LiveTripActivityPresenter getPresenter(Bundle savedInstanceState) {
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        return new LiveTripActivityPresenter(getApplicationContext(), this, LiveTripManager.getInstance(getApplicationContext()), LocalBroadcastManager.getInstance(this), RKPreferenceManager.getInstance(this), eventLogger);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.activity.tracking");
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ACTIVITY_CARDIO);
    }

    /**
     * Does nothing when no options dialog is showing. Otherwise the current options are copied
     * out, the old dialog is detached, and a new one is shown under the same tag with the change
     * manager.
     */
    @Override
    public void reloadOptionsDialogFragment(IOptionChangeManager optionsChangeManager) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("TRIP_OPTIONS_DIALOG_FRAGMENT");
        if(fragment == null) {
            return;
        }

        ITripOptions options = ((TripOptionsDialogFragment) fragment).getTripOptions();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.detach(fragment);
        ft.commit();

        TripOptionsDialogFragment optionsDialog = TripOptionsDialogFragment.newInstanceOnDialogReload(options, optionsChangeManager, this);
        optionsDialog.show(getSupportFragmentManager(), "TRIP_OPTIONS_DIALOG_FRAGMENT");
    }

    @Override
    public FragmentActivity getCallbackActivity() {
        return this;
    }

    /**
     * Option changes from the dialog go straight to the presenter.
     */
    @Override
    public void onOptionsChanged(IOptionChangeManager optionsChangeManager) {
        presenter.onOptionsChanged(optionsChangeManager);
    }

    /**
     * Only long presses are handled; the overlay's touch listener resets the speed when the finger
     * lifts.
     */
    private class CountdownGestureDetector extends GestureDetector.SimpleOnGestureListener {

        //A long press on the countdown overlay speeds up the countdown

        @Override
        public void onLongPress(MotionEvent event) {
            presenter.setFastCountdownSpeed();
        }
    }
}
