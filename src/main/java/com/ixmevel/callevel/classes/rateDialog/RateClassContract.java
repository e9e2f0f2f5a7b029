/*
 * Declares the roles of the rating dialog. The fragment hosts and closes the dialog and remembers
 * a feedback tap, the view exposes three star ratings, the view model gives the class id, and the
 * presenters handle the close and feedback taps and supply the root view.
 */
package com.ixmevel.callevel.classes.rateDialog;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;

public interface RateClassContract {

    interface Fragment {
        void addTappedFeedbackArgument();

        void closeDialog();

        boolean getTappedFeedbackArgument();

        void logDialogClosed();
    }

    interface View extends BaseContract.View<ViewPresenter, ViewModel> {

        int getDifficultyRating();

        int getInstructorRating();

        int getOverallRating();

    }

    interface ViewModel extends BaseContract.ViewModel {

        String getClassId();

    }

    interface ViewPresenter extends BaseContract.ViewPresenter {

        void onCloseDialogClicked();

        void onGotFeedbackClicked();

    }

    interface FragmentPresenter {

        android.view.View getStartView();
    }
}
