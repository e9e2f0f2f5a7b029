/*
 * Shows the empty-feed layout and forwards taps on its add-friends button to an INoFriendsParent,
 * which is either passed to the constructor or looked up once the view exists.
 */
package com.ixmevel.callevel.friends.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ixmevel.callevel.pro.databinding.FeedNoFriendsBinding
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * When the system recreates this fragment through the no-argument constructor, parent is taken from
 * the hosting fragment or activity when it implements INoFriendsParent.
 */
class FeedNoFriendsFragment constructor() : BaseFragment() {

    private var _viewBinding: FeedNoFriendsBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, because the
     * backing binding is null at those times.
     */
    private val viewBinding get() = checkNotNull(_viewBinding)

    private var parent: INoFriendsParent? = null

    constructor(parent: INoFriendsParent) : this() {
        this.parent = parent
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _viewBinding = FeedNoFriendsBinding.inflate(inflater)
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A parent given to the constructor takes priority, and the host lookup runs only when
        // none was given; parent can still end up null, and then clicks do nothing.
        if (parent == null) parent = parentFragment as? INoFriendsParent ?: activity as? INoFriendsParent
        viewBinding.addFriendsButton.setOnClickListener { parent?.findFriendsClicked() }
    }

}
