/*
 * Hosts the challenge history screen. It inflates a toolbar-and-container layout and places
 * RKChallengeListPresenterFragment in the container.
 */
package com.ixmevel.callevel.challenges

import android.os.Bundle
import com.ixmevel.callevel.challenges.mvp.RKChallengeListPresenterFragment
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentContainerWithToolbarBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.common.base.Optional

class RKChallengeListActivity : BaseActivity() {

    private lateinit var binding: FragmentContainerWithToolbarBinding

    /**
     * Gives BaseActivity the view event name for this screen.
     */
    override fun getViewEventName(): Optional<String> =
        Optional.of("app.challenge.history")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FragmentContainerWithToolbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fragment = RKChallengeListPresenterFragment.newInstance()
        // After recreation the fragment manager has already restored the tagged fragment, so the
        // new instance is added only on first creation and never twice.
        if (supportFragmentManager.findFragmentByTag(TAG) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fragment, TAG)
                .commit()
        }
    }

    companion object {
        private val TAG: String = RKChallengeListActivity::class.java.simpleName
    }
}
