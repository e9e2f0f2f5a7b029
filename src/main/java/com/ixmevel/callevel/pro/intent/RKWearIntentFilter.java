package com.ixmevel.callevel.pro.intent;

import android.content.IntentFilter;

/**
 * Adds CATEGORY_CALLEVEL_WEAR so that intents carrying it, such as RKWearIntent, can match.
 * Intents without the category still match as well.
 */
public class RKWearIntentFilter extends IntentFilter {

    public RKWearIntentFilter() {
        super();
        addCategory(RKWearIntent.CATEGORY_CALLEVEL_WEAR);
    }

    public RKWearIntentFilter(String action) {
        super(action);
        addCategory(RKWearIntent.CATEGORY_CALLEVEL_WEAR);
    }

    /**
     * Throws MalformedMimeTypeException when dataType is not a valid MIME type.
     */
    public RKWearIntentFilter(String action, String dataType) throws IntentFilter.MalformedMimeTypeException {
        super(action, dataType);
        addCategory(RKWearIntent.CATEGORY_CALLEVEL_WEAR);
    }

    public RKWearIntentFilter(IntentFilter o) {
        super(o);
        addCategory(RKWearIntent.CATEGORY_CALLEVEL_WEAR);
    }
}
