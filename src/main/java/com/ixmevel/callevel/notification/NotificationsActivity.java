/*
 * Shows a NotificationFragment by inflating a single-container layout and adding the fragment into
 * it when the activity is created.
 */
package com.ixmevel.callevel.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.base.BaseFragmentActivity;

public class NotificationsActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment_container);

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The layout must be set first so fragmentContainer exists when this transaction runs.
        fragmentManager.beginTransaction().add(R.id.fragmentContainer, new NotificationFragment()).commit();

    }
}
