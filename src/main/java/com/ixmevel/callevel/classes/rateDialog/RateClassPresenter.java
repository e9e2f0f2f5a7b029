package com.ixmevel.callevel.classes.rateDialog;

import android.content.Context;
import android.view.View;

import de.cketti.mailto.EmailIntentBuilder;

/**
 * Serves both the fragment and the view. Ratings are read from the view only when the dialog
 * closes.
 */
public class RateClassPresenter implements RateClassContract.FragmentPresenter,
        RateClassContract.ViewPresenter {

    private static final String TAG = RateClassPresenter.class.getCanonicalName();
    private RateClassContract.Fragment fragment;
    private RateClassContract.ViewModel viewModel;
    private RateClassContract.View view;
    private RateClassAnalyticsDelegate analyticsDelegate;
    private Context applicationContext;

    /**
     * Set up the presenter with the data injected that it needs. Bind the view, and set up the
     * view's presenter to this object
     *
     * @param fragment          the fragment context
     * @param viewModel         the view model
     * @param view              the view
     * @param analyticsDelegate the analytics delegate for logging events
     * @param applicationContext the application context
     */
    public RateClassPresenter(RateClassContract.Fragment fragment, RateClassContract.ViewModel
            viewModel, RateClassContract.View view, RateClassAnalyticsDelegate analyticsDelegate, Context
            applicationContext) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.view = view;
        this.analyticsDelegate = analyticsDelegate;
        // Keeps only the application context, which is what the email builder is started from.
        this.applicationContext = applicationContext.getApplicationContext();

        // Binding here means view clicks reach this presenter as soon as it exists.
        this.view.bindPresenter(this);
    }

    /**
     * Logs the analytics data for when the dialog is closed.
     */
    private void logDialogClosed() {
        // The star events are sent once per close, not once per tap, so each one carries the last
        // value shown even if the user changed it several times.
        String classId = viewModel.getClassId();
        int overallRating = view.getOverallRating();
        int instructorRating = view.getInstructorRating();
        int difficultyRating = view.getDifficultyRating();
        boolean gotFeedback = fragment.getTappedFeedbackArgument();

        // update fields with the latest data possible
        analyticsDelegate.onOverallRatingClick(classId, overallRating);
        analyticsDelegate.onInstructorRatingClick(classId, instructorRating);
        analyticsDelegate.onDifficultyRatingClick(classId, difficultyRating);

        // then log the close event
        analyticsDelegate.logClassRatingClose(classId, overallRating, instructorRating,
                difficultyRating, gotFeedback);
    }

    @Override
    public View getStartView() {
        return view.getRootView();
    }

    @Override
    public void onCloseDialogClicked() {
        // Analytics runs before closeDialog, while the rating bars and the arguments can still be
        // read.
        logDialogClosed();
        fragment.logDialogClosed();
        fragment.closeDialog();
    }

    @Override
    public void onGotFeedbackClicked() {
        // The flag is set before the email screen opens, so a later close reports the feedback tap
        // as true.
        fragment.addTappedFeedbackArgument();
        analyticsDelegate.onGotFeedbackClick(viewModel.getClassId());

        // Opens an email compose screen with a fixed recipient, subject and body.
        EmailIntentBuilder.from(applicationContext)
                .to("classfeedback@mail.example")
                .subject("Class Feedback")
                .body("Email message text")
                .start();
    }
}
