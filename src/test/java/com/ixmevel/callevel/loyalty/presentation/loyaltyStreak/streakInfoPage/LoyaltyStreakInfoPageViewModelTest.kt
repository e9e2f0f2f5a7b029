/*
 * Drives LoyaltyStreakInfoPageViewModel directly: it pushes view events into a PublishRelay and
 * collects the events the view model emits. setUp brings up the logging module with a crash logger
 * that ignores every call. It then brings up the core module, handing it the crash logger read
 * back from LogUtil. The view model's main and default dispatchers are Unconfined while IO stays
 * on a real pool. For that reason the link test polls a thread-safe list, whereas the cell test
 * asserts straight after sending its event.
 */
package com.ixmevel.callevel.loyalty.presentation.loyaltyStreak.streakInfoPage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.ModuleFactory
import com.ixmevel.callevel.api.sso.SsoFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.training.coroutines.DispatchProvider
import com.jakewharton.rxrelay2.PublishRelay
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The loyalty streak information page (a Compose screen; its job runs through its view model): the
 * page's call to action opens the shop link it was created with, tagged as coming from the info page
 * of the streak campaign (a shop outside the signed-in shops is opened as it is); the first-day-of-week
 * cell leads to that setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoyaltyStreakInfoPageViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The function passes each Single of event JSON through unchanged as Single<Any>, and
        // every crash logger callback is a no-op.
        ModuleFactory.initializeLoggingModule(app, java.util.function.Function<io.reactivex.Single<com.google.gson.JsonArray>, io.reactivex.Single<Any>> { events -> events.map { it as Any } }, object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        // Runs after the logging module is set up, because it is given the crash logger read back
        // from LogUtil.
        ModuleFactory.initializeCoreModule(app, com.ixmevel.callevel.logging.log.LogUtil.getCrashLogger())
    }

    private fun viewModel() = LoyaltyStreakInfoPageViewModel(
        object : DispatchProvider {
            // Unconfined runs each coroutine on the thread that sends the view event until it
            // first suspends, so work that stays off IO completes before accept returns.
            override val mainDispatcher: CoroutineDispatcher = Dispatchers.Unconfined
            override val defaultDispatcher: CoroutineDispatcher = Dispatchers.Unconfined
            // Stays on a real thread pool, so anything dispatched here finishes later and must be
            // waited for.
            override val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
        },
        SsoFactory.getSsoAuthUrlProvider(app),
        EventLoggerFactory.getEventLogger()
    )

    /**
     * Sleeps in 20 ms steps until at least one event arrives or 60 seconds pass. On timeout it
     * returns silently, and the assertion then reports the empty list.
     */
    private fun waitFor(events: List<LoyaltyStreakInfoPageViewModelEvent>) {
        val deadline = System.currentTimeMillis() + 60_000
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
    }

    @Test
    fun theCallToActionOpensTheShopLinkTaggedForTheStreakInfoPage() {
        val viewEvents = PublishRelay.create<LoyaltyStreakInfoPageViewEvent>()
        // Copy-on-write, because events may be added from an IO thread while the test thread reads
        // the list.
        val events = CopyOnWriteArrayList<LoyaltyStreakInfoPageViewModelEvent>()
        viewModel().bindToViewEvents(viewEvents).subscribe { events.add(it) }

        // The link already carries utm_campaign=loyalty and an empty utm_content. The expected
        // event shows both values replaced, with streak and info-page, rather than appended.
        viewEvents.accept(LoyaltyStreakInfoPageViewEvent.Created("https://shop.example/rewards?utm_campaign=loyalty&utm_content="))
        // Sent after Created, so the view model already holds the link when the click arrives.
        viewEvents.accept(LoyaltyStreakInfoPageViewEvent.OnCtaClicked)
        waitFor(events)

        assertEquals(
            listOf(LoyaltyStreakInfoPageViewModelEvent.RedirectToWeb(
                "https://shop.example/rewards?utm_campaign=streak&utm_content=info-page")),
            events.toList())
    }

    @Test
    fun theFirstDayOfWeekCellLeadsToThatSetting() {
        val viewEvents = PublishRelay.create<LoyaltyStreakInfoPageViewEvent>()
        val events = CopyOnWriteArrayList<LoyaltyStreakInfoPageViewModelEvent>()
        viewModel().bindToViewEvents(viewEvents).subscribe { events.add(it) }

        // The assertion follows without any wait, so this event must be handled and emitted before
        // accept returns.
        viewEvents.accept(LoyaltyStreakInfoPageViewEvent.OnFirstDayOfSWeekCellClicked)

        assertEquals(listOf(LoyaltyStreakInfoPageViewModelEvent.NavigateToFirstDayOfWeekSettings), events.toList())
    }
}
