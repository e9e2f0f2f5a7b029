/*
 * Drives DiscoverRacesFilterListViewModel through a PublishRelay of view events and records every
 * ViewModel event it emits, with filters persisted in the app's user settings. setUp silences
 * crash logging, initialises the app's event logger with inert providers and resets the saved
 * filters. start() writes the location-events setting, builds the view model with a
 * LocationPermission that gives one answer to every request, subscribes and then sends
 * View.Created. The tests check that toggles and Reset change only a draft until Apply writes it
 * to the persistor, and that Apply is shown while the draft differs from the saved filters. They
 * also check that proximity is disabled when either the permission or the acceptance is missing.
 */
package com.ixmevel.callevel.virtualraces.racestab.filter

import android.app.Application
import android.location.Location
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.google.gson.JsonArray
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterEvent.View
import com.ixmevel.callevel.virtualraces.racestab.filter.DiscoverRacesFilterEvent.ViewModel
import com.ixmevel.callevel.virtualraces.util.VirtualRaceCommonUtils
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Single
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.function.Function

/**
 * The Discover races filter list, its view model built the way DiscoverRacesFilterListActivity
 * builds it: the filters saved in the user's settings, the app's event logger and race utils.
 * Only the device's location permission is given by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiscoverRacesFilterListViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * The tests read saved filters through this same persistor that the view model is given, so
     * persistor.filters shows exactly what Apply wrote.
     */
    private val persistor: DiscoverRacesFiltersPersistor = DiscoverRacesFiltersPersistorUserSettingsWrapper(context)

    /** The device's answer for the location permissions. */
    private class LocationPermission(private val granted: Boolean) : PermissionsFacilitatorRx {
        // Every requested permission maps to the same flag, so fine and coarse location always
        // agree.
        override fun requestPermissions(permissions: List<Permission>): Single<Map<Permission, Boolean>> =
            Single.just(permissions.associateWith { granted })
        override fun requestPermission(permission: Permission): Single<Boolean> = Single.just(granted)
        override fun hasPermissionBeenGranted(permission: Permission): Boolean = granted
        // Always reported as requested and needing no rationale, leaving granted as the only thing
        // that varies between tests.
        override fun hasPermissionBeenRequested(permission: Permission): Boolean = true
        override fun needsRationale(permission: Permission): Boolean = false
    }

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
        // Runs first, so anything logged while the event logger is set up below goes to the no-op
        // logger.
        quietCrashLog()
        // Inert providers: a fixed user id, a last push time of now, no minimum period, at most
        // 100 events, US locales, no location, no live trip, and a sender that answers any batch
        // with a plain success.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId() = "7"
            },
            object : EventLoggerFactory.LogEventPush {
                override fun getLastEventPushTime(): Long? = System.currentTimeMillis()
                override fun setLastEventPushTime(value: Long?) {}
                override fun getMinEventPeriodMs(): Long? = null
                override fun getMaxEventsToSend(): Long = 100
            },
            object : EventLoggerFactory.LoggerLocaleProvider {
                override fun getAppLocale(): Locale = Locale.US
                override fun getSystemLocale(): Locale = Locale.US
            },
            Function<Single<JsonArray>, Single<Any>> { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation(): Optional<Location> = Optional.absent()
                override fun isLiveTripTracking() = false
            }
        )
        // Resetting makes each test start from the default filters.
        persistor.resetFilters()
    }

    /**
     * Returns the relay that view events are sent into and the list that collects every emitted
     * ViewModel event in order.
     */
    private fun start(locationGranted: Boolean, acceptedLocationEvents: Boolean): Pair<PublishRelay<View>, MutableList<ViewModel>> {
        // Written before View.Created is sent; with it false, Created yields only
        // DisableProximityFilter.
        UserSettingsFactory.getInstance(context).setBoolean("acceptedLocationEventsChallenges", acceptedLocationEvents)
        val viewModel = DiscoverRacesFilterListViewModel(
            persistor,
            EventLoggerFactory.getEventLogger(),
            VirtualRaceCommonUtils(context),
            UserSettingsFactory.getInstance(context),
            LocationPermission(locationGranted)
        )
        val views = PublishRelay.create<View>()
        val seen = mutableListOf<ViewModel>()
        // Subscribing before Created is needed because a PublishRelay does not replay events sent
        // before the subscription.
        viewModel.bindToViewEvents(views).subscribe { seen.add(it) }
        views.accept(View.Created)
        return views to seen
    }

    /**
     * Assumes the latest event is an UpdateFilter; any other type makes the cast throw
     * ClassCastException.
     */
    private fun applyButtonShown(seen: List<ViewModel>) = (seen.last() as ViewModel.UpdateFilter).shouldDisplayApplyBtn

    @Test
    fun chosenFiltersAreSavedOnApply() {
        val (views, seen) = start(locationGranted = true, acceptedLocationEvents = true)

        // Toggling VIRTUAL makes the draft differ from the saved defaults, so the update shows
        // Apply.
        views.accept(View.ToggleFilter(FilterType.VIRTUAL))
        assertTrue(applyButtonShown(seen))
        // Toggled back, the filters equal the saved ones again and Apply is hidden.
        views.accept(View.ToggleFilter(FilterType.VIRTUAL))
        assertFalse(applyButtonShown(seen))

        // The final draft has VIRTUAL and MY_COUNTRY on.
        views.accept(View.ToggleFilter(FilterType.VIRTUAL))
        views.accept(View.ToggleFilter(FilterType.MY_COUNTRY))
        // Toggles change only the draft; the persistor still holds the defaults until Apply.
        assertFalse(persistor.filters.shouldShowVirtualRaces)
        views.accept(View.Apply)

        val saved = persistor.filters
        assertTrue(saved.shouldShowVirtualRaces)
        assertTrue(saved.onlyInMyCountry)
        assertFalse(saved.shouldShowInPerson)
        // The expected list follows the order in which the filters were toggled.
        assertEquals(
            listOf(AvailableFilter(FilterType.VIRTUAL, true), AvailableFilter(FilterType.MY_COUNTRY, true)),
            saved.appliedAvailableFilters
        )
    }

    @Test
    fun withoutLocationPermissionProximityIsDisabled() {
        val (_, seen) = start(locationGranted = false, acceptedLocationEvents = true)

        // With the permission denied, DisableProximityFilter is the only event Created produces;
        // no UpdateFilter follows.
        assertEquals(listOf<ViewModel>(ViewModel.DisableProximityFilter), seen)
    }

    @Test
    fun withoutAcceptingLocationEventsProximityIsDisabled() {
        val (_, seen) = start(locationGranted = true, acceptedLocationEvents = false)

        // The same single event appears when permission is granted but the setting is off, so
        // either condition alone disables proximity.
        assertEquals(listOf<ViewModel>(ViewModel.DisableProximityFilter), seen)
    }

    @Test
    fun proximityExpandsWithTheDefaultRadiusAndCollapsesCleared() {
        val (views, seen) = start(locationGranted = true, acceptedLocationEvents = true)

        views.accept(View.ToggleFilter(FilterType.PROXIMITY))
        // The expand event comes first and the update second; its radius is 50 × 1,609.344 =
        // 80,467.2 m, compared within 0.5.
        assertEquals(ViewModel.ExpandOrCollapseFilter(FilterType.PROXIMITY), seen[0])
        // 50 miles in metres.
        assertEquals(80467.2, (seen[1] as ViewModel.UpdateFilter).filters.proximity, 0.5)

        // The second toggle clears proximity, which returns the draft to the saved state, so Apply
        // is hidden.
        views.accept(View.ToggleFilter(FilterType.PROXIMITY))
        assertFalse((seen.last() as ViewModel.UpdateFilter).filters.isProximitySelected())
        assertFalse(applyButtonShown(seen))
    }

    @Test
    fun resetIsOnlySavedOnApply() {
        // The saved state differs from the defaults: in-person on and every race distance
        // unselected.
        persistor.filters = DiscoverRacesFilterModel(shouldShowInPerson = true,
            raceDistance = DiscoverRacesFilterModel.raceDistanceUnselectAll())
        val (views, seen) = start(locationGranted = true, acceptedLocationEvents = true)

        // Reset returns only the draft to the defaults; that draft now differs from the saved
        // filters, so Apply is shown.
        views.accept(View.Reset)
        assertTrue(applyButtonShown(seen))
        assertTrue(persistor.filters.shouldShowInPerson)

        // Only now is the reset draft written, turning shouldShowInPerson off.
        views.accept(View.Apply)
        assertFalse(persistor.filters.shouldShowInPerson)
    }
}
