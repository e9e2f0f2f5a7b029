package com.ixmevel.callevel.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * An activity that is the view of an mvp presenter. The presenter is created in onCreate (so a
 * subclass sets what {@link #getPresenter(Bundle)} reads before calling super.onCreate) and gets
 * the activity's lifecycle.
 *
 * @param <P> the presenter
 */
public abstract class BasePresenterActivity<P extends BaseActivityPresenter> extends BaseActivity {

    protected P presenter;

    protected abstract P getPresenter(@Nullable Bundle savedInstanceState);

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = getPresenter(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The subclass's onCreate has set its content view by now.
        presenter.onCreateView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
