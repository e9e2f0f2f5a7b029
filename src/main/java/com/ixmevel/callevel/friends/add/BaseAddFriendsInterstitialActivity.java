/*
 * Records which button closed a friends-feature info screen under the analytics key "Button
 * Pressed", and tells the caller the choice through the activity result. The key starts as "None"
 * in onCreate. The system back press or the toolbar home item overwrites it with "Back", and
 * accept or reject overwrite it with the label the subclass supplies. Accept returns result code 1
 * and reject returns 2, then the screen finishes.
 */
package com.ixmevel.callevel.friends.add;

import android.os.Bundle;
import android.view.MenuItem;

import com.ixmevel.callevel.ui.base.BaseRKInfoActivity;
import com.google.common.collect.ImmutableMap;

/**
 * Base class for the interstitial to our friends functionality, that explains to the user what they'd be
 * enabling on their Android devices if they accept.
 */
public abstract class BaseAddFriendsInterstitialActivity extends BaseRKInfoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultAttributesWithMap(ImmutableMap.<String, String>of("Button Pressed", "None"));
    }

    @Override
    public void customOnBackPressed() {
        putAnalyticsAttribute("Button Pressed", "Back");
        super.customOnBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is recorded as Back; other menu items pass through to the
        // superclass unrecorded.
        if (item.getItemId() == android.R.id.home) {
            putAnalyticsAttribute("Button Pressed", "Back");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onAcceptButtonClick() {
        putAnalyticsAttribute("Button Pressed", getAcceptButtonPressedAttribute());
        // Callers tell the outcomes apart by these codes: 1 here and 2 in onRejectButtonClick.
        setResult(1);
        finish();
    }

    @Override
    protected void onRejectButtonClick() {
        putAnalyticsAttribute("Button Pressed", getRejectButtonPressedAttribute());
        setResult(2);
        finish();
    }

    protected abstract String getAcceptButtonPressedAttribute();
    protected abstract String getRejectButtonPressedAttribute();
}
