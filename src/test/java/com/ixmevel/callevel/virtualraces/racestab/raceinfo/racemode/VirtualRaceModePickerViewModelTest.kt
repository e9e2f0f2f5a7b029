/*
 * Exercises the race mode picker view model's event stream. start builds a view model for segment
 * seg-2 of race-1 and records every output in order, and view events go in through a relay.
 * connect plays the Android service binding by handing the last bind request a binder around a
 * Service. Files and Service fix what the view model sees of the device and of the download
 * service, and seen decides whether the intro is shown.
 */
package com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode

import android.app.Application
import android.content.ComponentName
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceBinder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceStateHolder
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFetcherServiceStateHolder.FetchCueRequest
import com.ixmevel.callevel.virtualraces.racemode.RaceModeAudioCueFileManager
import com.ixmevel.callevel.virtualraces.racestab.raceinfo.racemode.VirtualRaceModePickerEvent.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * The race mode switch of a race's info screen: its view model with the user's settings as the
 * "intro seen" store; the cue files on the device and the download service are the test's input.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VirtualRaceModePickerViewModelTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /** The race's cue files on the device. */
    private class Files(var present: Boolean) : RaceModeAudioCueFileManager {
        val deleted = mutableListOf<Pair<String, String?>>()
        override fun needsFetch(raceEventId: String, raceAudioInfoUrl: String?): Boolean = !present
        override fun deleteFiles(raceEventId: String, fileDirectory: String?): Completable =
            Completable.fromAction { deleted.add(raceEventId to fileDirectory); present = false }
        override fun deleteAllFiles(): Completable = Completable.complete()
    }

    /** The download service's state: which races it is fetching now. */
    private class Service(private val fetching: List<FetchCueRequest>) : RaceModeAudioCueFetcherServiceStateHolder {
        /**
         * requestCueUpdates emits the given list once, and requestFetchCues does nothing. A race
         * counts as being fetched only when both its race ID and its segment ID match an entry,
         * and a null segment matches a null segment.
         */
        override val requestCueUpdates: Observable<List<FetchCueRequest>> = Observable.just(fetching)
        override fun requestFetchCues(raceUUID: String, segmentUUID: String?, locale: Locale, notificationIntentExtras: Bundle?): Completable =
            Completable.complete()
        override fun activelyFetchingRaceCues(raceUUID: String, segmentUUID: String?): Boolean =
            fetching.any { it.raceUUID == raceUUID && it.segmentUUID == segmentUUID }
    }

    @Before
    fun setUp() {
        // Every logging call made during the test goes to a logger that drops it.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    /**
     * Each view model made by start shares this store, which is how the second half of the intro
     * test sees the flag that the first half set.
     */
    private val seen = RaceModeSeenPersistorUserSettingsWrapper(ApplicationProvider.getApplicationContext())

    private fun start(files: Files): Pair<PublishRelay<VirtualRaceModePickerEvent.View>, MutableList<ViewModel>> {
        val viewModel = VirtualRaceModePickerViewModel(files, "race-1", "seg-2", Locale.US, null, seen)
        val view = PublishRelay.create<VirtualRaceModePickerEvent.View>()
        val out = mutableListOf<ViewModel>()
        // Outputs are added under a lock on out because the deletion test reads the list while the
        // view model may still be emitting from another thread.
        viewModel.bindToViewModelEvents(view).subscribe { synchronized(out) { out.add(it) } }
        return view to out
    }

    private fun connect(out: List<ViewModel>, service: Service) {
        // last() throws if no bind request has been emitted yet, so OnViewCreated must already
        // have been sent.
        val bind = out.filterIsInstance<ViewModel.RequestBindToRaceModeAudioCueService>().last()
        bind.serviceConnection.onServiceConnected(ComponentName(context, "RaceModeAudioCueFetcherService"), RaceModeAudioCueFetcherServiceBinder(service))
    }

    @Test
    fun cuesAlreadyOnTheDeviceNeedNoFetchAndNoService() {
        val (view, out) = start(Files(present = true))

        view.accept(VirtualRaceModePickerEvent.View.OnViewCreated)

        // With the files present, the list holds exactly one output: there is no bind request, so
        // no service is involved.
        assertEquals(listOf<ViewModel>(ViewModel.RaceModeDoesNotNeedFetch), out)
    }

    @Test
    fun missingCuesAskTheServiceAndShowTheIntroOnlyOnce() {
        // The flag is reset first so that the intro is due, whatever the settings already held.
        seen.setSeen(false)
        val (view, out) = start(Files(present = false))

        view.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
        assertTrue(out.single() is ViewModel.RequestBindToRaceModeAudioCueService)
        connect(out, Service(emptyList()))

        // After the connect, with nothing being fetched, the expected order is needs-fetch, then
        // unbind, then the intro request, and asking for the intro marks it seen.
        assertEquals(ViewModel.RaceModeNeedsFetch, out[1])
        assertTrue(out[2] is ViewModel.RequestUnbindToRaceModeAudioCueService)
        assertEquals(ViewModel.RequestRaceModeIntro, out[3])
        assertTrue(seen.getSeen())

        val (again, outAgain) = start(Files(present = false))
        again.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
        connect(outAgain, Service(emptyList()))
        // The flag is now true, so the second view model never asks for the intro.
        assertFalse(outAgain.contains(ViewModel.RequestRaceModeIntro))
    }

    @Test
    fun aFetchAlreadyRunningForThisSegmentIsFollowedToItsEnd() {
        val (view, out) = start(Files(present = false))

        view.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
        // The service is fetching another segment of the race only, so this one counts as done.
        connect(out, Service(listOf(FetchCueRequest("race-1", "seg-9", Locale.US, null))))

        // seg-9 differs from seg-2, so activelyFetchingRaceCues is false and the view model
        // reports that a fetch is needed.
        assertEquals(ViewModel.RaceModeNeedsFetch, out[1])

        val (view2, out2) = start(Files(present = false))
        view2.accept(VirtualRaceModePickerEvent.View.OnViewCreated)
        val service = object : RaceModeAudioCueFetcherServiceStateHolder {
            override val requestCueUpdates: Observable<List<FetchCueRequest>> = Observable.just(emptyList())
            override fun requestFetchCues(raceUUID: String, segmentUUID: String?, locale: Locale, notificationIntentExtras: Bundle?) = Completable.complete()
            // activelyFetchingRaceCues is true for any ID while requestCueUpdates emits an empty
            // list, and the test expects the fetch to be reported as started, then completed,
            // before the unbind.
            override fun activelyFetchingRaceCues(raceUUID: String, segmentUUID: String?) = true
        }
        out2.filterIsInstance<ViewModel.RequestBindToRaceModeAudioCueService>().last().serviceConnection
            .onServiceConnected(ComponentName(context, "RaceModeAudioCueFetcherService"), RaceModeAudioCueFetcherServiceBinder(service))

        assertEquals(ViewModel.StartedFetchingRaceModeFiles, out2[1])
        assertEquals(ViewModel.CompletedFetchingRaceModeFiles, out2[2])
        assertTrue(out2[3] is ViewModel.RequestUnbindToRaceModeAudioCueService)
    }

    @Test
    fun switchingRaceModeOffDeletesThisSegmentsCues() {
        val files = Files(present = true)
        val (view, out) = start(files)

        // The switch is toggled without OnViewCreated, so no bind request comes first and the
        // first two outputs are the deletion ones.
        view.accept(VirtualRaceModePickerEvent.View.ToggleRaceModeSwitch(false))

        val deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5)
        // Deletion may finish off the test thread, so the list is polled every 10 ms, for up to 5
        // seconds, until it holds two outputs.
        while (synchronized(out) { out.size } < 2 && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertEquals(listOf(ViewModel.StartedDeletingRaceModeFiles, ViewModel.CompletedDeletingRaceModeFiles), synchronized(out) { out.toList() })
        // The segment ID seg-2 arrives as the file directory argument.
        assertEquals(listOf("race-1" to "seg-2"), files.deleted)
    }
}
