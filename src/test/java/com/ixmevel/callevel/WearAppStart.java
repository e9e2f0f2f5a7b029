package com.ixmevel.callevel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the watch app the way its host does: the host's part ({@link WearHostRunner}: the watch's manifest
 * and resource APK, the manifest's providers and bound services), Robolectric creating the Application that
 * the watch's manifest names, then that manifest's launcher activity. Not part of the test suite (its name
 * is not a test's); run it with {@code mvn -B test -Dtest=WearAppStart}.
 */
@RunWith(WearHostRunner.class)
public class WearAppStart {

    @Test
    public void start() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
    }
}
