/*
 * Interfaces that link activities, presenters, views and view models, so each side depends on this
 * contract rather than on concrete classes.
 */
package com.ixmevel.callevel.ui.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;

public interface BaseContract {
    /**
     * AbstractBaseActivity gives no bodies for these, so they are met by methods it inherits from
     * BaseActivity.
     */
    interface Activity {
        void finish();
        void startActivity(Intent intent);
        void startActivityForResult(Intent intent,
                                    int requestCode);
        void setResult(
                int resultCode,
                Intent returnIntent
        );
        Intent getIntent();
    }

    interface ActivityPresenter {
        android.view.View getStartView();
        void onPause();
        void onResume();
        void start();
        void onBackPressed();
        void onSaveInstanceState(Bundle savedInstanceState);

        void onDestroy();
    }

    interface View<T extends BaseContract.ViewPresenter, U extends BaseContract.ViewModel> {
        void bindViewModel(U viewModel);
        void bindPresenter(T presenter);
        android.view.View getRootView();
        void onDestroy();
    }

    /**
     * Empty marker interfaces, used as generic bounds in View and in the base classes.
     */
    interface ViewPresenter {}
    interface ViewModel {}

    interface AnalyticsDelegate {
        AnalyticsTrackerDelegate getAnalyticsTrackerDelegate();
    }
}
