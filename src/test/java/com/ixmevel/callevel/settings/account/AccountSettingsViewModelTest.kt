/*
 * Checks the account settings view model with fakes instead of the store, the membership source
 * and the event sink. Each view model is built from a Store fake whose restore result a test
 * chooses, the shared user settings, the Go access flags, and a membership flow of one fixed
 * state. The events helper feeds one view event through a relay and returns what the model emits
 * at once. The membership tests instead read the redeem cell state after idling the main looper.
 * setUp must run first, because building a view model takes the event logger that setUp
 * initializes.
 */
package com.ixmevel.callevel.settings.account

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.manager.RestorePurchaseExceptionType
import com.ixmevel.callevel.billing.paywall.ProductPriceContainer
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyGoMembershipState
import com.ixmevel.callevel.loyalty.utils.LoyaltyGoMembershipStateProvider
import com.ixmevel.callevel.loyalty.utils.NavigationDestination
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.go.GoAccessSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The account settings screen's model: what it shows of the Go subscription, the restore of store
 * purchases and where the Go membership cell leads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSettingsViewModelTest {

    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The Go flags the view model reads; setUp resets them, and tests change them before or during
     * the event.
     */
    private lateinit var goAccess: GoAccessSettings

    /** The store as the billing manager sees it: only the restore is asked here. */
    private class Store(private val restore: () -> Completable) : BillingContract.SubscriptionProvider {
        override fun deletePurchases() = Unit
        override fun hasMonthlyFreeTrialAvailable(): Single<Boolean> = Single.just(false)
        override fun hasYearlyFreeTrialAvailable(): Single<Boolean> = Single.just(false)
        /**
         * Purchases always fail as unavailable, and the queries report no trial, no products and
         * no subscription, so only the restore result changes between tests.
         */
        override fun initiatePurchaseFlow(activity: Activity, skuId: String, itemType: BillingContract.ItemType, channel: String): Completable =
            Completable.error(BillingContract.Exception.BillingNotAvailable)
        override fun querySkuDetails(itemType: BillingContract.ItemType, skuList: List<String>): Single<Map<String, ProductPriceContainer>> =
            Single.just(emptyMap())
        override fun reconcileSubscriptionPurchases(): Completable = Completable.complete()
        override fun requestSubscriptionStatus(): Single<Boolean> = Single.just(false)
        /**
         * Calls the lambda on each restore, so each test chooses whether the restore completes or
         * fails and what it does first.
         */
        override fun restorePurchases(): Completable = restore()
    }

    /**
     * A flow that emits the one given state and then ends.
     */
    private fun membership(state: LoyaltyGoMembershipState) = object : LoyaltyGoMembershipStateProvider {
        override val loyaltyGoMembershipState: Flow<LoyaltyGoMembershipState> = flowOf(state)
    }

    /**
     * The membership state defaults to Unknown for tests that do not check the Go cell.
     */
    private fun viewModel(
        store: BillingContract.SubscriptionProvider,
        state: LoyaltyGoMembershipState = LoyaltyGoMembershipState.Unknown
    ) = AccountSettingsViewModel(
        store,
        UserSettingsFactory.getInstance(context),
        goAccess,
        membership(state),
        EventLoggerFactory.getEventLogger()
    )

    @Before
    fun setUp() {
        // The logger is set up with fixed stubs: user "1", US locales, no last location and no
        // live trip.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider { override fun getUserId() = "1" },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) = Unit
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 0
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation(): Optional<android.location.Location> = Optional.absent()
                override fun isLiveTripTracking() = false
            }
        )
        // Both flags start false, for a user without Go and with no pending purchase, unless a
        // test changes them.
        goAccess = PreferencesModule.goAccessSettings(context)
        goAccess.hasGoSubscription = false
        goAccess.isGoPurchasePendingVerification = false
    }

    /**
     * A PublishRelay delivers only to subscribers already present, so the model subscribes first
     * and the event is pushed after that.
     */
    private fun events(vm: AccountSettingsViewModel, event: AccountSettingsEvent.View): List<AccountSettingsEvent.ViewModel> {
        val relay = PublishRelay.create<AccountSettingsEvent.View>()
        val observer = vm.bindToViewEvents(relay).test()
        relay.accept(event)
        // Only what the model emits before this return is captured; later emissions are not in the
        // list.
        return observer.values()
    }

    @Test
    fun openingTheScreenShowsTheStoredAccountAndPendingPurchase() {
        UserSettingsFactory.getInstance(context).setString("email", "runner@example.com")
        // The pending flag is set before the event, so the Preferences event carries it.
        goAccess.isGoPurchasePendingVerification = true

        // Created must produce exactly one event, a Preferences event; single fails the test on
        // zero or more than one.
        val shown = events(viewModel(Store { Completable.complete() }), AccountSettingsEvent.View.Created)
            .single() as AccountSettingsEvent.ViewModel.Preferences

        assertEquals("runner@example.com", shown.email)
        assertEquals(true, shown.isGoPurchasePending)
        assertEquals(false, shown.hasGoSubscription)
    }

    @Test
    fun restoreThatFindsGoReportsTheUserAsGo() {
        // The store's restore stores the verified subscription, as the billing manager does.
        val store = Store { Completable.fromAction { goAccess.hasGoSubscription = true } }

        val result = events(viewModel(store), AccountSettingsEvent.View.OnRestorePurchaseScreenClick)

        // The whole list is compared: a loading event first, then success with true, and nothing
        // after that within this call.
        assertEquals(
            listOf(
                AccountSettingsEvent.ViewModel.IsLoading(true),
                AccountSettingsEvent.ViewModel.PurchaseRestoredSuccess(true)
            ),
            result
        )
    }

    @Test
    fun restoreWithoutTheStoreReportsTheConnectionError() {
        val result = events(
            viewModel(Store { Completable.error(BillingContract.Exception.BillingNotAvailable) }),
            AccountSettingsEvent.View.OnRestorePurchaseScreenClick
        )

        // Only the last event is checked, so the loading events before it do not matter here.
        assertEquals(
            AccountSettingsEvent.ViewModel.PurchaseRestoredError(
                AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.BillingNotAvailable
            ),
            result.last()
        )
    }

    @Test
    fun restoreThatFailsVerificationCarriesTheVerificationMessage() {
        // The verification failure must reach the view with its type unchanged.
        val result = events(
            viewModel(Store {
                Completable.error(BillingContract.Exception.RestorePurchaseException(RestorePurchaseExceptionType.VERIFICATION_ERROR))
            }),
            AccountSettingsEvent.View.OnRestorePurchaseScreenClick
        )

        assertEquals(
            AccountSettingsEvent.ViewModel.PurchaseRestoredError(
                AccountSettingsEvent.ViewModel.PurchaseRestoredErrorType.RestorePurchaseException(
                    RestorePurchaseExceptionType.VERIFICATION_ERROR
                )
            ),
            result.last()
        )
    }

    @Test
    fun expiredMembershipCellLeadsToThePaywall() {
        // An inactive membership state; the number it carries does not matter for where the cell
        // leads.
        val vm = viewModel(Store { Completable.complete() }, LoyaltyGoMembershipState.InactiveGoMembership(1_000L))

        events(vm, AccountSettingsEvent.View.Created)
        // The membership flow is collected through work on the main looper, so the cell state is
        // set only after this idle.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NavigationDestination.PaywallScreen, vm.redeemCellUiState.value?.navigationDestination)
    }

    @Test
    fun activeMembershipCellLeadsToTheGoBenefits() {
        // The active renewing state, whose cell leads somewhere other than the paywall.
        val vm = viewModel(Store { Completable.complete() }, LoyaltyGoMembershipState.ActiveGoMembershipRenewing(false))

        events(vm, AccountSettingsEvent.View.Created)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(NavigationDestination.GoBenefitsScreen, vm.redeemCellUiState.value?.navigationDestination)
    }
}
