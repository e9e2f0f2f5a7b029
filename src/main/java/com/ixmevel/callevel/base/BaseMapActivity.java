package com.ixmevel.callevel.base;

import com.ixmevel.callevel.ui.base.BaseActivity;

/**
 * Base of the screens that show a trip on a map (BaseTripActivity's live and historical trip
 * screens); they set up their map view themselves.
 */
public abstract class BaseMapActivity extends BaseActivity {
}
