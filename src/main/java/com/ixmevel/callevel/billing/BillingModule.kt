/*
 * Holds the billing singletons and builds them from an Application plus a dependency provider.
 * init() must run first: it stores the attribution service and provider, builds the billing
 * client, managers and Go helpers, then subscribes to environment updates and logout events. Each
 * environment update resets the billing API factory, releases the current lifecycle and rebuilds
 * the client, managers and helpers, so the lateinit properties are replaced rather than mutated.
 * The remaining functions either create settings objects on each call or forward to the provider
 * given to init().
 */
package com.ixmevel.callevel.billing

import android.app.Activity
import android.app.Application
import android.content.Context

import androidx.lifecycle.Lifecycle

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.billing.api.BillingApiFactory
import com.ixmevel.callevel.billing.client.BillingClientWrapper
import com.ixmevel.callevel.billing.client.GoogleBillingClient
import com.ixmevel.callevel.billing.database.BillingDatabaseManager
import com.ixmevel.callevel.billing.go.BypassPaywallSettings
import com.ixmevel.callevel.billing.go.BypassPaywallSettingsWrapper
import com.ixmevel.callevel.billing.go.GoTrialManager
import com.ixmevel.callevel.billing.go.GoTrialManagerInterface
import com.ixmevel.callevel.billing.go.service.OneAsicsGoCompNavHelper
import com.ixmevel.callevel.billing.manager.BillingContract
import com.ixmevel.callevel.billing.manager.BillingManager
import com.ixmevel.callevel.billing.manager.BillingPurchasePersistenceManager
import com.ixmevel.callevel.billing.manager.BillingPurchaseValidationManager
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProvider
import com.ixmevel.callevel.billing.paywall.PaywallSettingsProviderImpl
import com.ixmevel.callevel.billing.paywall.core.discount.LapsedGoUserShowDiscountOfferUpsellChecker
import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.model.FreeGoDurationType
import com.ixmevel.callevel.core.util.RxUtils
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.services.AttributionTrackingService
import com.ixmevel.callevel.navigation.NavItem
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.settings.UserSettingsFactory

import io.reactivex.Observable

object BillingModule {

    /**
     * Built from the provider's start-screen and training-tab intents. Reading it before init()
     * throws UninitializedPropertyAccessException, as with every lateinit property here.
     */
    internal lateinit var oneAsicsGoCompNavHelper: OneAsicsGoCompNavHelper
        private set

    lateinit var goTrialManager: GoTrialManagerInterface
        private set

    /**
     * Both are set by init() before initializeDependencies runs, which reads them. Environment
     * updates do not replace them.
     */
    private lateinit var dependenciesProvider: BillingModuleDependenciesProvider
    private lateinit var attributionTrackingService: AttributionTrackingService

    /**
     * Shared by both managers built in initializeDependencies, and replaced along with them on
     * each environment update.
     */
    internal lateinit var billingClient: GoogleBillingClient

    @JvmStatic
    fun checkShouldShowDiscountOfferUpsellForLapsedGoUser(
        activity: Activity,
        lifecycle: Observable<Lifecycle.Event>
    ): LapsedGoUserShowDiscountOfferUpsellChecker {
        return LapsedGoUserShowDiscountOfferUpsellChecker.newInstance(activity, lifecycle, paywallSettingsProvider(activity))
    }

    lateinit var billingLifecycle: BillingContract.Lifecycle
        private set
    lateinit var billingSubscriptionProvider: BillingContract.SubscriptionProvider
        private set
    lateinit var billingEliteStatusProvider: BillingContract.EliteStatusProvider
        private set

