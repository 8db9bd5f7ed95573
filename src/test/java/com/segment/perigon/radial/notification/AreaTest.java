/*
 * Checks that the Area receiver starts the Perimeter service, and that Perimeter posts at most one
 * reminder a day. The day check uses a record file holding the last time as a long. Once a
 * notification is posted, the record is read again on the next start.
 */
package com.segment.perigon.radial.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    @Test
    public void anyBroadcastStartsTheNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        // The boot-completed action is used here, and the test expects the service to start from
        // it.
        new Area().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(Perimeter.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void notifiesOnceADayAndOpensTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File record = new File(app.getFilesDir(), "record/notification");
        record.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(record))) {
            // The record says the last reminder was two days ago, so one is due.
            out.writeLong(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        }
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        Robolectric.buildService(Perimeter.class).create().startCommand(0, 1);
        // Polls for up to about 2 seconds, because the notification may be posted after
        // startCommand returns.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(20);
        }
        // Expects notification id 77, titled "Sine", whose tap opens the com.leg.Sine activity.
        Notification shown = notifications.getNotification(77);
        assertEquals("Sine", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("com.leg.Sine", shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same day again: the record stays and nothing new is posted.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Kept so the test can show that the second start does not rewrite the record file.
        long saved = record.lastModified();
        Robolectric.buildService(Perimeter.class).create().startCommand(0, 2);
        Thread.sleep(200);
        assertEquals(0, notifications.size());
        assertEquals(saved, record.lastModified());
    }
}
