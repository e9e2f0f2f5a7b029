package com.ixmevel.callevel.ui.base;

/**
 * Base of the activities that host fragments. What the older base.BaseFragmentActivity did itself
 * (transitions, analytics, preferences, locale) {@link BaseActivity} does now.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
