/*
 * Android activity for the class comparison screen. It hands setup to a presenter built by
 * ComparisonPresenterFactory, then reads its analytics page name, loggable type and loggable id
 * from that presenter.
 */
package com.ixmevel.callevel.classes.comparison;

import android.content.Intent;
import android.os.Bundle;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.google.common.base.Optional;

public class ComparisonActivity extends AbstractBaseActivity<ComparisonContract.ActivityPresenter>
implements ComparisonContract.Activity{

    @Override
    public ComparisonContract.ActivityPresenter createPresenter(Intent intent, Bundle savedInstanceState) {
        // This activity is passed both as the Context and as the Activity contract that the
        // presenter talks back to.
        return new ComparisonPresenterFactory().create(this, intent, savedInstanceState, this);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(presenter.getLoggableType());
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(presenter.getAnalyticsPageName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.start();
    }

    @Override
    public void onPause() {
        // Runs before super.onPause, so the class id attribute is already set when the base pause
        // logic runs.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, presenter.getLoggableId());
        super.onPause();
    }
}