    /**
     * Creates new instances on every call. Both init() and each environment update depend on this
     * to replace the previous objects.
     */
    private fun initializeDependencies(context: Context) {
        billingClient = BillingClientWrapper(context)

        // This one manager backs both the lifecycle and subscription contracts, so releasing
        // billingLifecycle affects the object behind billingSubscriptionProvider too.
        val billingManager = BillingManager(
            billingClient,
            PreferencesModule.goAccessSettings(context),
            BillingPurchasePersistenceManager(
                BillingDatabaseManager(dependenciesProvider.db)
            ),
            BillingPurchaseValidationManager(
                BillingApiFactory.getBillingApi(context),
                attributionTrackingService,
                UserSettingsFactory.getInstance(context)
            ),
            EventLoggerFactory.getEventLogger(),
            context.packageName
        )

        billingLifecycle = billingManager
        billingSubscriptionProvider = billingManager
        // The elite-status contract (RKAppStartupTaskRunner) answers through the same billing client.
        billingEliteStatusProvider = com.ixmevel.callevel.billing.BillingManager(
            billingClient,
            RKPreferenceManager.getInstance(context),
            BillingPurchasePersistenceManager(BillingDatabaseManager(dependenciesProvider.db)),
            BillingPurchaseValidationManager(
                BillingApiFactory.getBillingApi(context),
                attributionTrackingService,
                UserSettingsFactory.getInstance(context)
            ),
            EventLoggerFactory.getEventLogger(),
            context.packageName
        )

        goTrialManager = GoTrialManager.newInstance(context)

        oneAsicsGoCompNavHelper = OneAsicsGoCompNavHelper(
            dependenciesProvider.startScreenIntent,
            dependenciesProvider.trainingTabIntent
        )
    }

    /**
     * billingLifecycle is read when the event arrives, so after an environment update the rebuilt
     * manager is the one released. Errors are only logged.
     */
    private fun listenForUserLogoutEvent() {
        UserAuthEvents.getInstance().eventsRx
            .ofType(UserAuthEvent.UserLoggedOut::class.java)
            .subscribe(
                { billingLifecycle.release() },
                { e -> logE(this, "Error processing user logged out event", e) }
            )
    }

    /**
     * Call this before touching any property or function here. The order inside matters:
     * initializeDependencies reads the two fields set just above, and both subscriptions use
     * billingLifecycle, which must already be assigned.
     */
    fun init(
        application: Application,
        attributionTrackingService: AttributionTrackingService,
        dependenciesProvider: BillingModuleDependenciesProvider
    ) {
        this.attributionTrackingService = attributionTrackingService
        this.dependenciesProvider = dependenciesProvider
        // The application context is what gets passed to the managers kept in this object and to
        // the environment subscription.
        val context = application.applicationContext
        initializeDependencies(context)
        subscribeToEnvironmentUpdates(context)
        listenForUserLogoutEvent()
    }

    /**
     * For each emitted update, the factory is reset before the rebuild, so the new validation
     * managers call getBillingApi after the reset. The old lifecycle is released before its
     * replacement is assigned. Errors go to RxUtils.LogErrorObserver with this class name and
     * message.
     */
    private fun subscribeToEnvironmentUpdates(applicationContext: Context) {
        AppEnvironmentProviderFactory.create(applicationContext)
            .environmentUpdates
            .doOnNext {
                BillingApiFactory.reset()
                billingLifecycle.release()
                initializeDependencies(applicationContext)
            }
            .subscribe(
                RxUtils.LogErrorObserver(
                    BillingModule::class.java.name,
                    "Error when processing environment updates"
                )
            )
    }

    /**
     * Opens the training tab only when the comp screen should show and the comp length maps to a
     * duration other than Invalid or Unlimited. In those two cases nothing starts.
     */
    fun checkGoComp(context: Context) {
        val goAccessSettings = PreferencesModule.goAccessSettings(context)

        if (goAccessSettings.shouldShowCompScreen()) {
            val freeGoDurationType = FreeGoDurationType.fromCompDays(goAccessSettings.compLength)
            if (freeGoDurationType !is FreeGoDurationType.Invalid &&
                freeGoDurationType !is FreeGoDurationType.Unlimited) {
                context.startActivity(dependenciesProvider.trainingTabIntent)
            }
        }
    }

    internal fun getLoyaltyFreeTrialIntentWrapper(purchaseChannel: PurchaseChannel): IntentWrapper {
        return dependenciesProvider.getLoyaltyFreeTrialIntentWrapper(purchaseChannel)
    }

    /**
     * Passes the application context, not the given one, to the provider. A new provider is
     * created on every call.
     */
    internal fun paywallSettingsProvider(context: Context): PaywallSettingsProvider {
        return PaywallSettingsProviderImpl.newInstance(context.applicationContext)
    }

    fun getBypassPaywallSettings(context: Context): BypassPaywallSettings {
        return BypassPaywallSettingsWrapper.newInstance(context)
    }

    /**
     * Returns the provider's value at call time, so this throws
     * UninitializedPropertyAccessException if init() has not run.
     */
    internal fun getDeepLinkNavItem(): NavItem {
        return dependenciesProvider.deepLinkNavItem
    }
}
