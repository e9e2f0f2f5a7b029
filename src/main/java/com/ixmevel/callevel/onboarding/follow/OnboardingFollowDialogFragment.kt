/*
 * Runs the follow onboarding as a dialog that holds a ViewPager2 of pages, a non-clickable tab
 * indicator, a close button, a Next button and a privacy-settings link. Each page selection
 * decides which of Next and privacy settings is shown and logs the page view. Reaching the last
 * page sets onboardingComplete, which onDismiss then publishes once through dismissEvent. The
 * adapter and page logger are built in onCreate, so they already exist when onCreateView wires
 * them into the views. A page-change callback treats a drag that settles on a different page as a
 * "Next" press.
 */
package com.ixmevel.callevel.onboarding.follow

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.view.isInvisible
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.databinding.OnboardingFollowDialogFragmentViewPagerBinding
import com.ixmevel.callevel.settings.SettingsActivity
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class OnboardingFollowDialogFragment : DialogFragment() {
    companion object

    private val eventLogger: EventLogger by lazy {
        EventLoggerFactory.getEventLogger()
    }
    private lateinit var binding: OnboardingFollowDialogFragmentViewPagerBinding
    private lateinit var onboardingFollowViewPagerAdapter: OnboardingFollowViewPagerAdapter

    internal lateinit var onboardingFollowEventLogger: OnboardingFollowEventLogger

    /**
     * Set to true when the last page is selected and never set back, so paging backwards
     * afterwards still reports completion.
     */
    private var onboardingComplete = false

    // Emits the dismissal result once the dialog is dismissed
    private val dismissedSubject : SingleSubject<DialogDismissed> = SingleSubject.create()
    /**
     * Exposed as a Single over a SingleSubject, which keeps its value, so a subscriber that
     * arrives after dismissal still receives the result; only the first onSuccess is delivered.
     */
    val dismissEvent: Single<DialogDismissed> get() = dismissedSubject

    data class DialogDismissed(val onboardingComplete: Boolean)

    /**
     * Maps a zero-based pager position to the button state and a one-based logged page number. For
     * example, position 4 matches PAGE_5, which hides Next, shows privacy settings, logs page 5
     * and marks onboarding complete. A position matching no entry changes nothing.
     */
    private fun setDialogFragmentViewsByPagePos(position: Int) {
        if (position == OnboardingFollowPages.PAGE_1.position) {
            showNextButtonHidePrivacySettings()
            onboardingFollowEventLogger.logOnboardingPageViewed(1)
        } else if (position == OnboardingFollowPages.PAGE_2.position) {
            showNextButtonHidePrivacySettings()
            onboardingFollowEventLogger.logOnboardingPageViewed(2)
        } else if (position == OnboardingFollowPages.PAGE_3.position) {
            showNextButtonHidePrivacySettings()
            onboardingFollowEventLogger.logOnboardingPageViewed(3)
        } else if (position == OnboardingFollowPages.PAGE_4.position) {
            showNextButtonHidePrivacySettings()
            onboardingFollowEventLogger.logOnboardingPageViewed(4)
        } else if (position == OnboardingFollowPages.PAGE_5.position) {
            hideNextButtonShowPrivacySettings()
            onboardingFollowEventLogger.logOnboardingPageViewed(5)
            onboardingComplete = true
        }
    }

    /**
     * isInvisible keeps the hidden view's space, so swapping the two views does not shift the
     * layout.
     */
    private fun showNextButtonHidePrivacySettings() {
        binding.onboardingFollowCtaButtonNext.isInvisible = false
        binding.onboardingFollowPrivacySettings.isInvisible = true
    }

    private fun hideNextButtonShowPrivacySettings() {
        binding.onboardingFollowCtaButtonNext.isInvisible = true
        binding.onboardingFollowPrivacySettings.isInvisible = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both are created here, before onCreateView, because the view setup and page callbacks
        // use them straight away.
        onboardingFollowViewPagerAdapter = OnboardingFollowViewPagerAdapter(this)
        onboardingFollowEventLogger = OnboardingFollowEventLogger(eventLogger)
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs for every dismissal path (close button, back, outside touch), so each one emits the
        // result and logs "Dismiss".
        dismissedSubject.onSuccess(DialogDismissed(onboardingComplete))
        onboardingFollowEventLogger.logButtonPressed("Dismiss")
        super.onDismiss(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Window features are requested here, before the dialog's content view is set; the
        // transparent background leaves only the inflated layout visible.
        dialog?.apply {
            window?.also {
                it.requestFeature(Window.FEATURE_NO_TITLE)
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }

        binding = OnboardingFollowDialogFragmentViewPagerBinding.inflate(inflater, container, false).apply {

            onboardingFollowButtonClose.setOnClickListener {
                // Dismissing through the dialog routes into onDismiss, so the result is still
                // emitted.
                dialog?.dismiss()
            }

            onboardingFollowViewPager2.apply {
                adapter = onboardingFollowViewPagerAdapter
                registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

                    // Holds the page shown when the last drag began; -1 is only a starting value,
                    // and no IDLE can log until a drag sets swipeDetected.
                    private var lastActivePage = -1
                    private var swipeDetected = false

                    override fun onPageSelected(position: Int) {
                        setDialogFragmentViewsByPagePos(position)
                        super.onPageSelected(position)
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        when(state) {
                            ViewPager2.SCROLL_STATE_IDLE -> {
                                // Example: a drag starts on position 1, the pager settles on 2,
                                // and IDLE sees 2 != 1 with a drag recorded, so it logs "Next". A
                                // drag that snaps back to 1 logs nothing. Page changes made by the
                                // Next button never pass through DRAGGING, so they are not logged
                                // twice.
                                if (lastActivePage != onboardingFollowViewPager2.currentItem && swipeDetected) {
                                    // IDLE state is last event occurred in swipe gesture. If last page does not equal new page, and we detect a scroll we log the swipe.
                                    onboardingFollowEventLogger.logButtonPressed("Next")
                                }
                                // This makes sure we are listening and logging IDLE pager state events only after pager has started state has changed events.
                                lastActivePage = onboardingFollowViewPager2.currentItem
                                swipeDetected = false
                            }
                            ViewPager2.SCROLL_STATE_DRAGGING -> {
                                // If finger is on screen there is detection of a swipe
                                lastActivePage = onboardingFollowViewPager2.currentItem
                                swipeDetected = true
                            }
                        }
                        super.onPageScrollStateChanged(state)
                    }
                })
            }

            onboardingFollowCtaButtonNext.setOnClickListener {
                onboardingFollowEventLogger.logButtonPressed("Next")
                // The press is logged before the bounds check. On position 4, nextItem is 5, which
                // is not below the 5 entries, so the page stays put.
                val nextItem = onboardingFollowViewPager2.currentItem + 1
                if (nextItem < OnboardingFollowPages.values().size) {
                    onboardingFollowViewPager2.currentItem = nextItem
                }
            }

            onboardingFollowPrivacySettings.setOnClickListener {
                onboardingFollowEventLogger.logButtonPressed("Privacy Settings")
                // If the fragment is detached, context is null and the settings screen is not
                // opened.
                context?.let {
                    startActivity(SettingsActivity.getIntentToDisplayPrivacySettings(context = it))
                }
            }

            onboardingFollowTabLayout.isScrollContainer = false

            // One tab is created per adapter page. Making tabs non-clickable leaves them as a
            // position indicator only, so pages change only by swipe or by Next.
            TabLayoutMediator(onboardingFollowTabLayout, onboardingFollowViewPager2) { tab, _ ->
                tab.view.isClickable = false
            }.attach()
        }

        return binding.root
    }
}
