/*
 * Exercises the VirtualRaceCacheManager singleton through its freshness flags. setUp silences
 * crash logging, sets up remote values from the Firebase provider and stores the DEFAULT cache
 * policy name in user settings. It then initializes the manager and signals an app launch, so each
 * test starts with neither list fresh. The tests record fetches, move the stored last-fetch time
 * back, or signal a reload or a registration, and then read freshRegisteredEvents and
 * freshAvailableEventRegistrations on the policy.
 */
package com.ixmevel.callevel.virtualraces.cache

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.firebase.FirebaseFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * When the race lists are read from the phone's store and when from the race service: the app's
 * race cache manager over the user's settings and the app's remote values.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualRaceCacheManagerTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use asks UserSettingsFactory again for the instance.
     */
    private val settings get() = UserSettingsFactory.getInstance(context)
    /**
     * 11 * 60 * 1000 = 660,000 ms, one minute past the ten minutes the staleness test is named
     * for.
     */
    private val elevenMinutes = 11 * 60 * 1000L

    /** Logging goes to Crashlytics, which has no FirebaseApp here: the log goes nowhere. */
    private fun quietCrashLog() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    @Before
    fun setUp() {
        quietCrashLog()
        RemoteValueFactory.init(FirebaseFactory.getRemoteValueProvider())
        // The policy name is stored before the manager is initialized below.
        settings.setString("virtual_race_active_cache_policy", "DEFAULT")
        VirtualRaceCacheManager.initialize(context)
        // Marks both lists as not fresh, the state each test starts from.
        VirtualRaceCacheManager.appLaunched()
    }

    @Test
    fun fetchedListsAreFreshUntilTheUserReloads() {
        // The same policy object is read after each call, and its flags follow the manager's later
        // changes.
        val policy = VirtualRaceCacheManager.policy
        // A new launch always asks the service.
        assertFalse(policy.freshRegisteredEvents)
        assertFalse(policy.freshAvailableEventRegistrations)

        // true records a fetch that found races. Only the registered-events flag changes.
        VirtualRaceCacheManager.registeredEventsFetchedFromService(true)
        assertTrue(policy.freshRegisteredEvents)
        assertFalse(policy.freshAvailableEventRegistrations)

        VirtualRaceCacheManager.availableEventRegistrationFetchedFromService()
        assertTrue(policy.freshAvailableEventRegistrations)

        // A reload by the user clears both flags at once.
        VirtualRaceCacheManager.userInitiatedCacheInvalidation()
        assertFalse(policy.freshRegisteredEvents)
        assertFalse(policy.freshAvailableEventRegistrations)
    }

    @Test
    fun aRaceParticipantsListIsStaleAfterTenMinutes() {
        VirtualRaceCacheManager.registeredEventsFetchedFromService(true)
        // Moves the stored fetch time back eleven minutes.
        settings.setLong("virtual_race_last_fetch_time", System.currentTimeMillis() - elevenMinutes)

        assertFalse(VirtualRaceCacheManager.policy.freshRegisteredEvents)
    }

    @Test
    fun withoutRacesAFetchStaysFreshForADay() {
        // false records a fetch without races, and the same eleven-minute age still counts as
        // fresh.
        VirtualRaceCacheManager.registeredEventsFetchedFromService(false)
        settings.setLong("virtual_race_last_fetch_time", System.currentTimeMillis() - elevenMinutes)

        assertTrue(VirtualRaceCacheManager.policy.freshRegisteredEvents)
    }

    @Test
    fun registeringForARaceDropsTheStoredList() {
        VirtualRaceCacheManager.registeredEventsFetchedFromService(false)
        // A registration makes the registered list stale even right after a fetch.
        VirtualRaceCacheManager.virtualRaceParticipantRegistered()

        assertFalse(VirtualRaceCacheManager.policy.freshRegisteredEvents)
    }
}
