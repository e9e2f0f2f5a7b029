/*
 * Fills one feature page of the signup upsell with an image, a title and a description, chosen by
 * the displayView value inherited from EliteSignupContentFragment. The layout is inflated into a
 * binding that exists only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupFeatureContentBinding

class EliteSignupFeatureContentFragment : EliteSignupContentFragment() {
    private var binding: FragmentEliteSignupFeatureContentBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEliteSignupFeatureContentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // run skips everything if the view is already gone; inside it, the binding's views are
        // referenced directly.
        binding?.run {
            // Each handled value sets all three views together, so the image and text always
            // belong to the same feature. For example, LIVE_TRACKING gets the live-tracking
            // drawable and both live-tracking strings. Any other value leaves the layout as
            // inflated.
            when (displayView) {
                EliteSignupDisplayView.ME_INSIGHTS -> {
                    eliteSignupFeatureImage.setImageResource(R.drawable.elite_upsell_meinsights)
                    eliteSignupFeatureTitle.setText(R.string.rkGoSignup_meInsights_title)
                    eliteSignupFeatureDescription.setText(R.string.rkGoSignup_meInsights_sub)
                }
                EliteSignupDisplayView.LIVE_TRACKING -> {
                    eliteSignupFeatureImage.setImageResource(R.drawable.elite_upsell_livetracking)
                    eliteSignupFeatureTitle.setText(R.string.rkGoSignup_liveTracking_title)
                    eliteSignupFeatureDescription.setText(R.string.rkGoSignup_liveTracking_sub)
                }
                EliteSignupDisplayView.RUN_RANK -> {
                    eliteSignupFeatureImage.setImageResource(R.drawable.elite_upsell_runrank)
                    eliteSignupFeatureTitle.setText(R.string.rkGoSignup_runkRank_title)
                    eliteSignupFeatureDescription.setText(R.string.rkGoSignup_runkRank_sub)
                }
                EliteSignupDisplayView.RX_WORKOUTS -> {
                    eliteSignupFeatureImage.setImageResource(R.drawable.buildplans)
                    eliteSignupFeatureTitle.setText(R.string.rkGoSignup_rxWorkoutsShowMe)
                    eliteSignupFeatureDescription.setText(R.string.rkGoSignup_rxWorkoutsSubText)
                }
                else -> {
                    // no-op
                }
            }
        }
    }
}
