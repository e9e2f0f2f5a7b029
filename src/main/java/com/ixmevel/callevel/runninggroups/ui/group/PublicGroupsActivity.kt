/*
 * Hosts the public running group flow: it sets up view binding, titles the screen with the
 * create-public-group string, and places the welcome fragment in its container.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityPublicGroupsBinding
import com.ixmevel.callevel.ui.base.BaseActivity

class PublicGroupsActivity : BaseActivity() {

    private lateinit var binding: ActivityPublicGroupsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated before setContentView uses its root; binding is lateinit,
        // so reading it before onCreate throws.
        binding = ActivityPublicGroupsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getString(R.string.create_public_running_group_text)

        // The welcome fragment is added on first creation only; on recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            val publicGroupsWelcomeFragment = PublicGroupsWelcomeFragment()
            supportFragmentManager.beginTransaction()
                .replace(R.id.public_group_welcome_page, publicGroupsWelcomeFragment)
                .commit()
        }
    }

    companion object {
        private val TAG = PublicGroupsActivity::class.java.simpleName

        /**
         * The nullable context is passed straight to Intent; callers start the returned intent
         * themselves.
         */
        fun newIntent(context: Context?): Intent {
            return Intent(context, PublicGroupsActivity::class.java)
        }
    }
}
