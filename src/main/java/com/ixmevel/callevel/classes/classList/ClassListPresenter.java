/*
 * Drives a vertically paged class list whose height is set by a guideline percent.
 * Gesture-listener callbacks such as onScroll and onSingleTapUp, plus raw touch events, resize the
 * pager, snap it to its min or max size on release or fling, and route taps to the next-class,
 * pager or arrow handlers. Construction binds this presenter to the view with a loading view
 * model; start() then fetches the real list off the main thread, retries with warnings, and on
 * success swaps in the real view model and hides the spinner. The delegate records analytics for
 * back presses, enroll and Spotify actions, page focus, and pause and resume. The presenter's
 * viewModel stays null until that fetch succeeds; callbacks such as onEnrollButtonClicked read it
 * without a check and expect the list to have loaded.
 */
package com.ixmevel.callevel.classes.classList;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.ixmevel.callevel.ui.base.mvp.AbstractBasePresenter;
import com.ixmevel.callevel.classes.IClassManager;
import com.ixmevel.callevel.classes.RunningClass;
import com.ixmevel.callevel.util.NumberUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassListPresenter extends AbstractBasePresenter<ClassListContract.Activity, ClassListContract.View, ClassListContract.ViewModel> implements ClassListContract.ActivityPresenter,
                                                                                                           ClassListContract.ViewPresenter {
    private static final String TAG = ClassListPresenter.class.getCanonicalName();

    /**
     * Fling speed in inches per second, compared with the absolute release velocity in
     * userFlungFinger.
     */
    private float VELOCITY_EVENT_THRESHOLD = 10.0f;

    private ClassListAnalyticsDelegate analyticsDelegate;
    private IClassManager classManager;
    /**
     * Gets every scroll move and the final ACTION_UP; it is cleared only after a handled fling in
     * onTouchEvent.
     */
    private VelocityTracker velocityTracker;

    public ClassListPresenter(ClassListContract.Activity activity, ClassListContract.ViewModel viewModel, ClassListContract.View view, ClassListAnalyticsDelegate analyticsDelegate, VelocityTracker velocityTracker, IClassManager classManager) {
        super(view, activity, viewModel);
        this.analyticsDelegate = analyticsDelegate;
        this.velocityTracker = velocityTracker;
        this.classManager = classManager;

        // Runs in the constructor so the view is bound and showing the loading pages before
        // start() is called.
        init();
    }

    /**
     * Bounds come from the view on each call, because the view changes its min and max after
     * layout.
     */
    private float clipToBounds(float guidePercent) {
        return NumberUtils.clipToBounds(guidePercent, view.getMinGuidelinePercent(), view.getMaxGuidelinePercent()).floatValue();
    }

    private void init() {
        view.bindPresenter(this);

        // This view model is given only to the view; the presenter's own viewModel keeps the value
        // passed in (null from the factory) until onClassListInitialized.
        ClassListContract.ViewModel loadingViewModel = new ClassListViewModel(classManager.getLoadingClasses());
        view.bindLoadingViewModel(loadingViewModel);
    }

    private void onViewModelInitialized() {
        // Binding rebuilds the pager adapter around the real list before the spinner is hidden.
        view.bindViewModel(viewModel);
        view.hideLoadingSpinner();
    }

    /**
     * Positive distanceY (finger moving up) shrinks the guideline percent and so expands. When
     * already fully expanded, upward drags are refused, and downward drags are refused unless the
     * first page sits at the pager's top. In every other state resizing is allowed.
     */
    private boolean shouldAllowViewPagerResizing(float distanceY) {
        boolean userExpandingEagerly = view.isExpanded() && distanceY > 0;
        boolean userCollapsingEagerly = view.isExpanded() && distanceY < 0 && !view.isAtTopOfViewPager();

        Log.d(TAG, "Should allow ViewPager resizing: " + (!userExpandingEagerly && !userCollapsingEagerly));

        return !userExpandingEagerly && !userCollapsingEagerly;
    }

    /**
     * Only ACTION_UP counts. The release event is added so it is part of the velocity, which
     * computeCurrentVelocity(1000) gives in pixels per second. Dividing by the activity's vertical
     * pixels per inch makes it device-independent: 2000 px/s at 400 px/in is 5 in/s, under the
     * threshold, so no fling.
     */
    private boolean userFlungFinger(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            velocityTracker.addMovement(event);
            velocityTracker.computeCurrentVelocity(1000);

            float pxPerIn = activity.getVerticalPixelsPerInch();
            float velocityYInchesPerSecond = velocityTracker.getYVelocity()/pxPerIn;
            Log.d(TAG, "vertical velocity: " + velocityYInchesPerSecond);

            if (Math.abs(velocityYInchesPerSecond) > VELOCITY_EVENT_THRESHOLD) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canInteractWithViewPager() {
        return viewModel != null && viewModel.getClassListSize() > 0;
    }

    /**
     * Uses exact float equality. It holds once setGuidelinePercent receives exactly min or max,
     * which animateGuideline ensures on its final frame.
     */
    protected boolean isViewPagerStable() {
        float guidelinePercent = view.getGuidelinePercent();

        // If the ViewPager is not animating to/from its max/min sizes
        return guidelinePercent == view.getMaxGuidelinePercent() || guidelinePercent == view.getMinGuidelinePercent();
    }

    /**
     * Reached only after the retry predicate in start() gives up.
     */
    void logGetClassesError(Throwable throwable) {
        Log.d(TAG, "error getting class list: " + throwable.getMessage());
        view.showErrorMessage();
    }

    /**
     * Returns true only when it starts an expansion, so the tap is consumed. When already expanded
     * it returns false.
     */
    protected boolean onArrowClicked() {
        if (!view.isExpanded()) {
            view.expandViewPager();
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // The pager's current position indexes into the loaded list.
        if (viewModel != null && viewModel.getClassListSize() > 0) {
            analyticsDelegate.logBackPressed(viewModel.getIdAt(view.getViewPagerPosition()));
        }
        else {
            analyticsDelegate.logBackPressed("None - Classes not loaded");
        }
    }

    /**
     * Runs on the main thread because of observeOn in start(), so it can touch views.
     */
    protected void onClassListInitialized(List<RunningClass> runningClasses) {
        viewModel = new ClassListViewModel(runningClasses);
        onViewModelInitialized();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onEnrollButtonClicked(int position) {
        String classId = viewModel.getIdAt(position);
        // The dialog is shown before the audio cue download starts. The download runs on a new
        // thread, only logs its result, and is not tracked in subscriptions.
        activity.createEnrollDialog(position);
        analyticsDelegate.logEnrollButtonClicked(classId, analyticsDelegate.getTimeWithClassInFocusDurationBucket());

        classManager.downloadAudioCues(classId, viewModel.getAudioCueListAt(position))
                .subscribeOn(Schedulers.newThread())
                .subscribe(
                    () -> Log.d(TAG, "downloadAudioCues complete"),
                    error -> Log.d(TAG, error.getClass().getSimpleName() + ": " + error.getLocalizedMessage())
                );
    }

    @Override
    public void onEnrollDecision(int position, boolean userIsEnrolled) {
        String classId = viewModel.getIdAt(position);
        long mediaDuration = viewModel.getDurationAt(position);
        analyticsDelegate.logEnrollDecision(classId, userIsEnrolled);

        // Only an enrollment starts the trip; a decline is just logged.
        if (userIsEnrolled) {
            activity.startTrip(classId, mediaDuration);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d(TAG, "onLongPress: " + e.toString());
    }

    protected boolean onNextClassClicked() {
        view.navigateToNextClass();
        return true;
    }

    @Override
    public void onPageSelected(int position) {
        // The view forwards its ViewPager page changes here.
        analyticsDelegate.onClassBroughtInFocus(viewModel.getIdAt(position), viewModel.getTitleAt(position));
    }

    @Override
    public void onPause() {
        analyticsDelegate.onPause();
    }

    @Override
    public void onResume() {
        analyticsDelegate.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Recording each scroll move lets the release velocity in userFlungFinger reflect the
        // whole drag.
        velocityTracker.addMovement(e2);

        if (shouldAllowViewPagerResizing(distanceY)) {
            // Converts pixels to a fraction of the root height. For example, distanceY 20 on a
            // 2000 px root gives 0.01, so a guide of 0.5 becomes 0.49 before clamping.
            float guidelineIncrement = distanceY / view.getRootView().getHeight();
            float guidePercent = view.getGuidelinePercent() - guidelineIncrement;
            view.setGuidelinePercent(clipToBounds(guidePercent));
            return true;
        }

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Checks run in order and the first match wins, so a tap on the next card navigates even if it
     * also lies inside the pager's bounds.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        if (view.isEventInNextClassBounds(event)) {
            return onNextClassClicked();
        } else if (view.isEventInViewPagerBounds(event)) {
            return onViewPagerClicked();
        } else if (view.isEventInArrowBounds(event)) {
            return onArrowClicked();
        } else {
            return false;
        }
    }

    @Override
    public void onSpotifyPlaylistClicked(int position) {
        String classId = viewModel.getIdAt(position);
        activity.openSpotify(viewModel.getSpotifyUserIdAt(position), viewModel.getSpotifyPlaylistIdAt(position));
        analyticsDelegate.logSpotifyPlaylistClicked(classId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Check for fling gesture
        if (userFlungFinger(event) && !isViewPagerStable()) {

            // userFlungFinger runs first, so velocity is computed on every release. Negative Y
            // velocity (finger moving up) expands and positive collapses; exactly zero leaves the
            // size as it is but still consumes the event.
            if (velocityTracker.getYVelocity() < 0) {
                view.expandViewPager();
            } else if (velocityTracker.getYVelocity() > 0) {
                view.collapseViewPager();
            }
            // Clearing drops this gesture's samples so they don't skew the next one.
            velocityTracker.clear();
            return true;
        }

        // Otherwise, if user lifts finger and view pager is not at a stable state (max or min size)
        else if (shouldAutomaticallyResizeViewPager(event)) {
            Log.d(TAG, "No longer scrolling");
            // Snaps to whichever end is nearer. With min 0.3 and max 0.85 the midpoint is 0.575,
            // so 0.5 expands and 0.6 collapses.
            if (view.getGuidelinePercent() < (view.getMaxGuidelinePercent() + view.getMinGuidelinePercent())/2) {
                view.expandViewPager();
            } else {
                view.collapseViewPager();
            }
            return true;
        }
        return false;
    }

    protected boolean onViewPagerClicked() {
        if (!view.isExpanded()) {
            view.expandViewPager();
            return true;
        }

        return false;
    }

    @Override
    public void onViewPagerExpanded(int position) {
        analyticsDelegate.onClassBroughtInFocus(viewModel.getIdAt(position), viewModel.getTitleAt(position));
    }

    /**
     * onTouchEvent reaches this only when no fling was detected, so a slow release partway through
     * a resize snaps the pager.
     */
    protected boolean shouldAutomaticallyResizeViewPager(MotionEvent event) {
        boolean userLiftedFinger = event.getAction() == MotionEvent.ACTION_UP;
        boolean viewPagerNotStable = !isViewPagerStable();

        return userLiftedFinger && viewPagerNotStable;
    }

    @Override
    public void start() {
        // Retries while the attempt count is below 3, warning before each retry, after which the
        // error goes to logGetClassesError. Results and errors are observed on the main thread,
        // ahead of the retry check, because the warning and onClassListInitialized touch views.
        subscriptions.add(
                classManager.getClasses()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .retry((count, throwable) -> {
                            // The count is 1 on the first failure, so failures 1 and 2 retry with
                            // a warning each and the third goes to logGetClassesError: at most
                            // three fetch attempts.
                            if (count < 3) {
                                view.showWarnMessage();
                                return true;
                            } else {
                                return false;
                            }
                        })
                        .subscribe(this::onClassListInitialized, this::logGetClassesError)
        );
    }

}
