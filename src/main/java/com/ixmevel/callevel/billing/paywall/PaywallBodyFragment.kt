/*
 * Shows the paywall's purchase buttons in one of four layouts, chosen by the paywall body's mode,
 * and reports button taps as buy-yearly or buy-monthly events on clicks. newInstance packs the
 * body and UI mode into arguments, and onCreate unpacks them before it first touches the view
 * model, whose factory reads the body. onCreateView inflates exactly one binding, prepareUI wires
 * that layout's buttons, and product events from the view model then fill prices into whichever
 * binding is non-null. All buttons share one lastClickTime, so a tap on any button blocks taps on
 * every button for the next second.
 */
package com.ixmevel.callevel.billing.paywall

import android.graphics.Paint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.R
import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.billing.databinding.FragmentPaywallProductDiscountBinding
import com.ixmevel.callevel.billing.databinding.FragmentPaywallProductsGenericAltBinding
import com.ixmevel.callevel.billing.databinding.FragmentPaywallProductsGenericBinding
import com.ixmevel.callevel.billing.databinding.FragmentPaywallProductsMonthlyDiscountBinding
import com.ixmevel.callevel.billing.paywall.util.SubscriptionTrialEligibilityUseCase
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.marketing.MarketingModule
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.text.NumberFormat
import java.util.Currency

/** Fragment that contains paywall main buttons: buy monthly or buy yearly */
internal class PaywallBodyFragment : Fragment() {

    /**
     * Set only in onCreate from the CONTENT argument; read by the view model factory and by every
     * layout switch, so the fragment must be built through newInstance.
     */
    private lateinit var paywallBody: PaywallBody
    private lateinit var paywallUIMode: PaywallUIMode

    /**
     * Handed to the view model in onCreate as this fragment's stream of view events.
     */
    private val eventSubject = PublishSubject.create<PaywallEvent.View>()
    /**
     * Backing subject for clicks; each button handler pushes its event here synchronously, before
     * it updates lastClickTime.
     */
    private val publishSubject = PublishSubject.create<PaywallBodyEvent>()

    /** Clicks of buttons that start monthly and/or yearly purchases. */
    val clicks: Observable<PaywallBodyEvent> = publishSubject

