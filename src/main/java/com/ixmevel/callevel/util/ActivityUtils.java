package com.ixmevel.callevel.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * This class contains helper methods for work with Activity and Intents.
 */
public class ActivityUtils {
    /**
     * True when at least one activity resolves the intent under MATCH_DEFAULT_ONLY. Checking this
     * first avoids ActivityNotFoundException from startActivity.
     */
    public static boolean isIntentCallable(Context context, Intent intent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return !list.isEmpty();
    }
}
