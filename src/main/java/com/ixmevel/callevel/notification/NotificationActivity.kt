/*
 * Hosts the notifications inbox fragment in a plain container layout.
 */
package com.ixmevel.callevel.notification

import android.os.Bundle
import com.ixmevel.callevel.R
import com.ixmevel.callevel.notification.ui.NotificationFragment
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * The notifications inbox screen: hosts [NotificationFragment].
 */
class NotificationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, NotificationFragment())
                .commit()
        }
    }
}
