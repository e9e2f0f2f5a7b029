/*
 * Only inflates a static private profile layout and returns its root, taking no arguments and
 * holding no state.
 */
package com.ixmevel.callevel.profile.friend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.pro.databinding.FragmentUserPrivateProfileBinding
import com.ixmevel.callevel.ui.base.BaseFragment

class UserPrivateProfileFragment : BaseFragment() {
    companion object {
        fun newInstance(): UserPrivateProfileFragment {
            return UserPrivateProfileFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Passing false leaves attaching to the container to the fragment manager; the binding is
        // local, so it is not kept.
        val binding = FragmentUserPrivateProfileBinding.inflate(inflater, container, false)
        return binding.root
    }
}
