package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The manifest's LaunchApp receiver opens the main screen in a task of its own (the screen itself,
 * behind the tamper check, is not started here: the intent is only recorded).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchAppTest {

    @Test
    public void broadcastOpensTheMainScreenInANewTask() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        ComponentName receiver = new ComponentName(app, LaunchApp.class);
        ActivityInfo info = app.getPackageManager().getReceiverInfo(receiver, 0);
        assertTrue(info.exported);

        new LaunchApp().onReceive(app, new Intent().setComponent(receiver));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CalleVelActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, started.getFlags());
    }
}
