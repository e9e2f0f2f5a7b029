/*
 * Shows the underlined privacy policy and terms of service links on the Elite signup paywall.
 * Tapping either link logs a paywall button press event, then opens the URL that the environment
 * provider gives through an ACTION_VIEW intent. The binding exists only between onCreateView and
 * onDestroyView, so the view getters return null outside that window. The paywall style and
 * purchase channel are read at tap time, so setting them after creation still affects later
 * events.
 */
package com.ixmevel.callevel.eliteSignup

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixmevel.callevel.api.AppEnvironmentProvider
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEliteSignupLegalBinding

internal class EliteSignupLegalFragment : BaseFragment() {
    /**
     * Holds the inflated layout only while the view exists; it is null before onCreateView and
     * after onDestroyView.
     */
    private var binding: FragmentEliteSignupLegalBinding? = null

    /**
     * Computed from the binding on every access, so it follows the binding's lifecycle instead of
     * holding a stale view.
     */
    private val privacyPolicy: TextView? get() = binding?.eliteSignupPrivacyPolicy
    private val termsOfService: TextView? get() = binding?.eliteSignupTermsOfService

    private var purchaseChannel: PurchaseChannel? = null
    private var paywallStyle: String? = null

    /**
     * Built on the first link tap, not at construction, because requireContext throws unless the
     * fragment is attached.
     */
    private val rkEnvironmentProvider: AppEnvironmentProvider by lazy { AppEnvironmentProviderFactory.create(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentEliteSignupLegalBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding makes the getters above return null once the view is torn down.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        privacyPolicy?.text = SpannableString(getString(R.string.accountCreation_PP)).apply {
            // The span covers the whole string, from 0 to its length, so the entire label is
            // underlined.
            setSpan(UnderlineSpan(), 0, length, 0)
        }

        termsOfService?.text = SpannableString(getString(R.string.accountCreation_TOS)).apply {
            setSpan(UnderlineSpan(), 0, length, 0)
        }

        privacyPolicy?.setOnClickListener { privacyPolicyClicked() }
        termsOfService?.setOnClickListener { termsOfServiceClicked() }
    }

    private fun privacyPolicyClicked() {
        logButtonPress("Privacy Policy")
        val uri = Uri.parse(rkEnvironmentProvider.getPrivacyPolicyUrl())
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun termsOfServiceClicked() {
        logButtonPress("Terms of Service")
        val uri = Uri.parse(rkEnvironmentProvider.getTermsOfServiceUrl())
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    fun setPaywallStyle(paywallStyle: String?) {
        this.paywallStyle = paywallStyle
    }

    fun setPurchaseChannel(purchaseChannel: PurchaseChannel?) {
        this.purchaseChannel = purchaseChannel
    }

    private fun logButtonPress(label: String) {
        // If no style was set, the event records "Unknown"; a missing channel passes a null
        // channel name instead.
        val event = ActionEventNameAndProperties.PaywallButtonPressed(label, purchaseChannel?.channelName, paywallStyle ?: "Unknown")
        EventLoggerFactory.getEventLogger().logEventExternal(event.name, event.properties)
    }
}
