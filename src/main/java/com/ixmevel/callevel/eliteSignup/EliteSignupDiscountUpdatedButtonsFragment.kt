/*
 * Shows the paywall's yearly and monthly subscription buttons and passes each tap to the delegate.
 * It also shows underlined terms and privacy links that open in a browser. A host fills in prices
 * through the EliteSignupButtonsView setters. These write to the view binding, so they take effect
 * only between onCreateView and onDestroyView, and calls outside that window change nothing. Link
 * taps are logged with the purchase channel and paywall style, so setPurchaseChannel and
 * setPaywallStyle must be called before a tap to be included.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.api.AppEnvironmentProvider
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupDiscountUpdatedButtonsBinding

class EliteSignupDiscountUpdatedButtonsFragment : BaseFragment(), EliteSignupButtonsView {
    /**
     * Built on first use from requireContext(). It is first read only from a link tap, when the
     * fragment is attached.
     */
    private val rkEnvironmentProvider: AppEnvironmentProvider by lazy {
        AppEnvironmentProviderFactory.create(requireContext())
    }

    /**
     * Both are only copied into the analytics event. A null channel is sent as null, and a null
     * style is sent as "Unknown".
     */
    private var purchaseChannel: PurchaseChannel? = null
    private var paywallStyle: String? = null

    override fun getViewFragment(): BaseFragment = this

    /**
     * Non-null only while the view exists. It is cleared in onDestroyView so the fragment keeps no
     * view after it is gone.
     */
    private var binding: FragmentEliteSignupDiscountUpdatedButtonsBinding? = null

    /**
     * Receives the yearly and monthly taps; while it is null, those taps do nothing.
     */
    var delegate: EliteSignupButtonsDelegate? = null

    override fun showNewButtonsDesign(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEliteSignupDiscountUpdatedButtonsBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.yearlySubscriptionButton?.setOnClickListener {
            delegate?.onYearlyClicked()
        }

        binding?.monthlySubscriptionButton?.setOnClickListener {
            delegate?.onMonthlyClicked()
        }

        // Setup term and privacy policy links:
        val underlinedTerms = SpannableString(getString(R.string.accountCreation_TOS))

        // A span over the whole string, with flags 0, underlines every character of the label.
        underlinedTerms.setSpan(UnderlineSpan(), 0, underlinedTerms.length, 0)
        binding?.termConditionText?.apply {
            text = underlinedTerms
            setOnClickListener { termsOfServiceClicked() }
        }

        val underlinedPrivacyPolicy = SpannableString(getString(R.string.accountCreation_PP))

        underlinedPrivacyPolicy.setSpan(UnderlineSpan(), 0, underlinedPrivacyPolicy.length, 0)
        binding?.eliteSignupPrivacyPolicy?.apply {
            text = underlinedPrivacyPolicy
            setOnClickListener { privacyPolicyClicked() }
        }

        // Only the name GUIDED_WORKOUTS_50_OFF restyles the best-value badge and the yearly strip.
        // A missing key or any other value keeps the layout's default backgrounds.
        arguments?.getString(DISCOUNT_VIEW_TYPE)?.let {
            when {
                it == EliteSignupDisplayView.GUIDED_WORKOUTS_50_OFF.name -> {
                    binding?.bestValue?.setBackgroundResource(R.drawable.best_value_discount_background)
                    binding?.yearlyPriceMonthlyText?.setBackgroundResource(R.color.secondaryColor)
                }
            }
        }
    }

    /**
     * yearlyPriceText goes into the localized yearly price format, and monthlyPriceText is shown
     * as is in yearlyPriceMonthlyText.
     */
    override fun setYearlyText(yearlyPriceText: String, yearlyPrice: String?, monthlyPriceText: String) {
        binding?.yearlyPriceText?.text = getString(R.string.elite_discount_price_yearly, yearlyPriceText)
        binding?.yearlyPriceMonthlyText?.text = monthlyPriceText
    }

    override fun setMonthlyText(monthlyPriceText: String, monthlyPrice: String?, billedMonthlyText: String, buttonText: String) {
        binding?.monthlyDiscountedPriceText?.text = getString(R.string.elite_discount_price_monthly, monthlyPrice)
        binding?.buyMonthlyTextBtn?.text = buttonText
        binding?.monthlyOriginalPriceText?.apply {
            text = monthlyPriceText
            // The OR keeps the flags the view already has and adds the strike-through, so this
            // reads as the pre-discount price.
            paintFlags = (paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
        }

        when {
            billedMonthlyText == getString(R.string.rkGoSignup_monthlyButton_billedMonthlyAfterTrialEnds) -> {
                binding?.billedMonthlyText?.text = getString(R.string.rkGoSignup_monthlyButton_billedMonthlyAfterTrialEnds_discount, monthlyPriceText)
            }

            billedMonthlyText == getString(R.string.rkGoSignup_monthlyButton_billedMonthly) -> {
                binding?.billedMonthlyText?.text = getString(R.string.rkGoSignup_monthlyButton_billedMonthly_discount, monthlyPriceText)
            }
        }
    }

    override fun showMonthlyFreeTrial(show: Boolean) {
        binding?.monthlySubscriptionFreeTrial?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun privacyPolicyClicked() {
        logButtonPress("Privacy Policy")

        val splashPrivacyPolicyUrl = rkEnvironmentProvider.getPrivacyPolicyUrl()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(splashPrivacyPolicyUrl))
        startActivity(intent)
    }

    private fun termsOfServiceClicked() {
        logButtonPress("Terms of Service")

        val termsOfServiceUrl = rkEnvironmentProvider.getTermsOfServiceUrl()
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(termsOfServiceUrl))
        startActivity(intent)
    }

    /**
     * Sends a PaywallButtonPressed event through the shared event logger, with buttonType naming
     * the link that was tapped.
     */
    private fun logButtonPress(buttonType: String) {
        val eventNameAndProperties = ActionEventNameAndProperties.PaywallButtonPressed(
            buttonType, purchaseChannel?.channelName, paywallStyle ?: "Unknown"
        )
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }

    fun setPurchaseChannel(purchaseChannel: PurchaseChannel?) {
        this.purchaseChannel = purchaseChannel
    }

    fun setPaywallStyle(paywallStyle: String?) {
        this.paywallStyle = paywallStyle
    }

    companion object {
        private const val DISCOUNT_VIEW_TYPE = "discountViewType"
    }
}
