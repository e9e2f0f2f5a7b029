package com.ixmevel.callevel.ui.base;

/**
 * Lifecycle base of the mvp presenters. The hosting activity or fragment forwards its lifecycle
 * callbacks here; subclasses override the ones they need.
 */
public abstract class BasePresenter {

    protected void onStart() {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }
}
