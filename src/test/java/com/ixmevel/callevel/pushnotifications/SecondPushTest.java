/*
 * Delivers two push payloads in a row, each to a newly created RKFcmListenerService, then reads
 * the first notification the NotificationManager holds. Its content intent must carry the second
 * payload's type, 25, and the training tab's internal name as the selected nav item. This shows
 * the notification at index 0 opens the second push's screen, not the first one's.
 */
package com.ixmevel.callevel.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.training.TrainingModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Two pushes in a row, as the push service delivers them: the notification left showing opens the
 * screen of the second one (a workout reminder opens the training tab), not the first one's.
 */
@RunWith(AndroidHostRunner.class)
public class SecondPushTest {

    private void deliver(String payload) {
        // A new service is built and created for each delivery, as each push arrives on its own.
        RKFcmListenerService service = Robolectric.buildService(RKFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").addData("payload", payload).build());
    }

    @Test
    public void theSecondPushOpensItsOwnScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Notification permission is granted before either delivery so the service can post.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);

        deliver("{\"t\":13,\"m\":\"Hello\"}");
        deliver("{\"t\":25,\"m\":\"Time for your workout\"}");

        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Intent opens = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(25, opens.getIntExtra("callevel.intent.extra.notificationType", -1));
        assertEquals(TrainingModule.trainingNavItem.getInternalName(), opens.getStringExtra("callevel.intent.extra.selectedNavItem"));
    }
}
