/*
 * Collects the contracts of a model-view-presenter layer. A view is typed by the presenter and
 * view model it is bound to, and exposes its root view. An activity presenter receives the
 * activity's lifecycle and back-press callbacks and supplies the first view. The activity contract
 * lists the navigation and result calls a presenter may make.
 */
package com.ixmevel.callevel.base.mvp;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;

public interface BaseContract {
    interface View<T extends ViewPresenter, U extends ViewModel> {
        void onDestroy();

        android.view.View getRootView();

        void bindPresenter(T presenter);

        void bindViewModel(U viewModel);
    }

    interface ViewPresenter {

    }

    interface ViewModel {
    }

    interface ActivityPresenter {
        void start();

        void onSaveInstanceState(Bundle outState);

        void onResume();

        void onPause();

        void onBackPressed();

        void onDestroy();

        android.view.View getStartView();
    }

    interface Activity {
        void finish();

        void startActivity(Intent intent);

        void setResult(int resultCode, Intent data);

        void startActivityForResult(Intent intent, int requestCode);

        Intent getIntent();
    }

    public interface AnalyticsDelegate {
        AnalyticsTrackerDelegate getAnalyticsTrackerDelegate();
    }
}
