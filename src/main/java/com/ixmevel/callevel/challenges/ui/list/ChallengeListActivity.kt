/*
 * Shows the challenge history screen. It inflates a layout with a toolbar and a fragment
 * container, then adds the challenge list fragment under a fixed tag and reports a fixed view
 * event name.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.os.Bundle
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.FragmentContainerWithToolbarBinding
import com.google.common.base.Optional

class ChallengeListActivity : BaseActivity() {

    companion object {
        private val TAG = ChallengeListActivity::class.java.simpleName
    }

    private lateinit var binding: FragmentContainerWithToolbarBinding

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.challenge.history")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fragment = ChallengeListFragment.newInstance()

        // Create the Challenge History Fragment
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, TAG)
                .commit()
        }
    }
}
