package com.ixmevel.callevel.twitter

import android.app.Application
import androidx.appcompat.widget.Toolbar
import androidx.test.core.app.ApplicationProvider
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The Twitter connect screen that the trip summary opens: it comes up in the web view screen with
 * its own title on the toolbar (the OAuth exchange starts only when it resumes).
 */
@RunWith(AndroidHostRunner::class)
class TwitterConnectActivityTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun theConnectScreenOpensUnderItsTitle() {
        val activity = Robolectric.buildActivity(TwitterConnectActivity::class.java).create().get()

        val toolbar = activity.findViewById<android.view.View>(R.id.toolbar_layout).findViewById<Toolbar>(R.id.toolbar)
        assertEquals(app.getString(R.string.connect_twitter), toolbar.title.toString())
    }
}
