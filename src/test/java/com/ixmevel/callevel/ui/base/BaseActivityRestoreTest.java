package com.ixmevel.callevel.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.reminders.ui.WorkoutReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** An ordinary screen built again from its saved state, as after turning the phone. */
@RunWith(AndroidHostRunner.class)
public class BaseActivityRestoreTest {

    @Test
    public void aTurnedScreenGetsBackItsSavedStateAndAnalytics() {
        ActivityController<WorkoutReminderActivity> first = Robolectric.buildActivity(WorkoutReminderActivity.class).setup();
        // The screen's analytics were held back (as a page that is not shown holds them back).
        first.get().analyticsTrackerDelegate.setPauseAnalyticsSending(true);
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();

        ActivityController<WorkoutReminderActivity> second = Robolectric.buildActivity(WorkoutReminderActivity.class);
        List<InstanceStateEvent> events = new ArrayList<>();
        second.get().instanceStateEvents().subscribe(events::add);
        second.setup(saved);

        assertEquals(1, events.size());
        assertSame(saved, ((InstanceStateEvent.RestoreState) events.get(0)).getSavedState());
        assertTrue(second.get().analyticsTrackerDelegate.pauseAnalyticsSending);
    }
}
