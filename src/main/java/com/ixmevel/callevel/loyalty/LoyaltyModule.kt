/*
 * Holds the loyalty feature's process-wide state and entry points: init wires the repository, sync
 * provider and user settings, registers birthday-card notification objects, and starts caching
 * whether loyalty is supported from the repository's info flow. setupLoyaltySyncSubscriptions runs
 * separately and turns trip events and user-setting changes into throttled streak, info and Go
 * membership syncs. Intent and deep link factories branch on the cached support flag, so their
 * result depends on whether the info flow has emitted yet. Any method that reads the lateinit
 * fields, including the sync setup and the Rx and suspend APIs, needs init to have run first.
 * Every subscription goes into one shared CompositeDisposable.
 */
package com.ixmevel.callevel.loyalty

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.extensions.orElse
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.task.AppLaunchTask
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyPointEarningActionType
import com.ixmevel.callevel.loyalty.deeplink.LoyaltyBirthdayDeeplinkHandlerCreator
import com.ixmevel.callevel.loyalty.deeplink.LoyaltyMembershipDeeplinkHandlerCreator
import com.ixmevel.callevel.loyalty.deeplink.LoyaltyTrialDeeplinkHandlerCreator
import com.ixmevel.callevel.loyalty.meTabBadge.LoyaltyRedDotBadgeProvider
import com.ixmevel.callevel.loyalty.notification.birthday.BirthdayDisplayableNotificationMapper
import com.ixmevel.callevel.loyalty.notification.birthday.BirthdayNotificationClickHandler
import com.ixmevel.callevel.loyalty.notification.birthday.BirthdayNotificationDtoCreator
import com.ixmevel.callevel.loyalty.presentation.birthdayCard.BirthdayCardIntentSource
import com.ixmevel.callevel.loyalty.presentation.birthdayCard.LoyaltyBirthdayActivity
import com.ixmevel.callevel.loyalty.presentation.debug.LoyaltyDebugInfoActivity
import com.ixmevel.callevel.loyalty.presentation.goBenefits.LoyaltyGoBenefitsActivity
import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyMembershipActivity
import com.ixmevel.callevel.loyalty.presentation.trial.LoyaltyTrialActivity
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncProvider
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncTimestampHolder
import com.ixmevel.callevel.loyalty.utils.LoyaltyGoMembershipStateProvider
import com.ixmevel.callevel.loyalty.utils.LoyaltyGoMembershipStateProviderImpl
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerCreator
import com.ixmevel.callevel.notifications.data.NotificationType
import com.ixmevel.callevel.notifications.module.NotificationsModule
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.rx2.asObservable
import java.text.NumberFormat
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Loyalty module that handles all the loyalty data sync logic and deep links. Provides configuration
 * API to customize dependencies and external data sync triggers.
 */
object LoyaltyModule {
    /**
     * Receives every subscription this object starts; being private, nothing outside the object
     * adds to it.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts false and changes only when the info flow emits in setupLoyaltySupported, so until
     * then the intent and deep link methods take the unsupported branch.
     */
    private var isLoyaltySupported: Boolean = false
    /**
     * Assigned in init; reading it earlier throws UninitializedPropertyAccessException, as do the
     * two repo and sync fields below.
     */
    private lateinit var userSettings: UserSettings

    private lateinit var loyaltyRepo: LoyaltyRepository
    private lateinit var loyaltySyncProvider: LoyaltySyncProvider

    /**
     * Both are assigned at the top of init; syncTaskProvider feeds tripUpdatesObservable, so
     * setupLoyaltySyncSubscriptions must be called after init.
     */
    internal lateinit var dependenciesProvider: LoyaltyDependenciesProvider
    internal lateinit var syncTaskProvider: LoyaltyDataSyncTaskProvider

    /**
     * Returns the membership screen intent when loyalty is supported, otherwise the birthday card intent
     */
    fun getBirthdayCardIntent(context: Context, source: String): Intent =
        if (isLoyaltySupported) {
            // With loyalty supported, the source string travels in a bundle under
            // OPEN_BIRTHDAY_CARD_WITH_SOURCE to the membership screen rather than a separate
            // birthday screen.
            Bundle().apply {
                putString(OPEN_BIRTHDAY_CARD_WITH_SOURCE, source)
            }.let { LoyaltyMembershipActivity.newIntent(context, it) }
        } else {
            // The unsupported path converts the source name back to a BirthdayCardIntentSource
            // before building the intent.
            LoyaltyBirthdayActivity.newIntent(
                context,
                BirthdayCardIntentSource.getTypeFromSourceName(source)
            )
        }

