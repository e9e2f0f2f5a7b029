package com.ixmevel.callevel.eliteSignup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupDiscountOfferContentBinding

/**
 * The content page of the 30% and 50% off offers. Its layout is static: the binding keeps no
 * views, so nothing is set here.
 */
class EliteSignupDiscountOfferContentFragment : EliteSignupContentFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEliteSignupDiscountOfferContentBinding.inflate(inflater, container, false).root
    }
}
