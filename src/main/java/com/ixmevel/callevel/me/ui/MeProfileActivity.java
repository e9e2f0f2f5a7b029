/*
 * Hosts the profile screen: the content view is the root of the profile activity binding, and the
 * screen reports "app.profile" as its view event name.
 */
package com.ixmevel.callevel.me.ui;

import android.os.Bundle;

import com.ixmevel.callevel.pro.databinding.MeProfileActivityBinding;
import com.ixmevel.callevel.ui.base.BaseFragmentActivity;
import com.google.common.base.Optional;

public class MeProfileActivity extends BaseFragmentActivity {
    public static final String PAGENAME = "app.profile";
    @Override
    public Optional<String> getViewEventName() {
        return Optional.of(PAGENAME);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the root view is kept; the binding object itself is dropped right after inflating.
        setContentView(MeProfileActivityBinding.inflate(getLayoutInflater()).getRoot());
    }
}
