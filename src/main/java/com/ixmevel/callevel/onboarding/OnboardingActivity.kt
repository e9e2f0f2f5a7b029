package com.ixmevel.callevel.onboarding

import android.os.Bundle
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.google.common.base.Optional
import com.ixmevel.callevel.core.type.SignupMethod
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Hosts the onboarding screens (navigation/onboarding_nav_graph, from the welcome screen on) after
 * sign-up or sign-in. The screens share [OnboardingViewModel]; the host follows the navigation of
 * the current screen's state and opens the main screen once the flow is complete.
 */
class OnboardingActivity : BaseOnboardingActivity() {

    private val onboardingViewModel: OnboardingViewModel by viewModels()
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)

        // The sign-in callback passes on how the account signs up.
        (intent.getSerializableExtra(EXTRA_SIGNUP_SOURCE) as? SignupMethod)?.let {
            signupSource = Optional.of(it)
        }

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.onboardingNavHostFragment) as NavHostFragment
        navController = navHostFragment.navController

        autoDisposable.add(
            onboardingViewModel.navEvents
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::handleNavEvent) { LogUtil.e(TAG, "Error in onboarding navigation", it) }
        )
        autoDisposable.add(
            onboardingViewModel.toolbarVisible
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ visible ->
                    if (visible) supportActionBar?.show() else supportActionBar?.hide()
                }, { LogUtil.e(TAG, "Error in onboarding toolbar state", it) })
        )
    }

    private fun handleNavEvent(event: OnboardingNavEvent) {
        when (event) {
            is OnboardingNavForward -> navController.navigate(event.directions)
            OnboardingNavComplete -> launchCalleVel(this)
        }
    }

    companion object {
        private const val TAG = "OnboardingActivity"
        private const val EXTRA_SIGNUP_SOURCE = "Sign Up Source"
    }
}