    /**
     * Passes the InAppNotification source name, so either branch of getBirthdayCardIntent sees
     * that source.
     */
    fun getBirthdayCardIntentFromNotification(context: Context): Intent =
        getBirthdayCardIntent(context, BirthdayCardIntentSource.InAppNotification.name)

    fun getMembershipIntent(context: Context, bundle: Bundle? = null): Intent =
        LoyaltyMembershipActivity.newIntent(context, bundle)

    fun getDebugIntent(context: Context): Intent =
        LoyaltyDebugInfoActivity.newIntent(context)

    fun getGoBenefitsIntent(context: Context): Intent =
        LoyaltyGoBenefitsActivity.newIntent(context)

    fun loyaltyFreeTrialIntentWrapper(
        purchaseChannel: PurchaseChannel
    ): IntentWrapper = LoyaltyTrialActivity.newIntentWrapper(purchaseChannel)

    fun loyaltyFreeTrialIntent(
        context: Context,
        purchaseChannel: PurchaseChannel
    ): Intent = LoyaltyTrialActivity.newIntent(context, purchaseChannel)

    /**
     * Each creator captures the flag's value at call time; a creator built before the info flow
     * emits keeps false.
     */
    fun getBirthdayDeeplinkHandlerCreator(): DeepLinkHandlerCreator =
        LoyaltyBirthdayDeeplinkHandlerCreator(isLoyaltySupported)

    fun getMembershipDeeplinkHandlerCreator(): DeepLinkHandlerCreator =
        LoyaltyMembershipDeeplinkHandlerCreator(isLoyaltySupported)

    fun getTrialDeeplinkHandlerCreator(): DeepLinkHandlerCreator =
        LoyaltyTrialDeeplinkHandlerCreator(isLoyaltySupported)

    fun getLoyaltyGoMembershipStateProvider(
        context: Context
    ): LoyaltyGoMembershipStateProvider =
        LoyaltyGoMembershipStateProviderImpl.newInstance(context)

    fun getLoyaltySyncTimestampHolder(context: Context): LoyaltySyncTimestampHolder =
        LoyaltyFactory.getLoyaltySyncTimestampHolder(context)

    /**
     * The task gets the application context, so no activity is held by it.
     */
    fun loyaltyAppLaunchTask(context: Context): AppLaunchTask =
        LoyaltyAppLaunchTask.newInstance(context.applicationContext)

    fun loyaltyLocaleUpdateTask(context: Context): LocaleUpdateTask =
        LoyaltyFactory.getLoyaltyLocalTask(context)

    /**
     * Sets up the instance of the module with required dependencies
     */
    fun init(
        application: Application,
        dependenciesProvider: LoyaltyDependenciesProvider,
        syncTaskProvider: LoyaltyDataSyncTaskProvider
    ) {
        // Dependencies are stored first because later setup and sync subscriptions read them.
        this.dependenciesProvider = dependenciesProvider
        this.syncTaskProvider = syncTaskProvider

        // fetch loyalty components
        val appContext = application.applicationContext
        loyaltySyncProvider = LoyaltyFactory.getLoyaltySync(appContext)
        loyaltyRepo = LoyaltyFactory.getRepository(appContext)
        userSettings = UserSettingsFactory.getInstance(appContext)

        // do additional setup jobs
        registerNotificationObjects(application)
        // Environment changes call LoyaltyFactory.reset(); this subscription does not reassign the
        // repo, sync provider or settings fetched just above.
        subscribeToEnvironmentUpdates(appContext)
        // Runs last and needs loyaltyRepo assigned above; the flag keeps its previous value until
        // the flow's first emission.
        setupLoyaltySupported()
    }

    /**
     * Sets up the loyalty sync subscription. This delegates the sync data triggers logic
     * from the loyalty module.
     */
    internal fun setupLoyaltySyncSubscriptions() {
        // Each call adds three new subscriptions to disposables, so calling it twice makes every
        // trigger start its sync twice.
        subscribeToStreakUpdateTriggers()
        subscribeToLoyaltyInfoUpdateTriggers()
        subscribeToGoUpdateTriggers()
    }

    // region Internal helpers

