/*
 * Checks RGEventFormValidationHandler.validateForm one rule at a time. validate() fills every
 * argument with a passing value, and each test overrides one of them. Each test then reads the
 * overall isValid and, where it matters, that field's own isValid and subtitle string resource.
 */
package com.ixmevel.callevel.runningGroups.ui.event.handlers

import android.app.Application
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.runningGroups.domain.RunningGroupLocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The rules a running-group event's form must meet before an admin can save it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RGEventFormValidationHandlerTest {

    private val handler = RGEventFormValidationHandler()
    private val park = RunningGroupLocationInfo(addressName = "Riverside Park", city = "Boston")

    /**
     * By default the end is 3,600,000 after the start, capacity is 20 and the email is empty. The
     * two arguments after capacity are always 1.
     */
    private fun validate(
        name: String = "Tuesday tempo",
        start: Long = 1_000_000L,
        end: Long = 4_600_000L,
        location: RunningGroupLocationInfo = park,
        capacity: Int = 20,
        email: String = "",
        description: String = "Meet at the gate"
    ) = handler.validateForm(name, start, end, location, capacity, 1, 1, email, description)

    @Test
    fun completeFormIsValid() {
        assertTrue(validate().isValid)
    }

    @Test
    fun endAtOrBeforeTheStartIsRejectedWithTheEndTimeWarning() {
        // Start equal to end fails, so the end must be strictly later than the start.
        val result = validate(start = 4_600_000L, end = 4_600_000L)

        assertFalse(result.isValid)
        assertFalse(result.endTime.isValid)
        assertEquals(R.string.create_event_end_time_warning, result.endTime.subtitle)
    }

    @Test
    fun nameOfFortyCharactersPassesWithTheLimitHintAndFortyOneFails() {
        // 40 characters is the boundary: it passes but already carries the limit hint, while 41
        // fails.
        val atLimit = validate(name = "x".repeat(40))
        val overLimit = validate(name = "x".repeat(41))

        assertTrue(atLimit.isValid)
        assertEquals(R.string.create_event_subtitle_event_name_field_text_limit_warning, atLimit.eventName.subtitle)
        assertFalse(overLimit.isValid)
        assertFalse(overLimit.eventName.isValid)
    }

    @Test
    fun placeWithoutACityIsRejectedWithTheLocationWarning() {
        // An address name without a city is not enough.
        val result = validate(location = RunningGroupLocationInfo(addressName = "Riverside Park"))

        assertFalse(result.location.isValid)
        assertEquals(R.string.create_event_location_label_warning, result.location.subtitle)
    }

    @Test
    fun emailIsOptionalButMustBeAnAddressWhenGiven() {
        // Empty passes, and an address passes, while text that is not an address fails.
        assertTrue(validate(email = "").email.isValid)
        assertTrue(validate(email = "coach@example.com").email.isValid)
        assertFalse(validate(email = "coach at example").isValid)
    }

    @Test
    fun capacityOutsideZeroToNineHundredNinetyNineThousandIsRejected() {
        // -1 fails, 0 passes and 1,000,000 fails; 1,000,000 is the only value above the range that
        // this test checks.
        assertFalse(validate(capacity = -1).capacity.isValid)
        assertFalse(validate(capacity = 1_000_000).isValid)
        assertTrue(validate(capacity = 0).isValid)
    }
}
