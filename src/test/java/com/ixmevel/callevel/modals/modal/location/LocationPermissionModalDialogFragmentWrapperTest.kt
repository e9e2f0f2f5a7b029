/*
 * Checks that the wrapper shows the location modal and then dismisses it. Visibility is read
 * before show, after show and after dismiss. After show, the fragment manager must hold exactly
 * one modal fragment, titled with the event-and-challenge string.
 */
package com.ixmevel.callevel.modals.modal.location

import android.app.Application
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

/** The location permission modal that the screen modals show through its wrapper. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocationPermissionModalDialogFragmentWrapperTest {

    @Test
    fun showPutsTheModalUpAndDismissTakesItDown() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragmentManager = activity.supportFragmentManager
        val wrapper = LocationPermissionModalDialogFragmentWrapper.create(fragmentManager)
        // Before show, the wrapper reports no visible dialog.
        assertFalse(wrapper.isDialogVisible().blockingGet())

        wrapper.show(Bundle()).blockingAwait()
        // The commit and the looper drain make the dialog exist before visibility and the title
        // are checked.
        fragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(wrapper.isDialogVisible().blockingGet())
        // single throws when there is no modal fragment or more than one.
        val dialog = fragmentManager.fragments.filterIsInstance<LocationPermissionModalDialogFragment>().single().requireDialog()
        assertEquals(
            activity.getString(R.string.location_permission_event_and_challenge_dialog_title),
            dialog.findViewById<TextView>(R.id.lblTitle).text.toString()
        )

        // Awaited, committed and drained like the show, so the visibility check sees the dialog
        // gone.
        wrapper.dismiss().blockingAwait()
        fragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(wrapper.isDialogVisible().blockingGet())
    }
}
