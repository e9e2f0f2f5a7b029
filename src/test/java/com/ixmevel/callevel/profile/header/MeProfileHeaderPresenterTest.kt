/*
 * Tests MeProfileHeaderPresenter on the Robolectric host with a view that records each call as a
 * string and a ProfileApi whose removal answer each test picks. The presenter reads the user's
 * name and picture from the UserSettings instance, so setUp removes those keys before each test.
 * setUp also initializes the event logger that presenter() fetches and routes io work onto the
 * calling thread. Tests idle the main looper to deliver results, then compare the whole recorded
 * list, so both the order of view calls and the absence of any extra call are checked.
 */
package com.ixmevel.callevel.profile.header

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.common.base.Optional
import com.ixmevel.callevel.api.responses.RemoveProfilePicResponse
import com.ixmevel.callevel.api.responses.UploadProfilePicResponse
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.me.util.ContentResolverFileWriter
import com.ixmevel.callevel.preference.PreferencesModule
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.profile.ProfilePictureUrlProviderImpl
import com.ixmevel.callevel.profile.api.ProfileApi
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.MultipartBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Locale

/**
 * The Me tab's profile header as its presenter runs it: the user's name, picture and GO badge from
 * the stored settings, the picture's tap, the photo source choice and the picture's removal.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeProfileHeaderPresenterTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val userSettings = UserSettingsFactory.getInstance(context)

    /** What the presenter asked of its screen, in order. */
    private class RecordingView : MeProfileHeaderViewType {
        val calls = mutableListOf<String>()
        // Throws on purpose: a test that reaches for the activity fails there.
        override fun getCallbackActivity(): FragmentActivity = throw UnsupportedOperationException()
        // Each override appends a tag with its arguments, so one list comparison checks values and
        // order; a null url is recorded as "picture:null".
        override fun loadProfilePicture(profPicUrl: String?) { calls += "picture:$profPicUrl" }
        override fun loadUserName(name: String) { calls += "name:$name" }
        override fun requestPermissionsAndStartPhotoActivity(imageSourceOption: ImageSourceOption, requestCode: Int) {
            calls += "pick:$imageSourceOption:$requestCode"
        }
        override fun showAddDialogFragment(enableRemove: Boolean) { calls += "dialog:$enableRemove" }
        override fun showUploadErrorToast() { calls += "uploadError" }
        override fun toggleEliteBadge(hasElite: Boolean) { calls += "elite:$hasElite" }
    }

    /** The web service's picture calls; removal answers [removal]. */
    private class PictureApi(private val removal: Single<RemoveProfilePicResponse>) : ProfileApi {
        /**
         * Counts removeProfilePic calls; every call returns the same removal Single given to the
         * constructor.
         */
        var removals = 0
        /**
         * Uploads answer an error at once.
         */
        override fun uploadProfilePic(file: MultipartBody.Part): Single<UploadProfilePicResponse> =
            Single.error(UnsupportedOperationException())
        override fun removeProfilePic(): Single<RemoveProfilePicResponse> {
            removals++
            return removal
        }
    }

    private val view = RecordingView()

    /**
     * Defaults to an api whose removal succeeds with a new RemoveProfilePicResponse; every call
     * builds a new presenter around the same recording view.
     */
    private fun presenter(api: ProfileApi = PictureApi(Single.just(RemoveProfilePicResponse()))) = MeProfileHeaderPresenter(
        view,
        userSettings,
        PreferencesModule.goAccessSettings(context),
        ProfilePictureUrlProviderImpl(context),
        api,
        ContentResolverFileWriter(context),
        EventLoggerFactory.getEventLogger()
    )

    @Before
    fun setUp() {
        // The settings instance outlives a test: each test starts without a name or a picture.
        userSettings.removeKey("name")
        userSettings.removeKey("profilePictureUrl")
        // Must run before presenter() is called, since it passes
        // EventLoggerFactory.getEventLogger(); the providers give user id "1", US locales, a last
        // push time of now, no minimum period, at most 100 events and no last location.
        EventLoggerFactory.initEventLogger(
            context,
            object : EventLoggerFactory.UserIdProvider {
                override fun getUserId(): String = "1"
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
        // The removal's request runs on the io scheduler; here it runs where it is subscribed.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // reset clears the io handler set in setUp along with any other RxJava hook, so the next
        // test starts from the default schedulers.
        RxJavaPlugins.reset()
    }

    @Test
    fun headerShowsTheStoredNameAndPictureAndNoGoBadgeForAnUnpaidUser() {
        userSettings.setString("name", "Ann Runner")
        userSettings.setString("profilePictureUrl", "https://pictures.example/ann.jpg")

        // Expects exactly three calls in this order: name, then picture, then elite:false for the
        // unpaid user.
        presenter().initializeData()

        assertEquals(listOf("name:Ann Runner", "picture:https://pictures.example/ann.jpg", "elite:false"), view.calls)
    }

    @Test
    fun pictureTapOffersRemovalOnlyWhenThereIsAPicture() {
        val presenter = presenter()
        // The first tap sees no picture, since setUp removed the key, so removal is not offered;
        // the second tap on the same presenter, after the url is stored, offers it, which shows
        // the url is read at tap time, not when the presenter is built.
        presenter.profilePictureClicked()
        userSettings.setString("profilePictureUrl", "https://pictures.example/ann.jpg")
        presenter.profilePictureClicked()

        assertEquals(listOf("dialog:false", "dialog:true"), view.calls)
    }

    @Test
    fun cameraAndGalleryAskForThePhotoWithTheirRequestCodesAndCancelDoesNothing() {
        val presenter = presenter()
        presenter.onPhotoSourceSelected(ImageSourceOption.Camera)
        presenter.onPhotoSourceSelected(ImageSourceOption.Gallery)
        // Cancel records nothing, so the list holds two entries, each carrying the request code
        // from the presenter's constants.
        presenter.onPhotoSourceSelected(ImageSourceOption.Cancel)

        assertEquals(
            listOf(
                "pick:Camera:${MeProfileHeaderPresenter.CAMERA_REQUEST_CODE}",
                "pick:Gallery:${MeProfileHeaderPresenter.GALLERY_REQUEST_CODE}"
            ),
            view.calls
        )
    }

    @Test
    fun removedPictureLeavesThePlaceholder() {
        val api = PictureApi(Single.just(RemoveProfilePicResponse()))
        // With io on trampoline the removal request runs inside onPhotoSourceSelected; idling the
        // main looper then runs whatever the presenter posted there.
        presenter(api).onPhotoSourceSelected(ImageSourceOption.RemovePhoto)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, api.removals)
        // A successful removal makes one request and one view call: the picture is reloaded with a
        // null url.
        assertEquals(listOf("picture:null"), view.calls)
    }

    @Test
    fun failedRemovalKeepsThePicture() {
        val api = PictureApi(Single.error(java.io.IOException("offline")))
        presenter(api).onPhotoSourceSelected(ImageSourceOption.RemovePhoto)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, api.removals)
        // A failed request makes no view call at all, not even the upload error toast.
        assertEquals(emptyList<String>(), view.calls)
    }

    @Test
    fun removalTheServerRefusesKeepsThePicture() {
        // The Single succeeds but the response carries resultCode 500; the view must stay
        // untouched just as with a failed request.
        val refused = RemoveProfilePicResponse().apply { resultCode = 500 }
        val api = PictureApi(Single.just(refused))
        presenter(api).onPhotoSourceSelected(ImageSourceOption.RemovePhoto)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, api.removals)
        assertEquals(emptyList<String>(), view.calls)
    }
}