    private fun setupLoyaltySupported() {
        disposables.add(
            loyaltyRepo.getLoyaltyInfoFlow().asObservable()
                .map { it.isSupported }
                .subscribe({
                    // Each emission overwrites the flag, so the latest loyalty info decides it.
                    isLoyaltySupported = it
                }) { logE(this, "Error loading loyalty data", it) }
        )
    }

    /**
     * The goStatus setting drives Go membership syncs; after skipping the first value, each later
     * change starts one sync, and an error from a sync goes to the error callback and ends this
     * subscription.
     */
    private fun subscribeToGoUpdateTriggers() {
        disposables.add(
            goUpdateObservable()
                .skip(1) // skip the initial emission on subscription
                .flatMapCompletable { loyaltySyncProvider.syncLoyaltyGoMembershipRx(true) }
                .subscribe({
                    logD(this, "Go Status is changed. sync loyalty info")
                }) {
                    logE(this, "Error when subscribing to Go status", it)
                }
        )
    }

    /**
     * Trip and birthday triggers are merged and throttleLast passes only the newest item of each
     * 3-second window, e.g. a trip event at 0.5 s and a birthday change at 2 s yield one item at
     * the 3 s boundary; the first such item is skipped, and each later one starts a loyalty info
     * sync.
     */
    private fun subscribeToLoyaltyInfoUpdateTriggers() {
        disposables.add(
            Observable.merge(
                tripUpdatesObservable(),
                birthdateUpdatesObservable()
            )
                .throttleLast(3, TimeUnit.SECONDS)
                .skip(1) // skip the initial emission on subscription
                .flatMapCompletable {
                    loyaltySyncProvider.syncLoyaltyInfoRx(true)
                }
                .subscribe({
                    logD(this, "Loyalty Info synced")
                }) {
                    logE(this, "Error when syncing loyalty info", it)
                }
        )
    }

    /**
     * Same shape as the info triggers but fed by trip events and the first-day-of-week setting,
     * and each surviving item starts a streak sync.
     */
    private fun subscribeToStreakUpdateTriggers() {
        disposables.add(
            Observable.merge(
                tripUpdatesObservable(),
                dayOfTheWeekPreferenceUpdateObservable()
            )
                .throttleLast(3, TimeUnit.SECONDS)
                .skip(1) // skip the initial emission on subscription
                .flatMapCompletable { loyaltySyncProvider.syncLoyaltyStreakRx(true) }
                .subscribe({
                    logD(this, "Streak synced")
                }) {
                    logE(this, "Error when syncing streak", it)
                }
        )
    }

    /**
     * Each call builds its own chain: publish().autoConnect(2) connects upstream only once two
     * subscribers attach, which the merge below supplies by subscribing to the throttled stream
     * directly and through debounce. throttleFirst lets through the first event of each minute;
     * the debounce branch emits again 65 seconds after the last passed event if none followed,
     * e.g. events at 0 s and 30 s give emissions at 0 s and 65 s.
     */
    private fun tripUpdatesObservable(): Observable<Unit> {
        return syncTaskProvider.getTripEventsObservable()
            .publish()
            .autoConnect(2)
            .throttleFirst(1, TimeUnit.MINUTES)
            .let { observable ->
                Observable.merge(
                    observable,
                    observable.debounce(65, TimeUnit.SECONDS)
                )
            }
    }

    /**
     * Emits the value stored under the birthday key, one of the inputs of the loyalty info sync.
     */
    private fun birthdateUpdatesObservable(): Observable<Long> =
        userSettings.getLongObservableForKey("birthday")

    /**
     * The first-day-of-week setting feeds only the streak sync.
     */
    private fun dayOfTheWeekPreferenceUpdateObservable() =
        userSettings.getIntObservableForKey("firstDayOfWeek")

    /**
     * The Go status setting feeds only subscribeToGoUpdateTriggers.
     */
    private fun goUpdateObservable() =
        userSettings.getStringObservableForKey("goStatus")

    /**
     * Resets the loyalty components when the app environment changes
     */
    private fun subscribeToEnvironmentUpdates(appContext: Context) {
        // LoyaltyFactory.reset() runs for each environment update; an error is logged and ends
        // this subscription.
        disposables.add(
            AppEnvironmentProviderFactory.create(appContext)
                .environmentUpdates
                .subscribe({
                    LoyaltyFactory.reset()
                }) { logE(this, "Error when processing environment updates", it) }
        )
    }

