/*
 * Inflates the pre-race tips layout through view binding and drops the binding when the view is
 * destroyed.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.pro.databinding.VirtualRacePrepBinding

class VirtualRacePreRaceTipsFragment: BaseFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: VirtualRacePrepBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = VirtualRacePrepBinding.inflate(inflater, container, false)
        return binding?.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing lets the old view hierarchy be collected while the fragment instance outlives
        // it.
        binding = null
    }
}
