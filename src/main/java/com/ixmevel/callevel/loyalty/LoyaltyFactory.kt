/*
 * Gives each caller a new repository, persistence and badge helper. Every persistence wraps the
 * one LoyaltyDatabase instance. The sync is kept in a field and built on first request under the
 * object's lock. API calls go through an adapter that asks LoyaltyApiFactory for its client at
 * each call.
 */
package com.ixmevel.callevel.loyalty

import android.content.Context
import com.ixmevel.callevel.core.authEvents.UserAuthEvent
import com.ixmevel.callevel.core.authEvents.UserAuthEvents
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.loyalty.api.LoyaltyApi
import com.ixmevel.callevel.loyalty.api.LoyaltyApiFactory
import com.ixmevel.callevel.loyalty.data.db.LoyaltyDatabase
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyRedeemOfferDto
import com.ixmevel.callevel.loyalty.meTabBadge.LoyaltyRedDotBadgeProvider
import com.ixmevel.callevel.loyalty.repository.LoyaltyPersistence
import com.ixmevel.callevel.loyalty.repository.LoyaltyPersistenceImpl
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepository
import com.ixmevel.callevel.loyalty.repository.LoyaltyRepositoryImpl
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncImpl
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncJobImpl
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncTimestampHolder
import com.ixmevel.callevel.loyalty.repository.sync.LoyaltySyncTimestampHolderImpl
import com.ixmevel.callevel.preference.go.GoAccessSettingsImpl
import com.ixmevel.callevel.preference.locale.LocaleUpdateTask
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.training.coroutines.PrimaryDispatchProvider
import io.reactivex.Completable
import java.util.Locale

/**
 * Builds the loyalty parts. The sync is one per process (it follows logout from the moment it is
 * built); reset() drops it and the API client when the environment changes.
 */
object LoyaltyFactory {

    /**
     * Null until the first getLoyaltySync, and again after reset().
     */
    private var loyaltySync: LoyaltySyncImpl? = null

    /**
     * A new wrapper for each call, but all of them share the same singleton DAO's database.
     */
    private fun persistence(context: Context): LoyaltyPersistence =
        LoyaltyPersistenceImpl(
            LoyaltyDatabase.getInstance(context).loyaltyInfoDao(),
            UserSettingsFactory.getInstance(context.applicationContext)
        )

    fun getRepository(context: Context): LoyaltyRepository =
        LoyaltyRepositoryImpl(UserSettingsFactory.getInstance(context.applicationContext), persistence(context))

    fun getLoyaltySyncTimestampHolder(context: Context): LoyaltySyncTimestampHolder =
        LoyaltySyncTimestampHolderImpl(UserSettingsFactory.getInstance(context.applicationContext))

    /**
     * Synchronized so that two threads asking at once build one sync, not two.
     */
    @Synchronized
    fun getLoyaltySync(context: Context): LoyaltySyncImpl = loyaltySync ?: run {
        val appContext = context.applicationContext
        // The logout stream is narrowed to UserLoggedOut events and mapped to Unit, so the sync
        // sees only a bare signal.
        LoyaltySyncImpl(
            UserAuthEvents.getInstance().eventsRx
                .filter { it is UserAuthEvent.UserLoggedOut }
                .map { },
            getLoyaltySyncTimestampHolder(appContext),
            LoyaltySyncJobImpl(
                signedInApi(appContext),
                persistence(appContext),
                PrimaryDispatcherProvider,
                UserSettingsFactory.getInstance(appContext),
                GoAccessSettingsImpl.newInstance(appContext)
            ),
            PrimaryDispatchProvider
        ).also { loyaltySync = it }
    }

    /** Builds its web client at each call, so the call carries the token of the user signed in then. */
    private fun signedInApi(context: Context) = object : LoyaltyApi {
        // After LoyaltyApiFactory.reset(), the next call builds a fresh request object, so these
        // methods follow the environment change without rebuilding this adapter.
        override suspend fun getLoyaltyInfo() = LoyaltyApiFactory.getLoyaltyApi(context).getLoyaltyInfo()
        override suspend fun getStreakInfo() = LoyaltyApiFactory.getLoyaltyApi(context).getStreakInfo()
        override suspend fun getLoyaltyGoMembership() = LoyaltyApiFactory.getLoyaltyApi(context).getLoyaltyGoMembership()
        override suspend fun redeemLoyaltyOffer(offer: LoyaltyRedeemOfferDto) =
            LoyaltyApiFactory.getLoyaltyApi(context).redeemLoyaltyOffer(offer)
        override suspend fun getBirthdayCardInfo() = LoyaltyApiFactory.getLoyaltyApi(context).getBirthdayCardInfo()
    }

    /**
     * The loyalty texts come from the server in the user's language, so a new locale fetches the
     * loyalty info again.
     */
    fun getLoyaltyLocalTask(context: Context): LocaleUpdateTask {
        // The application context lets the returned task outlive the screen that asked for it.
        val appContext = context.applicationContext
        return object : LocaleUpdateTask {
            override val name: String = "LoyaltyLocaleUpdateTask"

            /**
             * Both locales are ignored. The sync is looked up when the locale changes, not when
             * the task is built, so a reset() in between is honored.
             */
            override fun handleLocaleUpdate(oldLocale: Locale, newLocale: Locale): Completable =
                getLoyaltySync(appContext).syncLoyaltyInfoRx(true)
        }
    }

    fun getLoyaltyBadgeHelper(context: Context): LoyaltyBadgeHelperImpl =
        LoyaltyBadgeHelperImpl(
            UserSettingsFactory.getInstance(context.applicationContext),
            LoyaltyModuleSettingsSynchronizerImpl(context.applicationContext)
        )

    /**
     * Shares the object's lock with getLoyaltySync, so a reset cannot interleave with building. A
     * sync already handed out keeps working; only later calls get a new one.
     */
    @Synchronized
    fun reset() {
        loyaltySync = null
        LoyaltyApiFactory.reset()
    }
}