    /**
     * All three objects are registered under NotificationType.BIRTHDAY_CARD, so the notifications
     * module can create, display and handle taps for birthday cards.
     */
    private fun registerNotificationObjects(appContext: Context) {
        registerNotificationDtoCreator()
        registerNotificationClickHandler()
        registerDisplayableNotificationMapper(appContext)
    }

    private fun registerNotificationDtoCreator() {
        NotificationsModule.registerDtoCreator(
            NotificationType.BIRTHDAY_CARD,
            BirthdayNotificationDtoCreator()
        )
    }

    private fun registerNotificationClickHandler() {
        NotificationsModule.registerClickHandler(
            NotificationType.BIRTHDAY_CARD,
            BirthdayNotificationClickHandler()
        )
    }

    /**
     * Receives the Application from init, so the mapper holds an application-level context.
     */
    private fun registerDisplayableNotificationMapper(appContext: Context) {
        NotificationsModule.registerDisplayableNotificationMapper(
            NotificationType.BIRTHDAY_CARD,
            BirthdayDisplayableNotificationMapper(appContext)
        )
    }

    // endregion Internal helpers

    // region public APIs

    /**
     * @return True/False if the loyalty info reports loyalty as supported
     */
    @JvmStatic
    fun isFeatureSupportedRx(): Observable<Boolean> {
        // Returns a fresh stream per call straight from the repository, not the cached
        // isLoyaltySupported flag, and repeats equal values.
        return loyaltyRepo.getLoyaltyInfoFlow()
            .asObservable()
            .map { it.isSupported }
    }

    /**
     * @return Loyalty toolbar UI state reactively
     */
    @JvmStatic
    fun getLoyaltyToolbarUiStateRx(
        context: Context
    ): Observable<LoyaltyToolbarUiState> {
        val appContext = context.applicationContext
        // Points are formatted as integers in the system locale, e.g. 12345 becomes "12,345" with
        // a US English locale.
        val numberFormat = NumberFormat.getIntegerInstance(
            LocaleFactory.provider(appContext).systemLocale
        )
        // One mapper and one format per call, shared by every emission of the returned stream.
        val mapper = LoyaltyToolbarUiStateMapper(numberFormat)
        // distinctUntilChanged drops a state equal to the previous one, so repeated info emissions
        // that map to the same toolbar state do not reach the UI.
        return loyaltyRepo.getLoyaltyInfoFlow()
            .asObservable()
            .map { loyaltyInfo -> mapper.map(loyaltyInfo) }
            .distinctUntilChanged()
    }

    /**
     * The member badge of the Me tab and profile header, and where a tap on it leads.
     */
    @JvmStatic
    fun getLoyaltyBadgeHelper(context: Context): LoyaltyBadgeHelper =
        LoyaltyFactory.getLoyaltyBadgeHelper(context.applicationContext)

    /**
     * Returns LoyaltyRedDotBadgeProvider
     */
    @JvmStatic
    fun getLoyaltyRedDotBadgeHelper(
        context: Context
    ): LoyaltyRedDotBadgeProvider = LoyaltyFactory.getLoyaltyBadgeHelper(
        context.applicationContext
    )

    /**
     * Returns the points awarded for a LoyaltyPointEarningActionType
     * Returns 0 if there is no current tier or no matching earning action.
     */
    @SuppressWarnings("ReturnCount")
    @JvmStatic
    suspend fun getPointsForLoyaltyPointEarningActionType(
        loyaltyPointEarningActionType: LoyaltyPointEarningActionType
    ): Int = loyaltyRepo.getLoyaltyInfo()?.currentTierUuid
        ?.let { tierUuid ->
            loyaltyRepo.getLoyaltyPoints(tierUuid)
                .filter { it.loyaltyPointEarningActionType == loyaltyPointEarningActionType }
                .map { it.points }
                .firstOrNull()
        }.orElse { 0 }

    // endregion public APIs

    const val OPEN_BIRTHDAY_CARD_WITH_SOURCE: String = "OPEN_BIRTHDAY_CARD_WITH_SOURCE"
    /**
     * Extra keys alongside OPEN_BIRTHDAY_CARD_WITH_SOURCE; they are declared here but none of this
     * object's methods reads them.
     */
    const val OPEN_MEMBERSHIP_EXTRA = "OPEN_MEMBERSHIP_EXTRA"
    const val OPEN_TRIAL_EXTRA = "OPEN_TRIAL_EXTRA"
}
