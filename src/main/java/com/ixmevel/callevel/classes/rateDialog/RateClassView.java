/*
 * Inflates the rating dialog layout, finds its three RatingBar widgets and sends taps on the close
 * button and the feedback link to the bound presenter. The presenter reads the star counts through
 * the rating getters, which round each bar's float value to a whole number. bindPresenter must run
 * before any tap arrives, because the click handlers call viewPresenter directly.
 */
package com.ixmevel.callevel.classes.rateDialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import butterknife.OnClick;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.shareversiontwo.wrapper.ButterKnifeWrapper;

public class RateClassView implements RateClassContract.View {
    private RateClassContract.ViewPresenter viewPresenter;
    protected View rootView;
    RatingBar overallRatingBar;
    RatingBar instructorRatingBar;
    RatingBar difficultyRatingBar;
    private Context fragmentContext;
    private LayoutInflater layoutInflater;
    private ButterKnifeWrapper butterKnifeWrapper;

    public RateClassView(Context context, LayoutInflater layoutInflater, ButterKnifeWrapper
            butterknifeWrapper) {
        this.fragmentContext = context;
        this.layoutInflater = layoutInflater;
        this.butterKnifeWrapper = butterknifeWrapper;

        init();
    }

    private void init() {
        // Inflated with no parent, so the root has no layout params until the dialog attaches it.
        this.rootView = layoutInflater.inflate(R.layout.rate_class_dialog, null);

        // Binding connects the @OnClick handlers below to the close and feedback views inside
        // rootView.
        butterKnifeWrapper.bind(this, rootView);

        this.overallRatingBar = (RatingBar) butterKnifeWrapper.findById(rootView, R.id.overall_rating_stars);
        this.instructorRatingBar = (RatingBar) butterKnifeWrapper.findById(rootView, R.id.instructor_rating_stars);
        this.difficultyRatingBar = (RatingBar) butterKnifeWrapper.findById(rootView, R.id.difficulty_rating_stars);
    }

    @Override
    public void bindPresenter(RateClassContract.ViewPresenter viewPresenter) {
        this.viewPresenter = viewPresenter;
    }

    /**
     * The view keeps no view-model state; the presenter reads the class id from the view model
     * itself.
     */
    @Override
    public void bindViewModel(RateClassContract.ViewModel viewModel) {

    }

    @Override
    public int getDifficultyRating() {
        // Math.round on the bar's float: 3.5 becomes 4 and 2.4 becomes 2, and an untouched bar
        // gives 0.
        return Math.round(difficultyRatingBar.getRating());
    }

    @Override
    public int getInstructorRating() {
        return Math.round(instructorRatingBar.getRating());
    }

    @Override
    public int getOverallRating() {
        return Math.round(overallRatingBar.getRating());
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Called through the click listener set in RateClassView_ViewBinding.
     */
    @OnClick(R.id.closeRateDialog)
    protected void onCloseDialogClicked() {
        viewPresenter.onCloseDialogClicked();
    }

    @Override
    public void onDestroy() {
        // NOP
    }

    @OnClick(R.id.got_feedback_link)
    protected void onGotFeedbackClicked() {
        viewPresenter.onGotFeedbackClicked();
    }

}
