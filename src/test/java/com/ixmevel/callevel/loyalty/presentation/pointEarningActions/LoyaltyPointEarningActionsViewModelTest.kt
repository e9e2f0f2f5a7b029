/*
 * Checks that the earn-points view model answers a back click with FinishActivity before anything
 * has loaded. setUp brings up the logging module with a crash logger that ignores every call. It
 * then brings up the core module, handing it the crash logger read back from LogUtil. The view
 * model takes its repository, SSO URL provider and event logger from factories, along with
 * PrimaryDispatcherProvider and the default NumberFormat. The test pushes OnBackClicked through a
 * PublishRelay and collects every emitted event.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.core.io.PrimaryDispatcherProvider
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.loyalty.LoyaltyFactory
import com.jakewharton.rxrelay2.PublishRelay
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.NumberFormat
import java.util.concurrent.CopyOnWriteArrayList

/** The earn points screen's view model: back leaves the screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyPointEarningActionsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The function passes each Single of event JSON through unchanged as Single<Any>.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
    }

    @Test
    fun backBeforeTheInfoHasLoadedLeavesTheScreen() {
        val viewModel = LoyaltyPointEarningActionsViewModel(
            PrimaryDispatcherProvider,
            LoyaltyFactory.getRepository(app),
            SsoFactory.getSsoAuthUrlProvider(app),
            NumberFormat.getInstance(),
            EventLoggerFactory.getEventLogger()
        )
        val viewEvents = PublishRelay.create<LoyaltyPointEarningActionsEvents.View>()
        // Thread-safe, because emissions may arrive on a thread other than the test's.
        val events = CopyOnWriteArrayList<LoyaltyPointEarningActionsEvents.ViewModel>()
        viewModel.bindToViewEvents(viewEvents).subscribe { events.add(it) }

        // Sent right after binding, so no info has loaded yet. The assertion runs without waiting,
        // so FinishActivity must be emitted before accept returns and must be the only event.
        viewEvents.accept(LoyaltyPointEarningActionsEvents.View.OnBackClicked)

        assertEquals(listOf(LoyaltyPointEarningActionsEvents.ViewModel.FinishActivity), events.toList())
    }
}
