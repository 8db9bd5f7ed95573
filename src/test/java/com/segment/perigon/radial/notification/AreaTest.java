package com.segment.perigon.radial.notification;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AreaTest {

    @Test
    public void anyBroadcastStartsTheNotificationService() {
        Application app = RuntimeEnvironment.getApplication();
        new Area().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(Perimeter.class.getName(), started.getComponent().getClassName());
    }
}
