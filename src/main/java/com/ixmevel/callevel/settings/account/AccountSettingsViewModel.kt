/*
 * Turns account screen events into view-model events and keeps the state of the loyalty redeem
 * cell. bindToViewEvents maps each view event through processViewEvent with flatMap, so the
 * answers to different events can interleave. Creation and the redemption check both restart the
 * membership collection and emit a fresh Preferences snapshot. A navigation click answers with one
 * navigation event. A restore click answers with a loading event, then the result. A button click
 * only logs. The redeem cell state is a StateFlow that starts at null and then takes each
 * membership state.
 */
package com.ixmevel.callevel.settings.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixmevel.callevel.billing.RestorePurchaseException
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.core.type.PaymentMethod
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyGoMembershipState
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyMembershipFreeTrialCellDto
import com.ixmevel.callevel.loyalty.presentation.membership.toFreeTrialCellDto
import com.ixmevel.callevel.loyalty.utils.LoyaltyGoMembershipStateProvider
import com.ixmevel.callevel.loyalty.utils.NavigationDestination
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.settings.UserSettings
import io.reactivex.Observable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.Date

/**
 * The account settings screen: the Go subscription shown from the Go access settings, the restore
 * of store purchases, the data download/delete screens and the loyalty Go membership cell.
 */
