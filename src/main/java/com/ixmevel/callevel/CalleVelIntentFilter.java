package com.ixmevel.callevel;

import android.content.IntentFilter;

/**
 * Filters built here declare the category that CalleVelIntent adds to every intent.
 */
public class CalleVelIntentFilter extends IntentFilter {

    public CalleVelIntentFilter() {
        addCategory("callevel.intent.category.callevel");
    }

    public CalleVelIntentFilter(String action) {
        super(action);
        addCategory("callevel.intent.category.callevel");
    }
}
