/*
 * Builds the celebration intent for two record ranks and sets the activity up. It recreates the
 * activity as a rotation does, then checks that the shown medal text survives and that the result
 * lists only rank 1.
 */
package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.database.managers.RaceRecordsManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.raceRecords.RaceRecordRank;
import com.ixmevel.callevel.trips.completetrip.modals.celebration.CelebrationActivityIntentCreatorWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

/** The personal record celebration that opens after a run which set two records. */
@RunWith(AndroidHostRunner.class)
public class CelebrationActivityTest {

    @Test
    public void turningThePhoneKeepsTheShownRecordAndHandsBackTheNextOne() {
        Application app = ApplicationProvider.getApplicationContext();
        // The first two RECORD_VALUES entries, with ranks 0 and 1.
        Intent celebration = new CelebrationActivityIntentCreatorWrapper(app).createRaceRecordIntent(new Intent(),
                Arrays.asList(new RaceRecordRank(RaceRecordsManager.RECORD_VALUES.get(0), 0),
                        new RaceRecordRank(RaceRecordsManager.RECORD_VALUES.get(1), 1)));
        ActivityController<CelebrationActivity> controller = Robolectric.buildActivity(CelebrationActivity.class, celebration).setup();
        // Read before recreate so it can be compared with the new instance's text.
        String shown = ((TextView) controller.get().findViewById(R.id.medal_description)).getText().toString();

        // Destroys this instance and builds a new one from its saved state, and controller.get()
        // then returns the new one.
        controller.recreate();

        CelebrationActivity screen = controller.get();
        assertEquals(shown, ((TextView) screen.findViewById(R.id.medal_description)).getText().toString());
        // The result holds [1], not both ranks, so the rank that was on screen is not handed back.
        assertEquals(Collections.singletonList(1), shadowOf(screen).getResultIntent().getIntegerArrayListExtra("recordRank"));
    }
}
