/*
 * Inflates a static blocked profile layout and returns its root view; it takes no arguments and
 * keeps no state or listeners.
 */
package com.ixmevel.callevel.profile.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.pro.databinding.FragmentUserProfileBlockedBinding
import com.ixmevel.callevel.ui.base.BaseFragment

class UserProfileBlockedFragment: BaseFragment() {
    companion object {
        fun newInstance(): UserProfileBlockedFragment {
            return UserProfileBlockedFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is given only for layout params; false lets the fragment manager attach
        // the view, and the binding is dropped after this call.
        val binding = FragmentUserProfileBlockedBinding.inflate(inflater, container, false)
        return binding.root
    }
}