    companion object {
        private val TAG = PaywallBodyFragment::class.java.name

        /**
         * Milliseconds of SystemClock.elapsedRealtime that must pass after an accepted tap before
         * the next tap on any button is accepted.
         */
        private const val DOUBLE_CLICK_THRESHOLD = 1000
        private const val MONTHS_IN_YEAR = 12
        /**
         * Divisor applied with MONTHS_IN_YEAR to a product's priceValue in
         * getMonthlyPriceForYearlyProduct to get a per-month amount in currency units.
         */
        private const val PRICE_UNITS = 1_000_000.0

        /**
         * Bundle keys written by newInstance and read back in onCreate; both sides must use the
         * same constant.
         */
        private const val UI_MODE = "UI_MODE"
        private const val CONTENT = "CONTENT"

        /**
         * Only supported way to build this fragment: the body goes in as a Parcelable and the UI
         * mode as a Serializable, which onCreate reads back with a non-null assertion and a cast.
         */
        fun newInstance(paywallBody: PaywallBody, paywallUIMode: PaywallUIMode): PaywallBodyFragment {
            val fragment = PaywallBodyFragment()
            val bundle = Bundle()
            bundle.putParcelable(CONTENT, paywallBody)
            bundle.putSerializable(UI_MODE, paywallUIMode)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Exactly one of these four is assigned in onCreateView, according to paywallBody.mode; the
     * prepare and show methods use safe calls, so the three null ones are skipped.
     */
    private var _bindingGeneric: FragmentPaywallProductsGenericBinding? = null
    private var _bindingGenericAlt: FragmentPaywallProductsGenericAltBinding? = null
    private var _bindingOnlyYearlyDiscount: FragmentPaywallProductDiscountBinding? = null
    private var _bindingGenericMonthlyDiscount: FragmentPaywallProductsMonthlyDiscountBinding? = null

    /**
     * Time of the last accepted tap; starting at 0 lets the first tap through, because
     * elapsedRealtime is counted from boot.
     */
    private var lastClickTime: Long = 0
    private val disposables = CompositeDisposable()
    /**
     * Lazy because it needs a context; first read in getMonthlyPriceForYearlyProduct, after the
     * fragment is attached.
     */
    private val localeProvider: LocaleProvider by lazy { LocaleFactory.provider(requireContext()) }

    // Shared with the hosting activity
    private val viewModel: PaywallViewModel by ViewModelLazy(
        PaywallViewModel::class,
        { requireActivity().viewModelStore },
        {
            // The factory runs only when the activity's store has no PaywallViewModel yet, so the
            // SKUs and purchase channel come from the fragment that first created it.
            object : ViewModelProvider.Factory {
                /**
                 * The factory ignores modelClass and always builds a PaywallViewModel, hence the
                 * unchecked cast to T.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    PaywallViewModel(
                        billingSubscriptionProvider = BillingModule.getBillingSubscriptionProvider(),
                        billingApi = BillingApiFactory.getBillingApi(requireContext()),
                        paywallSettingsProvider = BillingModule.paywallSettingsProvider(requireContext()),
                        subscriptionTrialEligibilityUseCase =
                        SubscriptionTrialEligibilityUseCase.newInstance(requireContext()),
                        marketingService = MarketingModule.getAttributionTrackingService(),
                        thirdPartyMarketingManager = MarketingModule.getThirdPartyMarketingManager(),
                        eventLogger = EventLoggerFactory.getEventLogger(),
                        purchaseChannel = paywallBody.purchaseChannel,
                        yearlySku = paywallBody.yearlyProduct,
                        monthlySku = paywallBody.monthlyProduct
                    ) as T
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments must be read before the view model is first touched below, because its factory
        // reads paywallBody.purchaseChannel and both SKUs.
        arguments?.let {
            paywallBody = it.getParcelable<PaywallBody>(CONTENT)!!
            paywallUIMode = it.getSerializable(UI_MODE) as PaywallUIMode
        }

        // The subscription lives from onCreate until onDestroy, across view recreation; only
        // yearly and monthly product events pass the filter, and any that arrive before
        // onCreateView sets a binding update no view.
        disposables.add(
            viewModel.bindToViewEvents(eventSubject)
                .filter { (it is PaywallEvent.ViewModel.YearlyProduct || it is PaywallEvent.ViewModel.MonthlyProduct) }
                .subscribe({ processViewModelEvent(it) }, { LogUtil.e(TAG, "Error in view model event subscription", it) })
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Any mode other than the three named ones falls back to the generic layout; prepareUI
        // must branch the same way so that the binding it reads is the one inflated here.
        val binding: ViewBinding = when (paywallBody.mode) {
            PaywallBodyMode.GENERIC_ALT -> {
                FragmentPaywallProductsGenericAltBinding.inflate(inflater, container, false).also {
                    _bindingGenericAlt = it
                }
            }
            PaywallBodyMode.GENERIC_MONTHLY_DISCOUNT -> {
                FragmentPaywallProductsMonthlyDiscountBinding.inflate(inflater, container, false).also {
                    _bindingGenericMonthlyDiscount = it
                }
            }
            PaywallBodyMode.ONLY_YEARLY_DISCOUNT -> {
                FragmentPaywallProductDiscountBinding.inflate(inflater, container, false).also {
                    _bindingOnlyYearlyDiscount = it
                }
            }
            else -> {
                FragmentPaywallProductsGenericBinding.inflate(inflater, container, false).also {
                    _bindingGeneric = it
                }
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Click handlers are wired here rather than in onCreateView so that the view already
        // exists when the bindings are used.
        prepareUI()
    }

    private fun prepareUI() {
        when (paywallBody.mode) {
            PaywallBodyMode.GENERIC_ALT -> prepareGenericAlt()
            PaywallBodyMode.GENERIC_MONTHLY_DISCOUNT -> prepareGenericMonthlyDiscount()
            PaywallBodyMode.ONLY_YEARLY_DISCOUNT -> prepareOnlyYearlyDiscount()
            else -> {
                prepareGeneric()
            }
        }
    }

    /**
     * Yearly-only layout with a single upgrade button; prices show a placeholder until
     * showYearlyProduct replaces them.
     */
    private fun prepareOnlyYearlyDiscount() {
        _bindingOnlyYearlyDiscount?.let { binding ->
            val discount = when (paywallBody.purchaseChannel) {
                // Only these three channels set a discount label; any other channel keeps the
                // layout's default text.
                PurchaseChannel.DEEPLINK_30_OFF, PurchaseChannel.ABANDON_CART_30_OFF -> {
                    R.string.elite_discount_save_30
                }
                PurchaseChannel.DEEPLINK_50_OFF -> {
                    R.string.elite_discount_save_50
                }
                else -> null
            }

            discount?.let { binding.discountLabel.text = getString(it) }
            binding.yearlySubscriptionLabel.text = getString(R.string.rkGoSignup_yearlyButton_yearlySubscription)
            binding.originalPriceLabel.apply {
                text = String.format(getString(R.string.elite_discount_price_yearly), "...")
                // ORing in the flag keeps the existing paint flags and adds a strike-through to
                // the original price.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            binding.discountedPriceLabel.text =
                String.format(getString(R.string.elite_discount_price_yearly), "...")
            // Invisible rather than gone, so the disclaimer keeps its space and the layout doesn't
            // jump when showYearlyProduct makes it visible.
            binding.renewalDisclaimerLabel.isInvisible = true

            // Each tap is checked by isNotDoubleClick first; when accepted, BuyYearly is emitted
            // and then the tap time is stored, which blocks the next second of taps.
            binding.upgradeButton.clicks()
                .filter { isNotDoubleClick() }
                .subscribe(
                    {
                        publishSubject.onNext(PaywallBodyEvent.BuyYearly)
                        lastClickTime = SystemClock.elapsedRealtime()
                    },
                    { LogUtil.d(TAG, "Error in yearly discount paywall upgrade button click") }
                )
        }
    }

    /**
     * Layout offering a yearly and a monthly container, each emitting its own buy event through
     * the shared debounce.
     */
    private fun prepareGenericMonthlyDiscount() {
        _bindingGenericMonthlyDiscount?.let { binding ->
            if (paywallBody.purchaseChannel == PurchaseChannel.DEEPLINK_50_OFF_GW_UNIQUE) {
                binding.txtBestValue.setBackgroundResource(R.drawable.best_value_discount_background)
                binding.txtYearlyPriceMonthly.setBackgroundResource(R.color.rkAccentBright)
            }

            disposables.add(
                binding.containerYearlySubscription.clicks()
                    .filter { isNotDoubleClick() }
                    .subscribe(
                        {
                            publishSubject.onNext(PaywallBodyEvent.BuyYearly)
                            lastClickTime = SystemClock.elapsedRealtime()
                        },
                        { LogUtil.d(TAG, "Error in monthly discount paywall yearly button click") }
                    )
            )

            binding.containerMonthlySubscription.clicks()
                .filter { isNotDoubleClick() }
                .subscribe(
                    {
                        publishSubject.onNext(PaywallBodyEvent.BuyMonthly)
                        lastClickTime = SystemClock.elapsedRealtime()
                    },
                    { LogUtil.d(TAG, "Error in monthly discount paywall monthly button click") }
                )
        }
    }

    /**
     * Fallback layout used for GENERIC and any unlisted mode; in LIGHT UI mode both containers get
     * a bordered background, otherwise the layout's own background stays.
     */
    private fun prepareGeneric() {
        _bindingGeneric?.let { binding ->
            if (paywallUIMode == PaywallUIMode.LIGHT) {
                binding.containerYearlySubscription.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.button_go_signup_background_with_border)
                binding.containerMonthlySubscription.background =
                    AppCompatResources.getDrawable(requireContext(), R.drawable.button_go_signup_background_with_border)
            }

            disposables.add(
                binding.containerYearlySubscription.clicks()
                    .filter { isNotDoubleClick() }
                    .subscribe(
                        {
                            publishSubject.onNext(PaywallBodyEvent.BuyYearly)
                            lastClickTime = SystemClock.elapsedRealtime()
                        },
                        { LogUtil.e(TAG, "Error in generic paywall yearly button click") }
                    )
            )

            binding.containerMonthlySubscription.clicks()
                .filter { isNotDoubleClick() }
                .subscribe(
                    {
                        publishSubject.onNext(PaywallBodyEvent.BuyMonthly)
                        lastClickTime = SystemClock.elapsedRealtime()
                    },
                    { LogUtil.e(TAG, "Error in generic paywall monthly button click") }
                )
        }
    }

    /**
     * Same click wiring as the generic layout, with no mode- or channel-based styling.
     */
    private fun prepareGenericAlt() {
        _bindingGenericAlt?.let { binding ->
            disposables.add(
                binding.containerYearlySubscription.clicks()
                    .filter { isNotDoubleClick() }
                    .subscribe(
                        {
                            publishSubject.onNext(PaywallBodyEvent.BuyYearly)
                            lastClickTime = SystemClock.elapsedRealtime()
                        },
                        { LogUtil.e(TAG, "Error in generic alt paywall yearly button click") }
                    )
            )

            binding.containerMonthlySubscription.clicks()
                .filter { isNotDoubleClick() }
                .subscribe(
                    {
                        publishSubject.onNext(PaywallBodyEvent.BuyMonthly)
                        lastClickTime = SystemClock.elapsedRealtime()
                    },
                    { LogUtil.e(TAG, "Error in generic alt paywall monthly button click") }
                )
        }
    }

    /**
     * Strictly greater than the threshold: with an accepted tap at 5000 ms, a tap at 5800 ms gives
     * 800 and is dropped, one at 6001 ms gives 1001 and passes.
     */
    private fun isNotDoubleClick(): Boolean =
        (SystemClock.elapsedRealtime() - lastClickTime) > DOUBLE_CLICK_THRESHOLD

    /**
     * Routes a product event to the matching show method along with the trial-eligibility flag
     * carried by the event.
     */
    private fun processViewModelEvent(event: PaywallEvent.ViewModel) {
        when (event) {
            is PaywallEvent.ViewModel.YearlyProduct -> {
                showYearlyProduct(event.product, event.isEligibleForGoTrial)
            }
            is PaywallEvent.ViewModel.MonthlyProduct -> {
                showMonthlyProduct(event.product, event.isEligibleForGoTrial)
            }
            else -> {}
        }
    }

    /**
     * Writes monthly pricing into whichever binding exists; the yearly-only discount layout has no
     * monthly section, so it ignores this event.
     */
    private fun showMonthlyProduct(
        monthlyProduct: ProductPriceContainer,
        isEligibleForGoTrial: Boolean
    ) {
        _bindingGeneric?.let { binding ->
            binding.txtMonthlyPrice.text =
                String.format(getString(R.string.elite_discount_price_monthly), monthlyProduct.priceDescription)
            // When trial-eligible, the button shows the trial wording; otherwise it shows the
            // plain buy-monthly text.
            binding.btnBuyMonthly.setText(
                if (isEligibleForGoTrial) {
                    R.string.rkGoSignup_monthlyButton
                } else {
                    R.string.rkGoSignup_monthlyButton_buyMonthly
                }
            )
        }

        // Unlike the generic layout, this one also shows a free-trial note only for eligible
        // users.
        _bindingGenericAlt?.let { binding ->
            binding.txtMonthlySubscriptionFreeTrial.isVisible =
                isEligibleForGoTrial

            binding.txtMonthlyPrice.text =
                String.format(getString(R.string.elite_discount_price_monthly), monthlyProduct.priceDescription)
            binding.btnBuyMonthly.setText(
                if (isEligibleForGoTrial) {
                    R.string.rkGoSignup_monthlyButton
                } else {
                    R.string.rkGoSignup_monthlyButton_buyMonthly
                }
            )
        }

        _bindingGenericMonthlyDiscount?.let { binding ->
            binding.txtMonthlySubscriptionFreeTrial.isVisible =
                isEligibleForGoTrial

            // The discounted line uses the intro price and the struck-through line below uses the
            // regular price, so both prices appear at once.
            binding.txtMonthlyDiscountedPrice.text =
                getString(R.string.elite_discount_price_monthly, monthlyProduct.introPriceDescription)
            binding.btnBuyMonthly.setText(
                if (isEligibleForGoTrial) {
                    R.string.rkGoSignup_monthlyButton
                } else {
                    R.string.rkGoSignup_monthlyButton_buyMonthly
                }
            )

            binding.txtMonthlyOriginalPrice.apply {
                text = getString(R.string.elite_discount_price_monthly, monthlyProduct.priceDescription)
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }

            // The billing note quotes the regular price, with wording that depends on whether
            // billing starts after a trial.
            binding.txtBilledMonthly.text = if (isEligibleForGoTrial) {
                getString(R.string.rkGoSignup_monthlyButton_billedMonthlyAfterTrialEnds_discount, monthlyProduct.priceDescription)
            } else {
                getString(R.string.rkGoSignup_monthlyButton_billedMonthly_discount, monthlyProduct.priceDescription)
            }
        }
    }

    /**
     * Writes yearly pricing into whichever binding exists; each layout shows a different set of
     * yearly fields.
     */
    private fun showYearlyProduct(
        yearlyProduct: ProductPriceContainer,
        isEligibleForGoTrial: Boolean
    ) {
        _bindingGeneric?.let { binding ->
            binding.txtYearlyPrice.text =
                String.format(getString(R.string.elite_discount_price_yearly), yearlyProduct.priceDescription)
            // When trial-eligible, the yearly button also uses the rkGoSignup_monthlyButton text;
            // otherwise it shows the buy-yearly text.
            binding.btnBuyYearly.setText(
                if (isEligibleForGoTrial) {
                    R.string.rkGoSignup_monthlyButton
                } else {
                    R.string.rkGoSignup_yearlyButton_buyYearly
                }
            )
        }

        _bindingGenericAlt?.let { binding ->
            binding.txtYearlySubscriptionFreeTrial.isVisible =
                isEligibleForGoTrial

            binding.txtYearlyPrice.text =
                String.format(getString(R.string.elite_discount_price_yearly), yearlyProduct.priceDescription)
            // Adds a per-month equivalent of the yearly price, computed locally by
            // getMonthlyPriceForYearlyProduct rather than taken from the product.
            binding.txtYearlyPriceMonthly.text =
                getString(R.string.elite_discount_price_monthly, getMonthlyPriceForYearlyProduct(yearlyProduct))
            binding.btnBuyYearly.setText(
                if (isEligibleForGoTrial) {
                    R.string.rkGoSignup_monthlyButton
                } else {
                    R.string.rkGoSignup_yearlyButton_buyYearly
                }
            )
        }

        // Replaces the placeholders set in prepareOnlyYearlyDiscount: the struck original is the
        // regular price, the highlighted one is the intro price, and the disclaimer quotes the
        // regular price it renews at.
        _bindingOnlyYearlyDiscount?.let { binding ->
            binding.originalPriceLabel.text =
                String.format(getString(R.string.elite_discount_price_yearly), yearlyProduct.priceDescription)
            binding.discountedPriceLabel.text =
                String.format(getString(R.string.elite_discount_price_yearly), yearlyProduct.introPriceDescription)
            binding.renewalDisclaimerLabel.text =
                String.format(getString(R.string.elite_discount_renewal_information), yearlyProduct.priceDescription)
            // Reverses the isInvisible set in prepareOnlyYearlyDiscount once a real price is
            // known.
            binding.renewalDisclaimerLabel.isVisible = true
        }

        _bindingGenericMonthlyDiscount?.let { binding ->
            binding.txtYearlyPrice.text = getString(R.string.elite_discount_price_yearly, yearlyProduct.priceDescription)
            binding.txtYearlyPriceMonthly.text =
                getString(R.string.elite_discount_price_monthly, getMonthlyPriceForYearlyProduct(yearlyProduct))
        }
    }

    /**
     * Converts the yearly price to a per-month string formatted for the device locale but in the
     * product's own currency.
     */
    private fun getMonthlyPriceForYearlyProduct(yearlyPrice: ProductPriceContainer): String {
        val deviceLocale = localeProvider.getSystemLocale()
        // Currency.getInstance throws IllegalArgumentException for a code that isn't a known ISO
        // 4217 currency.
        val currency = Currency.getInstance(yearlyPrice.currencyCode)
        // The locale decides the symbol placement and separators, and the currency setter decides
        // the symbol and the number of fraction digits.
        val format = NumberFormat.getCurrencyInstance(deviceLocale).apply {
            this.currency = currency
        }

        // For example, priceValue 59_990_000 divided by 12 × 1_000_000.0 gives about 4.9992, which
        // a two-decimal currency such as USD in an en-US locale formats as "$5.00".
        val formattedPrice = yearlyPrice.priceValue / (MONTHS_IN_YEAR * PRICE_UNITS)

        return format.format(formattedPrice)
    }

    override fun onDestroy() {
        // Disposes of the view-model subscription and the button subscriptions added to the
        // composite; a disposed CompositeDisposable disposes anything added later at once, so
        // nothing should be added after this.
        disposables.dispose()

        super.onDestroy()
    }
}
