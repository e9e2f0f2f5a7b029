package com.ixmevel.callevel

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ixmevel.callevel.pro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The upgrade banner with no parent screen keeps its two-line layout. */
@RunWith(AndroidHostRunner::class)
class UpgradeBannerFragmentTest {

    @Test
    fun aBannerWhoseViewIsMadeAgainLaysOutItsNewView() {
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val banner = UpgradeBannerFragment()
        screen.supportFragmentManager.beginTransaction().add(android.R.id.content, banner).commitNow()

        // The view is destroyed and made again, as on a return from the back stack.
        screen.supportFragmentManager.beginTransaction().detach(banner).commitNow()
        screen.supportFragmentManager.beginTransaction().attach(banner).commitNow()

        assertEquals(View.VISIBLE, banner.requireView().findViewById<View>(R.id.top_textview).visibility)
        assertEquals(View.INVISIBLE, banner.requireView().findViewById<View>(R.id.middle_textview).visibility)
    }
}
