/*
 * Runs the races search screen against a local StandInServer for a signed-in user: setUp starts
 * the server, points the URL creator at its port and signs in, and tearDown stops it. The test
 * waits for the starting description, types a term, then waits for the no-suggestion message and
 * checks which part of that message is bold.
 */
package com.ixmevel.callevel.virtualraces.racestab.search

import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.AppSignIn
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.web.RKURLCreator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StandInServer

/** The races search (the Races tab's search screen) of a signed-in user. */
@RunWith(AndroidHostRunner::class)
class DiscoverRacesSearchActivityTest {
    private lateinit var server: StandInServer

    @Before
    fun setUp() {
        // Port 0 is passed and server.port is read back afterwards, so the client is switched to
        // whatever port the server got.
        server = StandInServer.start(0)
        RKURLCreator.switchServer(server.port)
        AppSignIn.signIn(server, "search@example.com", "Runner", "secret1")
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun typedTermsWithNoSuggestionAreBoldWhereTheyStandInTheMessage() {
        val activity = Robolectric.buildActivity(DiscoverRacesSearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewSearch)
        fun shownText(): CharSequence? {
            shadowOf(Looper.getMainLooper()).idle()
            // RecyclerView binds rows only during layout, so the list is measured and laid out at
            // a fixed 1080 by 2000 before the row's text view is looked up.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 2000)
            return activity.findViewById<TextView>(R.id.textSearch)?.text
        }
        fun waitFor(done: (CharSequence?) -> Boolean): CharSequence? {
            // Polls every 50 ms for up to 60 seconds and returns the last text even if the
            // condition never held, in which case the cast or the assertions below fail.
            val deadline = System.currentTimeMillis() + 60_000
            var text = shownText()
            while (!done(text) && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                text = shownText()
            }
            return text
        }
        // The starting state is shown once the races have loaded.
        waitFor { it?.toString() == activity.getString(R.string.vr_search_description) }

        activity.findViewById<EditText>(R.id.editTextSearch).setText("races")
        val text = waitFor { it?.toString()?.startsWith("Virtual races search no suggestion") == true } as Spanned

        assertEquals("Virtual races search no suggestion races", text.toString())
        // The message contains the word races twice but only one bold span is allowed. The message
        // is 40 characters long, so the span starts at 40 minus 5, index 35, which is the typed
        // term at the end.
        val bold = text.getSpans(0, text.length, StyleSpan::class.java).single()
        assertEquals(text.length - "races".length, text.getSpanStart(bold))
    }
}
