/*
 * Hosts the Rflkt discover screen: the activity only inflates a layout, and the discovery list and
 * its behaviour come from the fragment that layout holds.
 */
package com.ixmevel.callevel.rflkt;

import android.os.Bundle;

import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;

/**
 * Activity that displays the Rflkt discover view.
 *
 */
public class RflktDiscoverActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.echo_discover_activity);
    }
}
