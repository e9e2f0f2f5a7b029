/*
 * Drives the comparison screen. start shows what is already known about the user's run, then asks
 * the class manager for the other runner's comparison on an IO thread and handles the result on
 * the main thread. Success fills the view model and binds it to the view, while failure logs the
 * error and asks the view to show a message. The presenter also answers the activity's analytics
 * questions and tells the view how many split rows to draw.
 */
package com.ixmevel.callevel.classes.comparison;

import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.AbstractBasePresenter;
import com.ixmevel.callevel.classes.IClassManager;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.NumberUtils;
import com.ixmevel.callevel.web.retrofit.ClassComparisonResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ComparisonPresenter extends AbstractBasePresenter<ComparisonContract.Activity,
        ComparisonContract.View, ComparisonContract.ViewModel>
        implements ComparisonContract.ActivityPresenter, ComparisonContract.ViewPresenter {

    private static final String TAG = ComparisonPresenter.class.getCanonicalName();

    private static final LoggableType ANALYTICS_LOGGABLE_TYPE = LoggableType.FITNESS_CLASS;

    private IClassManager classManager;


    public ComparisonPresenter(ComparisonContract.View view, ComparisonContract.Activity activity,
                               ComparisonContract.ViewModel viewModel, IClassManager classManager) {
        super(view, activity, viewModel);
        this.classManager = classManager;
        // Binding in the constructor gives the view a presenter before start runs, and the split
        // list adapter needs it for its row count.
        init();
    }

    private void init() {
        view.bindPresenter(this);
    }

    private void onComparisonInitialized(ClassComparisonResponse response) {
        updateViewModelWithComparison(response);
        view.bindViewModel(viewModel);
    }

    private void onErrorLoadingComparison(Throwable exception) {
        // bindViewModel is never called on this path; the view stops loading and shows an error.
        LogUtil.e(TAG, "Error getting comparison: " + exception.getMessage());
        view.showErrorMessage();
    }

    /**
     * The them display values are derived only after all three them lists are set, and the me
     * values are derived again in the same pass.
     */
    private void updateViewModelWithComparison(ClassComparisonResponse response) {
        viewModel.setThemTotalSplits(response.getTotalSplits());
        viewModel.setThemMileSplits(response.getMileSplits());
        viewModel.setThemKmSplits(response.getKmSplits());

        viewModel.updateMeUnitValuesForUI();
        viewModel.updateThemUnitValuesForUI();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public String getAnalyticsPageName() {
        return "app.start.class.versus";
    }

    @Override
    public String getLoggableId() {
        return viewModel.getClassId();
    }

    @Override
    public LoggableType getLoggableType() {
        return ANALYTICS_LOGGABLE_TYPE;
    }

    /**
     * The row count comes from the larger side: 5 me splits and 3 them splits give 5 rows. Rows
     * past one side's end are handled in the view through hasMeUnitSplitsPaceAt and
     * hasThemUnitSplitsPaceAt.
     */
    @Override
    public int getSplitCount() {
        final int meSplitCount = viewModel.getMeUnitSplitsPaceSize();
        final int themSplitCount = viewModel.getThemUnitSplitsPaceSize();
        return NumberUtils.max(meSplitCount, themSplitCount).intValue();
    }


    @Override
    public void start() {
        // The me values must be derived before loadInitialState reads them. The them uuid comes
        // from the launch intent, and the subscription is added to subscriptions.
        viewModel.updateMeUnitValuesForUI();
        view.loadInitialState(viewModel);
        subscriptions.add(classManager.generateComparison(viewModel.getThemTripUuid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> onComparisonInitialized(response),
                        error -> onErrorLoadingComparison(error)
                ));
    }
}
