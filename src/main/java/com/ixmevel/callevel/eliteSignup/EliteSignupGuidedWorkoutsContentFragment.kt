/*
 * Shows the guided workouts page of the signup upsell by inflating a fixed layout. It sets no
 * content itself and keeps no binding.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R

class EliteSignupGuidedWorkoutsContentFragment : EliteSignupContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_elite_signup_guided_workouts_content, container, false)
    }
}
