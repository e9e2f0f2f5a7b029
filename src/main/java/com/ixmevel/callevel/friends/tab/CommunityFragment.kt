package com.ixmevel.callevel.friends.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.ixmevel.callevel.navigation.SubTabNav
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentCommunityBinding
import com.ixmevel.callevel.runningGroups.ui.GroupsFragment
import com.ixmevel.callevel.ui.base.BaseFragment

/**
 * The Community tab of the main screen: the feed and the groups, as swipeable sub-tabs. The extra
 * "openSubTabExtraKey" (SubTabNav.CommunityTab) picks the sub-tab to show.
 */
class CommunityFragment : BaseFragment() {

    private var binding: FragmentCommunityBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentCommunityBinding.inflate(inflater, container, false)
        this.binding = binding
        binding.communityViewpager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = SUB_TABS.size

            override fun createFragment(position: Int): Fragment =
                if (position == GROUPS_POSITION) GroupsFragment.newInstance() else FeedFragment.newInstance()
        }
        TabLayoutMediator(binding.slidingTabs, binding.communityViewpager) { tab, position ->
            tab.text = getString(SUB_TABS[position])
        }.attach()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        openRequestedSubTab()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Merges the extras of a new selection of the tab into the arguments (same keys overwritten)
     * and opens the sub-tab they ask for.
     */
    fun updateArguments(newArguments: Bundle) {
        if (arguments != null) {
            requireArguments().putAll(newArguments)
        } else {
            arguments = newArguments
        }
        openRequestedSubTab()
    }

    /**
     * The request is used once: it is removed from the arguments, so a later recreation shows the
     * sub-tab the user was on.
     */
    private fun openRequestedSubTab() {
        val pager = binding?.communityViewpager ?: return
        val requested = arguments?.getString(OPEN_SUB_TAB_EXTRA_KEY) ?: return
        arguments?.remove(OPEN_SUB_TAB_EXTRA_KEY)
        if (requested == SubTabNav.CommunityTab.GroupsSubTab().intentValue) {
            pager.setCurrentItem(GROUPS_POSITION, false)
        } else {
            pager.setCurrentItem(0, false)
        }
    }

    companion object {
        private const val OPEN_SUB_TAB_EXTRA_KEY = "openSubTabExtraKey"
        private const val GROUPS_POSITION = 1
        private val SUB_TABS = listOf(R.string.community_feedSubTabTitle, R.string.community_groupsSubTabTitle)

        fun newInstance(): CommunityFragment = CommunityFragment()
    }
}
