/*
 * Builds the countdown screen through its own starting-intent factory, which wraps a target
 * intent. The test then advances the main looper's clock by hand, checking the shown number and
 * the moment the wrapped intent is started.
 */
package com.ixmevel.callevel.pro.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.WearHostRunner;
import com.ixmevel.callevel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The countdown before a trip shows 3, 2, 1 and only then opens the trip screen's intent. */
@RunWith(WearHostRunner.class)
public class NumberCounterActivityTest {

    @Test
    public void countsDownThenOpensTheNextScreen() {
        // The action string only identifies the intent when it is read back, because started
        // activities are recorded, not resolved.
        Intent next = new Intent("callevel.wear.intent.action.main");
        Intent intent = NumberCounterActivity.getStartingIntent(ApplicationProvider.getApplicationContext(), next, 3, 1);
        NumberCounterActivity activity = Robolectric.buildActivity(NumberCounterActivity.class, intent).setup().get();
        TextView counter = activity.findViewById(R.id.counterText);

        assertEquals("3", counter.getText().toString());
        // Two seconds of looper time take the text from 3 to 1, one step per second. Nothing has
        // been started yet and the activity is not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", counter.getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // The third second ends the count: the wrapped intent, matched by its action, is started
        // and the activity finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("callevel.wear.intent.action.main", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }
}
