/*
 * Shows the account settings screen: it forwards user actions as events into a relay that the view
 * model reads, and it renders the events the view model sends back. onCreate registers two
 * activity-result launchers and subscribes to the view model. onCreateView then inflates the
 * binding, builds the Compose redeem cell and emits Created. The subscription is set up before
 * Created is sent because a PublishRelay keeps no past values. View-model events are handled on
 * the main thread and routed to the loading dialog, the restore-purchase dialogs, navigation or
 * setUpUI. When the redeem or paywall screens return, CheckGoRedemptionStatus is sent so the view
 * model can re-check the membership.
 */
package com.ixmevel.callevel.settings.account

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.api.R
import com.ixmevel.callevel.billing.BillingModule
import com.ixmevel.callevel.billing.paywall.PaywallLauncher
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.loyalty.LoyaltyModule
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyFreeTrialCellAndHeader
import com.ixmevel.callevel.loyalty.utils.NavigationDestination
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.databinding.AccountSettingsFragmentBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.dialog.RKProgressDialog
import com.google.common.base.Optional
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import com.ixmevel.callevel.ui.R as UiR

class AccountSettingsFragment : BaseFragment() {
    // Scoped to this fragment's ViewModelStore so it survives configuration changes
    private val viewModel: AccountSettingsViewModel by ViewModelLazy(
        AccountSettingsViewModel::class,
        { viewModelStore },
        {
            // The factory ignores modelClass and always builds AccountSettingsViewModel. The
            // unchecked cast holds only because this ViewModelLazy asks for that one class.
            // requireContext() runs when the model is first read, which happens in onCreate, so
            // the fragment must already be attached by then.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    AccountSettingsViewModel(
                        billingSubscriptionProvider = BillingModule.billingSubscriptionProvider,
                        userSettingsProvider = UserSettingsFactory.getInstance(requireContext()),
                        settingsProvider = PreferencesModule.goAccessSettings(requireContext()),
                        loyaltyMembershipStateProvider = LoyaltyModule.getLoyaltyGoMembershipStateProvider(requireContext()),
                        eventLogger = EventLoggerFactory.getEventLogger()
                    ) as T
            }
        }
    )
    /**
     * Assigned in onCreate because registerForActivityResult must be called before the fragment is
     * started. It is used only by openRedeemTrialScreen.
     */
    private lateinit var redeemActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * Assigned in onCreate for the same reason, and used only by openPaywall.
     */
    private lateinit var paywallActivityLauncher: ActivityResultLauncher<Intent>

    /**
     * All view events pass through here: Created, click events, button-analytics events and
     * redemption re-checks. A relay never completes or errors, so upstream click streams
     * subscribed to it cannot end it.
     */
    private val viewEventRelay = PublishRelay.create<AccountSettingsEvent.View>()

    /**
     * Stays null until the first IsLoading(true) event, which is why dismissProgressDialog checks
     * for null.
     */
    private var progressDialog: RKProgressDialog? = null

    private var _binding: AccountSettingsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any read outside that window throws a
     * NullPointerException through the !!.
     */
    private val binding: AccountSettingsFragmentBinding
        get() = _binding!!

    companion object {
        private val TAG = AccountSettingsFragment::class.java.simpleName
        /**
         * The screen name handed to the base fragment's view-event analytics through
         * getViewEventName.
         */
        private const val ANALYTICS_VIEW_NAME = "app.settings.account"

        @JvmStatic
        fun newInstance(): AccountSettingsFragment {
            return AccountSettingsFragment()
        }
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return Optional.of(LoggableType.SETTINGS)
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of(ANALYTICS_VIEW_NAME)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The nullable cast skips the title when no activity is attached. An activity that is not
        // an AppCompatActivity would throw ClassCastException here.
        val appCompatActivity = activity as AppCompatActivity?
        appCompatActivity?.supportActionBar?.setTitle(UiR.string.settings_accountPreferences)
        _binding = AccountSettingsFragmentBinding.inflate(inflater)

        // Must follow the inflate, because setupRedeemCell reads binding.
        setupRedeemCell()
        // Sent on every view creation, including when the view is rebuilt after a back-stack
        // return, so the view model can push Preferences again for the new views.
        viewEventRelay.accept(AccountSettingsEvent.View.Created)

        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the matching request code with RESULT_OK is handled. Every result, handled or not,
        // still reaches super below.
        if (requestCode == 1337 && resultCode == Activity.RESULT_OK) {
            val intent = Intent(context, CalleVelActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)

            // We bring the user back to the root activity (CalleVelActivity)
            // So we finish the screens above it
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The strings are analytics labels, sent inside OnButtonClicked by logRedeemCellClick.
     */
    enum class ButtonType(val buttonType: String) {
        RedeemTrialCell("Redeem Go Free Trial Cell"),
        GoPremiumFeaturesCell("View Go Premium Features Cell"),
        RenewGoCell("Renew Go Cell")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback ignores the result code, so even a cancelled return triggers a membership
        // re-check.
        redeemActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            viewEventRelay.accept(AccountSettingsEvent.View.CheckGoRedemptionStatus)
        }
        paywallActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                viewEventRelay.accept(AccountSettingsEvent.View.CheckGoRedemptionStatus)
            }

        subscribeToViewModel()
    }

    private fun logRedeemCellClick(buttonType: ButtonType) {
        viewEventRelay.accept(
            AccountSettingsEvent.View.OnButtonClicked(buttonType.buttonType)
        )
    }

    private fun subscribeToViewModel() {
        // observeOn moves handling to the main thread because every handler touches views. If the
        // stream errors, it terminates after the log, and no further view-model events arrive.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event: AccountSettingsEvent.ViewModel ->
                        processViewModelEvent(event)
                    }
                ) { throwable: Throwable? ->
                    LogUtil.e(
                        TAG,
                        "Error in view model event subscription",
                        throwable
                    )
                }
        )
    }

    private fun showErrorView() {
        // Nothing in this fragment hides the error view again once it is shown.
        binding.errorView.root.visibility = View.VISIBLE
    }

    private fun processViewModelEvent(event: AccountSettingsEvent.ViewModel) {
        when (event) {
            is AccountSettingsEvent.ViewModel.IsLoading -> setLoading(event.isLoading)
            is AccountSettingsEvent.ViewModel.PurchaseRestoredSuccess -> handlePurchaseRestoredSuccess(event.hasGo)
            is AccountSettingsEvent.ViewModel.PurchaseRestoredError -> handlePurchaseRestoredError(event.errorType)
            is AccountSettingsEvent.ViewModel.Navigation.LaunchSignUp -> launchRKGoSignup()
            is AccountSettingsEvent.ViewModel.Preferences -> setUpUI(event)
            // The navigation events are singletons matched by equality, while the other branches
            // match data-carrying classes with is.
            AccountSettingsEvent.ViewModel.Navigation.LaunchDownloadAccountData -> launchDownloadAccountData()
            AccountSettingsEvent.ViewModel.Navigation.LaunchDeleteAccountData -> launchDeleteAccountData()
        }
    }

    private fun dismissProgressDialog() {
        // The isShowing check skips dialogs that were already dismissed, for example by
        // handlePurchaseRestoredSuccess followed by IsLoading(false).
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
    }

    private fun setUpUI(event: AccountSettingsEvent.ViewModel.Preferences) {
        with(binding) {
            // Each clicks() stream maps a tap to a fixed view event and pushes it straight into
            // the relay. The disposables go into the base fragment's viewAutoDisposable.
            restorePurchaseScreen.clicks()
                .map { AccountSettingsEvent.View.OnRestorePurchaseScreenClick }
                .subscribe(viewEventRelay)
                ?.let { viewAutoDisposable.add(it) }

            purchaseCallevelGo.clicks()
                .map { AccountSettingsEvent.View.OnBecomeCallevelGoMemberScreenClicked }
                .subscribe(viewEventRelay)
                ?.let { viewAutoDisposable.add(it) }

            downloadDataScreen.clicks()
                .map { AccountSettingsEvent.View.OnBecomeDownloadAccountDataClicked }
                .subscribe(viewEventRelay)
                ?.let { viewAutoDisposable.add(it) }

            deleteDataScreen.clicks()
                .map { AccountSettingsEvent.View.OnDeleteAccountDataClicked }
                .subscribe(viewEventRelay)
                ?.let { viewAutoDisposable.add(it) }

            // When a subscription exists, the block below overwrites this subtitle.
            // showGoSubscription runs last and leaves purchaseCallevelGo GONE.
            if (event.isGoPurchasePending) {
                purchaseCallevelGo.title = getString(UiR.string.settings_calleVelGo)
                purchaseCallevelGo.subtitle = getString(UiR.string.settings_rkGoPurchasePending)
                purchaseCallevelGo.visibility = View.VISIBLE
            }

            // Without a subscription, hideGoSubscription leaves purchaseCallevelGo as the layout
            // or the pending branch above set it. For example, pending with no subscription keeps
            // the pending subtitle visible.
            if (event.hasGoSubscription) {
                setUpBecomeRKGoButtonWithGoSubscription()
                showGoSubscription(event.expiration, event.isFreeTrial)
            } else {
                hideGoSubscription()
            }

            // The email is set whether or not a subscription exists.
            accountEmail.subtitle = event.email
            accountEmail.subtitle
        }
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // A fresh RKProgressDialog is created on each true value and stored in progressDialog
            // for later dismissal.
            showProgressDialog()
        } else {
            dismissProgressDialog()
        }
    }

    private fun showProgressDialog() {
        progressDialog = RKProgressDialog.show(requireActivity())
    }

    private fun launchRKGoSignup() {
        // The click is logged before the paywall opens. The paywall is launched on the activity,
        // not through paywallActivityLauncher, so its return does not trigger a redemption
        // re-check.
        EventLoggerFactory.getEventLogger().logClickEvent("Upgrade Account", "Settings")

        PaywallLauncher.newInstance().launchCorePaywallForResult(requireActivity(), PurchaseChannel.SETTINGS_UPGRADE)
    }

    private fun showGoSubscription(expiration: Date?, isFreeTrial: Boolean) {
        with(binding) {
            // expiration is passed through as-is. Formatting a null date is left to DateTimeUtils.
            accountGoSubscriptionExpiry.subtitle = DateTimeUtils.formatDateLong(expiration, requireContext())
            accountType.subtitle = if (isFreeTrial) {
                getString(UiR.string.settings_calleVelGoFreeTrial)
            } else {
                getString(UiR.string.settings_calleVelGo)
            }
            // Hiding the purchase cell and divider2 here overrides the visibility that
            // setUpBecomeRKGoButtonWithGoSubscription set just before.
            purchaseCallevelGo.visibility = View.GONE
            divider2.visibility = View.GONE
        }
    }

    private fun setUpBecomeRKGoButtonWithGoSubscription() {
        with(binding) {
            purchaseCallevelGo.title = getString(UiR.string.settings_calleVelGo)
            purchaseCallevelGo.subtitle = getString(UiR.string.settings_rkGoManage)
            purchaseCallevelGo.visibility = View.VISIBLE
            // This replaces the OnClickListener that clicks() installed above. After this call a
            // tap opens the store listing instead of emitting
            // OnBecomeCallevelGoMemberScreenClicked.
            purchaseCallevelGo.setOnClickListener {
                // The intent opens the store listing for this app's package.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.ixmevel.callevel.pro")
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No app on the device can open the store link.
                }
            }
        }
    }

    private fun hideGoSubscription() {
        with(binding) {
            // This shows the basic status and hides the expiry row and divider1;
            // purchaseCallevelGo is not changed here.
            accountType.subtitle = getString(UiR.string.settings_account_status_basic)
            accountGoSubscriptionExpiry.visibility = View.GONE
            divider1.visibility = View.GONE
        }
    }

    private fun handlePurchaseRestoredSuccess(isRKGoMember: Boolean) {
        // The purchase cell switches to manage mode only for members. The success dialog is shown
        // either way.
        if (isRKGoMember) {
            setUpBecomeRKGoButtonWithGoSubscription()
        }
        launchDialog(
            R.string.global_done,
            UiR.string.rkGoSignup_restorePurchasesCompleted
        )
        // The progress dialog is dismissed here as well as by any IsLoading(false) event, and the
        // null and isShowing checks make a second call harmless.
        dismissProgressDialog()
    }

    private fun handlePurchaseRestoredError(errorType: AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType) {
        LogUtil.e(TAG, "An error occurred while attempting to restore purchases.")
        // Defaults apply to any error type not matched below. BillingNotAvailable swaps in only
        // the connection message and keeps the default title. RestorePurchaseException takes both
        // the title and the message from its throwable.
        var errorTitleResourceId: Int = R.string.global_defaultErrorDialogTitle
        var errorMessageResourceId: Int = UiR.string.rkGoSignup_restorePurchasesError

        if (errorType is AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.BillingNotAvailable) {
            errorMessageResourceId = UiR.string.rkGoSignup_restorePurchasesConnection
        } else if (errorType is AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.RestorePurchaseException) {
            errorTitleResourceId = errorType.throwable.errorTitleResourceId
            errorMessageResourceId = errorType.throwable.errorMessageResourceId
        }

        launchDialog(errorTitleResourceId, errorMessageResourceId)
        dismissProgressDialog()
    }

    /**
     * Both arguments are string resource ids. The single OK button cancels the dialog.
     */
    private fun launchDialog(title: Int, msg: Int) {
        RKAlertDialogBuilder(requireActivity())
            .setMessage(msg)
            .setTitle(title)
            .setPositiveButton(R.string.global_ok) { di, _ ->
                di.cancel()
            }
            .show()
    }

    private fun launchDownloadAccountData() {
        startActivity(Intent(context, AccountDataDownloadActivity::class.java))
    }

    private fun launchDeleteAccountData() {
        startActivity(Intent(context, AccountDataDeleteActivity::class.java))
    }

    private fun setupRedeemCell() {
        binding.oneAsicsRedeemCell.apply {
            // The composition is disposed when the fragment's view tree lifecycle ends, matching
            // the binding's lifetime rather than the fragment's.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {
                // Collection runs only while the view lifecycle is at least STARTED. The state
                // value can be null before the view model provides one.
                val uiState = viewModel.redeemCellUiState.collectAsStateWithLifecycle().value
                val redeemCellData = uiState?.redeemCellData
                val navigationDestination = uiState?.navigationDestination

                // Nothing is drawn until both the cell data and a destination exist, so the cell
                // can never be tapped without a target.
                if (redeemCellData != null && navigationDestination != null) {
                    LoyaltyFreeTrialCellAndHeader(redeemCellData) {
                        onRedeemCellClicked(navigationDestination)
                    }
                }
            }
        }
    }

    /**
     * Each real destination opens its screen first and then logs the matching ButtonType.
     * ErrorScreen instead shows the error view and logs an error without sending a button event.
     */
    private fun onRedeemCellClicked(destination: NavigationDestination) {
        when (destination) {
            NavigationDestination.ErrorScreen -> {
                showErrorView()
                logE("Invalid go membership state")
            }

            NavigationDestination.GoBenefitsScreen -> {
                openGoBenefitsScreen()
                logRedeemCellClick(ButtonType.GoPremiumFeaturesCell)
            }

            NavigationDestination.PaywallScreen -> {
                openPaywall()
                logRedeemCellClick(ButtonType.RenewGoCell)
            }

            NavigationDestination.TrialOfferScreen -> {
                openRedeemTrialScreen()
                logRedeemCellClick(ButtonType.RedeemTrialCell)
            }
        }
    }

    private fun openGoBenefitsScreen() {
        val goBenefitsIntent = LoyaltyModule.getGoBenefitsIntent(requireContext())
        startActivity(goBenefitsIntent)
    }

    private fun openPaywall() {
        val intentWrapper = PaywallLauncher
            .newInstance()
            .intentWrapperForCorePaywall(PurchaseChannel.ONEASICS_MEMBERSHIP_SCREEN)

        val intent = intentWrapper.buildIntent(requireContext())
        // Going through paywallActivityLauncher means closing the paywall sends
        // CheckGoRedemptionStatus.
        paywallActivityLauncher.launch(intent)
    }

    private fun openRedeemTrialScreen() {
        val intent = LoyaltyModule.loyaltyFreeTrialIntent(requireContext(), PurchaseChannel.ACCOUNT_SETTINGS_OA_REDEEM_CELL)
        // When the trial screen returns, redeemActivityLauncher's callback re-checks redemption
        // status.
        redeemActivityLauncher.launch(intent)
    }
}
