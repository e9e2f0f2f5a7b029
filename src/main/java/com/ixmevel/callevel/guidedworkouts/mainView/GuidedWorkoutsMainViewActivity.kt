package com.ixmevel.callevel.guidedworkouts.mainView

import android.os.Bundle
import com.ixmevel.callevel.guidedworkouts.R
import com.ixmevel.callevel.guidedworkouts.databinding.GuidedWorkoutsMainContainerBinding
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * This activity is used to house the Guided Workouts main view.  It has a
 * single fragment that holds the main view content.
 */
class GuidedWorkoutsMainViewActivity : BaseActivity() {

    private lateinit var binding: GuidedWorkoutsMainContainerBinding

    /**
     * Runs on every onCreate without checking saved state, so a new fragment always replaces
     * whatever is in the container.
     */
    private fun setFragment() {
        // create the main view fragment
        val fragment = GuidedWorkoutsMainViewFragment.newInstance()

        // if we have had any bundle arguments passed in
        // construction handle them.
        val bundle = intent.extras
        // Extras are optional; without them the fragment stays as newInstance built it.
        if(bundle != null) {
            fragment.updateArguments(bundle)
        }

        // set the fragment's content.
        supportFragmentManager.beginTransaction().replace(R.id.gw_fragment_container, fragment).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // create the view binding
        binding = GuidedWorkoutsMainContainerBinding.inflate(layoutInflater)
        // The content view must be set before setFragment, since the transaction targets
        // gw_fragment_container in this layout.
        setContentView(binding.root)

        // set up the view content
        setFragment()
    }
}
