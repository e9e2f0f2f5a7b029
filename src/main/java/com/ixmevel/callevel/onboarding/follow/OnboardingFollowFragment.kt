/*
 * Shows a single onboarding page. Its index is read from arguments set by newInstance and used to
 * look up an OnboardingFollowPages entry, whose icon, title, description and visibilities are
 * applied to the binding. The Get Started button opens FindUsersActivity with a FOLLOW search. The
 * binding lives only between onCreateView and onDestroyView.
 */
package com.ixmevel.callevel.onboarding.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.databinding.OnboardingFollowFragmentBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.users.FindUsersActivity
import com.ixmevel.callevel.users.SearchType

class OnboardingFollowFragment : BaseFragment() {

    private var binding: OnboardingFollowFragmentBinding? = null
    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }
    private lateinit var onboardingFollowEventLogger: OnboardingFollowEventLogger

    private val onboardingPages = OnboardingFollowPages.values()

    private fun loadOnboardingPage() {
        // The listener is attached on every page, but the page data makes the button visible only
        // on the last one.
        binding?.onboardingFollowFragmentGetStartedButtonCta?.setOnClickListener {
            onboardingFollowEventLogger.logButtonPressed("Get Started")
            navigateToFindUsers()
        }

        // Missing arguments fall back to the first page.
        val position = arguments?.getInt(PAGE_NUM) ?: 0
        setOnboardingPageElements(position)
    }

    private fun navigateToFindUsers() {
        val intent = FindUsersActivity.startActivityIntent(requireContext(), SearchType.FOLLOW)
        startActivity(intent)
    }

    private fun setOnboardingPageElements(position: Int) {
        // Indexes values() by ordinal, so the index must lie within 0..4 or the lookup throws. It
        // relies on each entry's position matching its declaration order.
        onboardingPages[position].let { page ->
            binding?.let { binder ->
                binder.onboardingFollowIcon.setImageResource(page.icon)
                binder.onboardingFollowTitle.setText(page.title)
                binder.onboardingFollowDescription.run {
                    setText(page.description)
                    visibility = page.descriptionVisibility
                }
                binder.onboardingFollowFragmentGetStartedButtonCta.visibility = page.getStartedButtonVisibility
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OnboardingFollowFragmentBinding.inflate(inflater, container, false)
        return binding!!.root.also {
            // The logger must be assigned before loadOnboardingPage installs the click listener
            // that uses it.
            onboardingFollowEventLogger = OnboardingFollowEventLogger(eventLogger)
            loadOnboardingPage()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding once the view is gone; later binding?. calls then do nothing.
        binding = null
    }

    companion object {
        private const val PAGE_NUM = "page_num"
        /**
         * Stores the page index in arguments, which survive fragment recreation, unlike
         * constructor parameters.
         */
        fun newInstance(position: Int) = OnboardingFollowFragment().also {
            it.arguments = Bundle().apply {
                putInt(PAGE_NUM, position)
            }
        }
    }
}
