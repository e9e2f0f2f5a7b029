/*
 * Drives PermissionsManager with hand-written collaborators. Requester records each OS request
 * code and passes OS results through a subject, Tracker keeps the set of permissions asked for,
 * and the checker and rationale screen answer from fixed values. The rationale flag given to
 * Requester sends the manager down the rationale path. The screen's answer then decides whether a
 * request reaches the OS, and a permission already held is reported as granted either way.
 */
package com.ixmevel.callevel.ui.permissions

import android.content.pm.PackageManager
import com.ixmevel.callevel.core.permissions.PermissionsOSRequester
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.RequestPermissionsResult
import com.ixmevel.callevel.permissions.PermissionRequestTracker
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rationale branch of the permission requests: the screen's answer decides whether the OS is asked. */
class PermissionsManagerTest {

    /**
     * rationale is returned for every permission string, so each test fixes in advance which
     * branch the manager takes.
     */
    private class Requester(private val rationale: Boolean) : PermissionsOSRequester {
        /**
         * A PublishSubject delivers only the results emitted after a subscription, so the OS
         * answer must be sent after the manager has subscribed.
         */
        val results = PublishSubject.create<RequestPermissionsResult>()
        /**
         * Request codes in the order asked. An empty list shows that the OS was never asked.
         */
        val asked = mutableListOf<Int>()
        override val permissionResultEvents: Observable<RequestPermissionsResult> = results
        override fun requestPermissions(permissions: Array<String>, requestCode: Int) {
            asked += requestCode
        }
        override fun shouldShowUiRationaleForPermission(permissionString: String) = rationale
    }

    private class Tracker : PermissionRequestTracker {
        val requested = mutableSetOf<Permission>()
        override fun hasPermissionBeenRequested(permission: Permission) = permission in requested
        override fun trackPermissionRequest(permission: Permission) { requested += permission }
    }

    /**
     * held defaults to empty, so the checker reports no permission as held unless a test passes
     * some.
     */
    private fun manager(requester: Requester, tracker: Tracker, rationaleAnswer: Boolean, held: Set<Permission> = emptySet()) = PermissionsManager(
        requester,
        tracker,
        object : PermissionChecker { override fun hasPermission(permission: Permission) = permission in held },
        object : PermissionRationaleScreenProvider {
            override fun showRationaleScreen(permission: Permission) = Single.just(rationaleAnswer)
        },
    )

    @Test
    fun declinedRationaleAnswersFalseWithoutAskingTheOs() {
        val requester = Requester(rationale = true)
        val tracker = Tracker()

        // blockingGet returns here because a declined rationale answers without waiting on the OS
        // result subject.
        assertEquals(false, manager(requester, tracker, rationaleAnswer = false).requestPermission(Permission.CAMERA).blockingGet())
        assertTrue(requester.asked.isEmpty())
        // A declined rationale also leaves the permission unmarked in the tracker.
        assertEquals(false, tracker.hasPermissionBeenRequested(Permission.CAMERA))
    }

    @Test
    fun acceptedRationaleAsksTheOsAndMarksThePermissionRequested() {
        val requester = Requester(rationale = true)
        val tracker = Tracker()

        // test() subscribes before the result is emitted; blockingGet would wait for a result that
        // is never sent.
        val granted = manager(requester, tracker, rationaleAnswer = true).requestPermission(Permission.CAMERA).test()
        // The OS answers later, under the request code it was asked with.
        requester.results.onNext(RequestPermissionsResult(requester.asked.single(),
            arrayOf<String?>(Permission.CAMERA.permissionString), intArrayOf(PackageManager.PERMISSION_GRANTED)))

        // The result carries the code the OS was asked with, so the manager takes it as the answer
        // to its own request.
        granted.assertValue(true)
        assertTrue(tracker.hasPermissionBeenRequested(Permission.CAMERA))
    }

    @Test
    fun declinedRationaleForAListStillReportsTheHeldPermissionAsGranted() {
        val requester = Requester(rationale = true)
        val held = setOf(Permission.ACCESS_FINE_LOCATION)

        // Fine location is held and activity recognition is not. With the rationale declined, only
        // the held permission maps to true.
        val result = manager(requester, Tracker(), rationaleAnswer = false, held = held)
            .requestPermissions(listOf(Permission.ACCESS_FINE_LOCATION, Permission.ACTIVITY_RECOGNITION)).blockingGet()

        assertEquals(mapOf(Permission.ACCESS_FINE_LOCATION to true, Permission.ACTIVITY_RECOGNITION to false), result)
    }
}
