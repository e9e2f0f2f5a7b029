package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for the Places SDK's autocomplete screen (the Places version that is served has no
 * autocomplete widget). There is no Places service here to search, so the screen ends at once
 * with RESULT_ERROR and a status that says so.
 */
public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(Autocomplete.EXTRA_STATUS,
                new Status(CommonStatusCodes.API_NOT_CONNECTED, "No Places service is available"));
        setResult(RESULT_ERROR, result);
        finish();
    }
}
