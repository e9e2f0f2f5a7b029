/*
 * Supplies the onboarding follow pager with one page per OnboardingFollowPages value, each page an
 * OnboardingFollowFragment created from its position.
 */
package com.ixmevel.callevel.onboarding.follow

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnboardingFollowViewPagerAdapter(fragmentFragment: OnboardingFollowDialogFragment) : FragmentStateAdapter(fragmentFragment) {

    override fun getItemCount(): Int = OnboardingFollowPages.values().size

    override fun createFragment(position: Int): Fragment = OnboardingFollowFragment.newInstance(position)
}