class AccountSettingsViewModel(
    private val billingSubscriptionProvider: BillingContract.SubscriptionProvider,
    private val userSettingsProvider: UserSettings,
    private val settingsProvider: GoAccessSettings,
    private val loyaltyMembershipStateProvider: LoyaltyGoMembershipStateProvider,
    private val eventLogger: EventLogger
) : ViewModel() {

    /**
     * Pairs the cell's content with the screen that a tap on the cell should open.
     */
    data class RedeemCellUiState(
        val redeemCellData: LoyaltyMembershipFreeTrialCellDto,
        val navigationDestination: NavigationDestination
    )

    /**
     * Null until the first membership state arrives after loadRedeemCell.
     */
    private val _redeemCellUiState = MutableStateFlow<RedeemCellUiState?>(null)
    val redeemCellUiState: StateFlow<RedeemCellUiState?> = _redeemCellUiState

    /**
     * Holds the running collection, so a new load can cancel it instead of starting a second
     * collector.
     */
    private var membershipJob: Job? = null

    fun bindToViewEvents(viewEvents: Observable<AccountSettingsEvent.View>): Observable<AccountSettingsEvent.ViewModel> =
        viewEvents.flatMap { processViewEvent(it) }

    private fun processViewEvent(event: AccountSettingsEvent.View): Observable<AccountSettingsEvent.ViewModel> =
        when (event) {
            AccountSettingsEvent.View.Created -> {
                loadRedeemCell()
                // loadRedeemCell runs when the event is mapped. fromCallable reads the settings
                // only when the result is subscribed to.
                Observable.fromCallable { preferences() }
            }
            AccountSettingsEvent.View.CheckGoRedemptionStatus -> {
                loadRedeemCell()
                Observable.fromCallable { preferences() }
            }
            AccountSettingsEvent.View.OnBecomeCallevelGoMemberScreenClicked ->
                Observable.just(AccountSettingsEvent.ViewModel.Navigation.LaunchSignUp)
            // See restorePurchases for the loading-then-result order of events.
            AccountSettingsEvent.View.OnRestorePurchaseScreenClick -> restorePurchases()
            AccountSettingsEvent.View.OnBecomeDownloadAccountDataClicked ->
                Observable.just(AccountSettingsEvent.ViewModel.Navigation.LaunchDownloadAccountData)
            AccountSettingsEvent.View.OnDeleteAccountDataClicked ->
                Observable.just(AccountSettingsEvent.ViewModel.Navigation.LaunchDeleteAccountData)
            is AccountSettingsEvent.View.OnButtonClicked -> {
                // Logged under this screen's analytics view name; no event goes back to the view.
                eventLogger.logClickEvent(event.buttonType, ANALYTICS_VIEW_NAME)
                Observable.empty()
            }
        }

    /**
     * isFreeTrial needs both the COMP payment method and an expiry date: a COMP with no date gives
     * false. With no stored expiry, expiration is the current time, so the view always gets a
     * date.
     */
    private fun preferences(): AccountSettingsEvent.ViewModel =
        AccountSettingsEvent.ViewModel.Preferences(
            isGoPurchasePending = settingsProvider.isGoPurchasePendingVerification,
            hasGoSubscription = settingsProvider.hasGoSubscription,
            // A comp with an end date is a free trial; an unlimited comp has none.
            isFreeTrial = settingsProvider.paymentMethod == PaymentMethod.COMP && settingsProvider.getExpiryDate() != null,
            email = userSettingsProvider.getString(EMAIL_KEY),
            expiration = settingsProvider.getExpiryDate() ?: Date()
        )

    /**
     * Restores the store purchases; the answer is whether the user has Go afterwards, or why the
     * restore failed.
     */
    private fun restorePurchases(): Observable<AccountSettingsEvent.ViewModel> =
        billingSubscriptionProvider.restorePurchases()
            .andThen(Observable.fromCallable<AccountSettingsEvent.ViewModel> {
                // hasGoSubscription is read only after the restore completes. The stream emits
                // IsLoading(true), then exactly one success or error event.
                AccountSettingsEvent.ViewModel.PurchaseRestoredSuccess(settingsProvider.hasGoSubscription)
            })
            .onErrorReturn { AccountSettingsEvent.ViewModel.PurchaseRestoredError(errorType(it)) }
            .startWith(AccountSettingsEvent.ViewModel.IsLoading(true))

    /**
     * Both restore exception classes keep their exceptionType, and a billing-not-available error
     * has its own type. Any other throwable becomes UnknownError.
     */
    private fun errorType(error: Throwable): AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType =
        when (error) {
            is BillingContract.Exception.BillingNotAvailable ->
                AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.BillingNotAvailable
            is BillingContract.Exception.RestorePurchaseException ->
                AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.RestorePurchaseException(error.exceptionType)
            is RestorePurchaseException ->
                AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.RestorePurchaseException(error.exceptionType)
            else -> AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.UnknownError
        }

    private fun loadRedeemCell() {
        // Cancelling first means repeated Created or CheckGoRedemptionStatus events leave a single
        // collector writing the state.
        membershipJob?.cancel()
        membershipJob = viewModelScope.launch {
            // Each emitted state replaces the cell state. Collection lasts until it is cancelled
            // or the view model scope ends.
            loyaltyMembershipStateProvider.loyaltyGoMembershipState.collect { state ->
                _redeemCellUiState.value = RedeemCellUiState(state.toFreeTrialCellDto(), destination(state))
            }
        }
    }

    /**
     * An active trial offer opens the trial offer screen. Renewing and non-renewing memberships
     * both open the Go benefits screen. An inactive membership opens the paywall, and Unknown
     * opens the error screen.
     */
    private fun destination(state: LoyaltyGoMembershipState): NavigationDestination = when (state) {
        is LoyaltyGoMembershipState.ActiveTrialOffer -> NavigationDestination.TrialOfferScreen
        is LoyaltyGoMembershipState.ActiveGoMembershipRenewing,
        is LoyaltyGoMembershipState.ActiveGoMembershipNotRenewing -> NavigationDestination.GoBenefitsScreen
        is LoyaltyGoMembershipState.InactiveGoMembership -> NavigationDestination.PaywallScreen
        LoyaltyGoMembershipState.Unknown -> NavigationDestination.ErrorScreen
    }

    companion object {
        private const val ANALYTICS_VIEW_NAME = "app.settings.account"
        private const val EMAIL_KEY = "email"
    }
}
