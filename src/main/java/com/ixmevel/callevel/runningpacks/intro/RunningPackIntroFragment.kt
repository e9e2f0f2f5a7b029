/*
 * Runs the running pack intro screen. The fragment is both the view that the presenter fills in
 * and the holder that performs navigation. On attach it builds its navigator from the "From"
 * argument and hands the navigator and itself to the presenter. When its view is created, it
 * initializes the navigator and asks the presenter to fetch the pack. Each button logs an
 * analytics event through the presenter, then reports acceptance or rejection, and the navigator
 * decides where to go.
 */
package com.ixmevel.callevel.runningpacks.intro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.activityViewModels
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningPackIntroLayoutBinding
import com.ixmevel.callevel.logging.log.LogUtil

class RunningPackIntroFragment : BaseFragment(), RunningPackIntroContract.View, RunningPackIntroContract.NavigatorHolder {

    /**
     * Holds the inflated layout only between onCreateView and onDestroyView and is null otherwise,
     * so the view setters below do nothing outside that window.
     */
    private var binding: RunningPackIntroLayoutBinding? = null
    private lateinit var presenter: RunningPackIntroContract.Presenter

    private val onboardingViewModel: OnboardingViewModel by activityViewModels()
    /**
     * Lazy, so it is first built when onAttach passes it to the presenter; by then the arguments
     * and the activity-scoped view model can be read.
     */
    private val navigator: RunningPackIntroContract.Navigator by lazy { createNavigator() }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = RunningPackIntroPresenter.create(context.applicationContext, this, navigator)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RunningPackIntroLayoutBinding.inflate(inflater)
        // Runs on every view creation, so after returning from the back stack the navigator is
        // initialized and the pack is fetched again.
        navigator.initialize()
        presenter.fetchRunningPackInfo()

        binding?.loadingView?.loadingMessage?.setText(getString(R.string.mf5k_loading_text))
        binding?.packIntroLetsGoButton?.setOnClickListener { confirmationButtonClicked() }
        binding?.packIntroNoThanksButton?.setOnClickListener { noThanksButtonClicked() }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun setLoadingSpinnerVisibility(visibility: Int) {
        // Only VISIBLE or GONE are applied. INVISIBLE or any other value is logged as an error and
        // leaves the spinner unchanged.
        if (visibility == View.VISIBLE || visibility == View.GONE) {
            binding?.loadingView?.loadingView?.visibility = visibility
        } else {
            LogUtil.e(tag, "Must be a visibility modifier of VISIBLE or GONE.")
        }
    }

    override fun setPackDescription(packDescription: String) {
        binding?.packIntroDescription?.text = packDescription
    }

    override fun setPackTitleImage(@DrawableRes imageResId: Int) {
        binding?.packTitleImage?.setImageResource(imageResId)
    }

    override fun setBackgroundImage(@DrawableRes imageResId: Int) {
        binding?.packIntroBackground?.setImageResource(imageResId)
    }

    override fun dismissView() {
        activity?.finish()
    }

    override fun navigateToStartScreen(selectedNavItem: String) {
        Intent(context, CalleVelActivity::class.java).apply {
            // Reuses an existing CalleVelActivity, clearing activities stacked above it, this one
            // included.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra("callevel.intent.extra.selectedNavItem", selectedNavItem)
            // Added after the nav item extra, so an argument with the same key replaces it. The
            // arguments are the launching intent's extras, including "From".
            arguments?.let { putExtras(it) }
        }.also { startActivity(it) }
    }

    override fun navigateToRunningPackStart() {
        activity?.apply {
            // The result code is set before finishing so that a caller which started this activity
            // for a result receives it.
            setResult(15)
            finish()
        }
    }

    /**
     * If the button text is not a plain String, for example a styled CharSequence, logging is
     * skipped but enrollment is still accepted.
     */
    private fun confirmationButtonClicked() {
        (binding?.packIntroLetsGoButton?.text as? String)?.let { text ->
            presenter.logNavigationEvent(
                ANALYTICS_PROP_VALUES_MVP4,
                text,
                "The user wants to join the running pack",
                "cta-click"
                )
        }

        presenter.packEnrollmentAccepted()
    }

     private fun createNavigator(): RunningPackIntroContract.Navigator {
        // When "From" is missing, onboarding is the default. "Left Nav" or "Deep Link" picks the
        // left nav navigator, and any other value, even an unrecognized one, falls back to
        // onboarding.
        val from = arguments?.getString("From") ?: ONBOARDING_NAVIGATOR
        return when (from) {
            DEEP_LINK_NAVIGATOR, LEFT_NAV_NAVIGATOR -> RunningPackIntroLeftNavNavigator(this)
            else -> RunningPackIntroOnboardingNavigator(onboardingViewModel)
        }
    }


    /**
     * As with the confirm button, logging depends on the text being a String, while the rejection
     * is always reported.
     */
    private fun noThanksButtonClicked() {
        (binding?.packIntroNoThanksButton?.text as? String)?.let { text ->
            presenter.logNavigationEvent(
                    ANALYTICS_PROP_VALUES_MVP4,
                    text,
                    "The user doesn't want to join the running pack",
                    "skip-click"
            )
        }
        presenter.packEnrollmentRejected()
    }

    /**
     * The navigator names are compared with the "From" argument exactly, including case.
     */
    companion object {
        private const val ANALYTICS_PROP_VALUES_MVP4 = "app.runpack.join"
        private const val ONBOARDING_NAVIGATOR = "Onboarding"
        private const val DEEP_LINK_NAVIGATOR = "Deep Link"
        private const val  LEFT_NAV_NAVIGATOR = "Left Nav"
    }
}
