/*
 * Tests a generated wire message's adapter two ways: a timer with nested splits must encode and
 * decode back to an equal object, and bytes lacking a required field must be refused on decode.
 */
package callevel.protomessages.util.performance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.Arrays;

import com.ixmevel.callevel.AndroidHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A performance timer goes through the message's own adapter to bytes and back, in the running app. */
@RunWith(AndroidHostRunner.class)
public class PerfTimerWireTest {

    @Test
    public void timerWithSplitsSurvivesEncodeAndDecode() throws IOException {
        PerfTimerWire timer = new PerfTimerWire.Builder()
                .timerId(42L)
                .label("tripSave")
                .startTimestampMs(1_700_000_000_123L)
                .durationMs(850)
                .onMainThread(false)
                .splits(Arrays.asList(
                        new PerfTimerSplitWire.Builder().label("db").durationMs(600).build(),
                        new PerfTimerSplitWire.Builder().label("upload").durationMs(250).build()))
                .build();

        PerfTimerWire decoded = PerfTimerWire.ADAPTER.decode(PerfTimerWire.ADAPTER.encode(timer));

        // Equality covers the whole message, nested splits included; the checks that follow pin
        // single values and their boxed Long and Integer types.
        assertEquals(timer, decoded);
        assertEquals(Long.valueOf(1_700_000_000_123L), decoded.startTimestampMs);
        assertEquals("upload", decoded.splits.get(1).label);
        assertEquals(Integer.valueOf(250), decoded.splits.get(1).durationMs);
        // The builder never set tag, so it must come back null rather than as a default value.
        assertNull(decoded.tag);
    }

    @Test
    public void bytesWithoutARequiredFieldAreRefused() throws IOException {
        // tag 3 (label) and tag 4 (startTimestampMs) only: durationMs (tag 5) is missing.
        byte[] bytes = {0x1a, 0x01, 'x', 0x20, 0x05};
        try {
            // Decoding must throw IllegalStateException whose message names the missing field; any
            // other exception type escapes the catch and fails the test.
            PerfTimerWire.ADAPTER.decode(bytes);
            // fail throws an AssertionError, which the IllegalStateException catch below does not
            // swallow.
            fail("decoded a timer without durationMs");
        } catch (IllegalStateException expected) {
            assertEquals(true, expected.getMessage().contains("durationMs"));
        }
    }
}
