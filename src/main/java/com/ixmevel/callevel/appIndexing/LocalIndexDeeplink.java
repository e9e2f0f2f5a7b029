/*
 * Lists pages for local indexing, each pairing a title string resource with a URI; FIVEK's URI is
 * the base URI plus the segment 5k.
 */
package com.ixmevel.callevel.appIndexing;

import android.net.Uri;

import com.ixmevel.callevel.pro.R;

public enum LocalIndexDeeplink {
    FIVEK(R.string.trainingPlanType_5kLocalPlans, AppIndexingHelper.BASE_LOCAL_INDEX_API.buildUpon().appendPath("5k").build()),
    ;

    int displayTitle;
    Uri uri;
    LocalIndexDeeplink(int displayTitle, Uri uri) {
        this.displayTitle = displayTitle;
        this.uri = uri;
    }
}
