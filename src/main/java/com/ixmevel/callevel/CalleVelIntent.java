package com.ixmevel.callevel;

import android.content.Intent;

/**
 * Adds the shared category so intents built here match CalleVelIntentFilter.
 */
public class CalleVelIntent extends Intent {

    public CalleVelIntent() {
        addCategory("callevel.intent.category.callevel");
    }

    public CalleVelIntent(String action) {
        super(action);
        addCategory("callevel.intent.category.callevel");
    }
}
