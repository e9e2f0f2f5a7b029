/*
 * Runs CreateAnnouncementViewModel against AnnouncementServer and an RGImageUploader built on
 * NoUploads. The io scheduler is replaced by trampoline, so each view event is handled before
 * onNext returns. setUp starts the view model for every test, and start sends OnResume first so
 * later sends carry the group's uuid. Tests feed headline, description and link events, then read
 * the last StateValidated, OpenLinksModal or result event from the emitted list.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.paging.PagingData
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupNewAnnouncement
import com.ixmevel.callevel.runningGroups.domain.RunningGroupPrivacyInfo
import com.ixmevel.callevel.runningGroups.domain.association.data.SaveAssociationBody
import com.ixmevel.callevel.runningGroups.service.RunningGroupsManager
import com.ixmevel.callevel.runningGroups.ui.group.helper.RGImageUploader
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale
import java.util.UUID

/**
 * A group admin writing an announcement: the headline and body limits, links joined into the body,
 * and what is sent to the server when the admin presses send.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CreateAnnouncementViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val groupUuid = "7d4b2a1e-0000-4000-8000-0000000000aa"

    /** The server's announcement calls: what was created, and whether creating fails. */
    private class AnnouncementServer : RunningGroupsAnnouncementDataSource {
        /**
         * Every body passed to a createAnnouncement call that succeeded and was subscribed, in
         * call order.
         */
        val created = mutableListOf<RunningGroupNewAnnouncement>()
        /**
         * Makes createAnnouncement return an error; the other calls ignore it.
         */
        var fail = false

        override fun getAnnouncementsPaging(runningGroupId: String): LiveData<PagingData<RunningGroupAnnouncement>> =
            throw UnsupportedOperationException()
        override fun getNumberUnviewedAnnouncements(runningGroupId: String, userId: Long): Single<RGAnnouncementUnViewedDTO> =
            Single.error(UnsupportedOperationException())
        override fun setAnnouncementsViewedTime(runningGroupId: String, body: RGAnnouncementViewedTimeDTO): Completable =
            Completable.complete()
        override fun deleteAnnouncement(runningGroupId: String, announcementId: String): Completable =
            Completable.complete()
        override fun createAnnouncement(runningGroupId: String, body: RunningGroupNewAnnouncement): Completable =
            if (fail) Completable.error(RuntimeException("HTTP 500")) else Completable.fromAction { created += body }
    }

    /** No photo is attached in these tests, so nothing is uploaded. */
    private object NoUploads : RunningGroupsManager {
        /**
         * Every call completes at once except the two upload calls, which return errors if they
         * are ever reached.
         */
        override fun joinGroup(runningGroupId: String, userId: String): Completable = Completable.complete()
        override fun leaveGroup(runningGroupId: String, userId: String): Completable = Completable.complete()
        override fun blockUser(runningGroupId: String, userId: String): Completable = Completable.complete()
        override fun saveAssociation(runningGroupId: String, body: SaveAssociationBody): Completable = Completable.complete()
        override fun uploadImage(file: MultipartBody.Part, uploadType: String): Single<String> =
            Single.error(UnsupportedOperationException())
        override fun uploadBulkImages(file: List<MultipartBody.Part>, uploadType: String): Single<List<String>> =
            Single.error(UnsupportedOperationException())
        override fun deleteRGAssociation(runningGroupId: String, challengeId: String, runningGroupAssociationType: String): Completable =
            Completable.complete()
    }

    private val server = AnnouncementServer()
    private val viewEvents = PublishSubject.create<CreateAnnouncementViewEvent>()
    private val emitted = mutableListOf<CreateAnnouncementViewModelEvent>()

    private fun start() {
        val viewModel = CreateAnnouncementViewModel(
            EventLoggerFactory.getEventLogger(),
            RGImageUploader(NoUploads, ContentResolverFileWriter(context)),
            server
        )
        viewModel.viewModelEvents.subscribe { emitted += it }
        viewModel.init(viewEvents)
        // Sending OnResume here sets the group before any test event. The sent announcement's
        // groupUuid is later compared with this uuid parsed by UUID.fromString.
        viewEvents.onNext(CreateAnnouncementViewEvent.OnResume(groupUuid, "River Runners"))
    }

    /**
     * The newest validation event; it throws NoSuchElementException if none has been emitted yet.
     */
    private fun lastValidation() = emitted.filterIsInstance<CreateAnnouncementViewModelEvent.StateValidated>().last()

    @Before
    fun setUp() {
        // Errors are logged on their way to the screen; the crash reporter has no service here.
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId(): String = "42"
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
            { Single.just(Any()) },
            object : EventLoggerFactory.LoggingModuleDependenciesProvider {
                override fun getLastLocation() = Optional.absent<android.location.Location>()
                override fun isLiveTripTracking() = false
            }
        )
        // The view events are read on the io scheduler; here they are handled where they are sent.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        start()
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    @Test
    fun sendPostsOnePrivateAnnouncementWithTheLinksJoinedIntoItsBody() {
        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("Saturday long run"))
        viewEvents.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated("Route and pace groups:"))
        viewEvents.onNext(CreateAnnouncementViewEvent.LinkAdded("https://maps.example/route"))
        viewEvents.onNext(CreateAnnouncementViewEvent.LinkAdded("https://pace.example/groups"))

        viewEvents.onNext(CreateAnnouncementViewEvent.SendClicked)

        val sent = server.created.single()
        assertEquals(UUID.fromString(groupUuid), sent.groupUuid)
        assertEquals("Saturday long run", sent.title)
        assertEquals("Route and pace groups: https://maps.example/route https://pace.example/groups", sent.message)
        // No event in this test sets a privacy level or a photo, and the sent announcement is
        // PRIVATE with no image ids.
        assertEquals(RunningGroupPrivacyInfo.PRIVATE, sent.privacyLevel)
        assertTrue(sent.imageIds.isEmpty())
        assertEquals(CreateAnnouncementViewModelEvent.CreateAnnouncementSuccess, emitted.last())
    }

    @Test
    fun serverFailureIsReported() {
        // Failure is set before any input, so only the final send meets the error.
        server.fail = true
        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("Rain plan"))
        viewEvents.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated("We meet indoors."))

        viewEvents.onNext(CreateAnnouncementViewEvent.SendClicked)

        assertEquals(CreateAnnouncementViewModelEvent.CreateAnnouncementFailure, emitted.last())
    }

    @Test
    fun headlineOfFortyCharactersIsAtTheLimitAndFortyOneIsInvalid() {
        // The description is filled first, so validity depends only on the headline.
        viewEvents.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated("Body"))
        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("h".repeat(40)))
        viewEvents.onNext(CreateAnnouncementViewEvent.InputChanged)

        val atLimit = lastValidation().result
        assertTrue(atLimit.isValid)
        // At exactly 40 characters the headline is still valid but flagged maxCharReached. At 41
        // it becomes Invalid, and so does the whole state.
        assertEquals(StateValidationResult.Valid(maxCharReached = true), atLimit.headline)

        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("h".repeat(41)))
        viewEvents.onNext(CreateAnnouncementViewEvent.InputChanged)

        val over = lastValidation().result
        assertFalse(over.isValid)
        assertEquals(StateValidationResult.Invalid, over.headline)
    }

    @Test
    fun aLinkTakesItsLengthAndASpaceFromTheBodysLimit() {
        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("Route"))
        viewEvents.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated("Run"))
        viewEvents.onNext(CreateAnnouncementViewEvent.LinkAdded("a.com"))

        // With no links newMax is 421. Adding "a.com" takes its 5 characters plus the joining
        // space, so 421 - 6 = 415, and removing the link gives the 6 back.
        assertEquals(421 - " a.com".length, lastValidation().newMax)
        assertTrue(lastValidation().result.isValid)

        viewEvents.onNext(CreateAnnouncementViewEvent.LinkRemoved("a.com"))

        assertEquals(421, lastValidation().newMax)
    }

    @Test
    fun aSecondLinkFillingTheLinkModalsAllowanceKeepsTheBodyWithinItsLimit() {
        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("Route"))
        // The trailing space in "Run " counts toward the body, so the allowance is worked out from
        // a body that already holds one link and that space.
        viewEvents.onNext(CreateAnnouncementViewEvent.OnDescriptionUpdated("Run "))
        viewEvents.onNext(CreateAnnouncementViewEvent.LinkAdded("a.com"))
        viewEvents.onNext(CreateAnnouncementViewEvent.LinkButtonClicked)
        // remainingCharactersCount is what the links modal says can still be added. A link of
        // exactly that length must leave the state valid.
        val allowance = emitted.filterIsInstance<CreateAnnouncementViewModelEvent.OpenLinksModal>().last()
            .remainingCharactersCount

        viewEvents.onNext(CreateAnnouncementViewEvent.LinkAdded("b".repeat(allowance)))

        assertTrue(lastValidation().result.isValid)
    }

    @Test
    fun leavingAsksToConfirmOnlyWhenSomethingWasWritten() {
        viewEvents.onNext(CreateAnnouncementViewEvent.OnBackPressed)
        // With nothing written, back asks for no confirmation (false); after any headline text it
        // asks (true).
        assertEquals(CreateAnnouncementViewModelEvent.HandleProgressLossDialog(false), emitted.last())

        viewEvents.onNext(CreateAnnouncementViewEvent.OnHeadlineUpdated("Draft"))
        viewEvents.onNext(CreateAnnouncementViewEvent.OnBackPressed)
        assertEquals(CreateAnnouncementViewModelEvent.HandleProgressLossDialog(true), emitted.last())
    }
}
