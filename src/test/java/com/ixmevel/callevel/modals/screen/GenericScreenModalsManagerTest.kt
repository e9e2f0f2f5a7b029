/*
 * Checks that a screen's modals manager shows at most one modal per resume, in the provider's
 * order. In SHOW_FIRST_ONLY mode it shows nothing on later resumes. Fake managers count their
 * builds and either want to show or decline. The fake provider lists their types in order and
 * records what it is asked to show. screen wires the manager to a PublishSubject, and each test
 * pushes ON_RESUME into it.
 */
package com.ixmevel.callevel.modals.screen

import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.ixmevel.callevel.modals.modal.BuildModalResult
import com.ixmevel.callevel.modals.modal.ModalManager
import com.ixmevel.callevel.ui.modals.ModalEvent
import com.ixmevel.callevel.ui.modals.ModalType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A screen's modals: shown one at a time, in the provider's order, when the screen resumes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GenericScreenModalsManagerTest {

    /**
     * Every build counts, so a test can prove a manager was asked or never asked.
     */
    private class Manager(private val type: ModalType, private val shows: Boolean) : ModalManager {
        var built = 0
        override fun getType() = type
        override fun buildDialog(): Single<BuildModalResult> {
            built++
            return Single.just(if (shows) BuildModalResult.Show(type, Bundle()) else BuildModalResult.DoNotShow)
        }
        /**
         * Showing in these tests goes through the provider's showModal, which records it; this one
         * completes at once.
         */
        override fun show(modalArguments: Bundle): Completable = Completable.complete()
        override fun getEvents(): Observable<ModalEvent> = Observable.never()
    }

    /**
     * modals lists the managers' types in list order, which fixes the order they are asked in.
     */
    private class Provider(private val managers: List<Manager>) : ScreenModalsProvider {
        val shown = mutableListOf<ModalType>()
        override fun modals(): Single<List<ModalType>> = Single.just(managers.map { it.getType() })
        /**
         * fromAction records the type only when the returned Completable is subscribed.
         */
        override fun showModal(buildModalResult: BuildModalResult.Show): Completable =
            Completable.fromAction { shown.add(buildModalResult.modalType) }
        /**
         * first throws if no manager has that type.
         */
        override fun managerForModalType(modalType: ModalType): Single<ModalManager> =
            Single.just(managers.first { it.getType() == modalType })
    }

    private fun screen(provider: Provider): PublishSubject<Lifecycle.Event> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val lifecycle = PublishSubject.create<Lifecycle.Event>()
        // The manager is not kept; the test drives it only through the subject.
        GenericScreenModalsManager(activity.supportFragmentManager, lifecycle, provider, ScreenModalsMode.SHOW_FIRST_ONLY)
        return lifecycle
    }

    @Test
    fun resumeShowsTheFirstModalThatWantsToShowAndAsksNoLaterOne() {
        val declining = Manager(ModalType.NPS, shows = false)
        val location = Manager(ModalType.LOCATION, shows = true)
        val later = Manager(ModalType.OPTIMIZE_SETTINGS, shows = true)
        val provider = Provider(listOf(declining, location, later))

        // A PublishSubject delivers only to current subscribers, so the event is sent after the
        // manager is built.
        screen(provider).onNext(Lifecycle.Event.ON_RESUME)

        assertEquals(listOf(ModalType.LOCATION), provider.shown)
        // With NPS declining, LOCATION is shown, and the search stops there: OPTIMIZE_SETTINGS is
        // never built.
        assertEquals(1, declining.built)
        assertEquals(0, later.built)
    }

    @Test
    fun withFirstOnlyModeAnotherResumeShowsNothingMore() {
        val provider = Provider(listOf(Manager(ModalType.LOCATION, true), Manager(ModalType.OPTIMIZE_SETTINGS, true)))
        val lifecycle = screen(provider)

        lifecycle.onNext(Lifecycle.Event.ON_RESUME)
        // The second resume adds nothing; the list still holds one entry.
        lifecycle.onNext(Lifecycle.Event.ON_RESUME)

        assertEquals(listOf(ModalType.LOCATION), provider.shown)
    }
}
