/*
 * A content fragment that only inflates its static layout. The layout is not attached to the
 * container, so the fragment manager can add it.
 */
package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R

class EliteSignupAdaptiveTrainingContentFragment : EliteSignupContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_elite_signup_adaptive_training_content, container, false)
    }
}
