/*
 * Shows the profile screen by inflating its layout through view binding, and reports its page name
 * as the view event name.
 */
package com.ixmevel.callevel.me.profile.ui;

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
        MeProfileActivityBinding binding = MeProfileActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
