package com.ixmevel.callevel.training

import android.app.Application
import android.util.Base64
import com.ixmevel.callevel.logging.log.CrashLogger
import com.ixmevel.callevel.logging.log.LogUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/** A shared workout link's payload (gzip JSON in Base64) unpacked into the workout that gets saved. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkoutDecoderImplTest {

    /** The bad-input path logs; Crashlytics has no FirebaseApp here, so the log goes nowhere. */
    @Before
    fun quietCrashLog() {
        LogUtil.initializeWithThirdPartyLogger(object : CrashLogger {
            override fun setString(key: String, value: String) = Unit
            override fun setUserIdentifier(identifier: String) = Unit
            override fun logException(t: Throwable) = Unit
            override fun log(message: String) = Unit
            override fun log(priority: Int, tag: String, message: String) = Unit
        })
    }

    private fun encode(json: String): String {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write(json.toByteArray(Charsets.UTF_8)) }
        return Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)
    }

    @Test
    fun payloadIsUnpackedIntoTheWorkout() {
        val link = encode("""{"n":"Hill repeats","o":"wu,cd","r":4,"i":"1:60:2;0:120:1","u":"b3c1"}""")

        val workout = WorkoutDecoderImpl().decodeWorkout(link)

        assertEquals(WorkoutDecoder.DecodedWorkoutInfo("Hill repeats", "wu,cd", 4, "1:60:2;0:120:1", "b3c1"), workout)
    }

    @Test
    fun badRepetitionsLeaveNoWorkout() {
        // "r" is read before "u", so a non-numeric count stops the decode with no uuid.
        val link = encode("""{"n":"Tempo","o":"","r":"four","i":"1:600:1","u":"b3c2"}""")

        assertNull(WorkoutDecoderImpl().decodeWorkout(link))
    }
}
