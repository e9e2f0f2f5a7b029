/*
 * Base for wearable activities that logs one view event, under the name a subclass supplies and
 * with its attributes, when the activity is first created.
 */
package com.ixmevel.callevel.pro.baseviews;

import android.os.Bundle;
import android.support.wearable.activity.WearableActivity;

import com.ixmevel.callevel.pro.analytics.EventLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWearActivity extends WearableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state is null only on a fresh creation, so a recreation after a configuration
        // change does not log the view a second time.
        if (savedInstanceState == null) {
            String viewName = viewName();
            if (viewName != null) {
                EventLogger.getInstance().logViewEvent(viewName, getAttributes());
            }
        }
    }

    /**
     * The default is an empty map. Subclasses override this to attach extra attributes to the view
     * event.
     */
    protected Map<String, String> getAttributes() {
        return new HashMap<>();
    }

    /**
     * Override this method to define the view name logged as a view event; null skips logging
     */
    protected abstract String viewName();
}
