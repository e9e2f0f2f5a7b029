package com.ixmevel.callevel;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host does: the host's part ({@link AndroidHostRunner}: the manifest's
 * providers and bound services), Robolectric creating the Application that the manifest names, then the
 * manifest's launcher activity. Not part of the test suite (its name is not a
 * test's); run it with {@code mvn -B test -Dtest=AppStart}. A rebuilt app ends at the launcher's
 * tamper check, which ends this JVM.
 */
@RunWith(AndroidHostRunner.class)
public class AppStart {

    @Test
    public void start() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Robolectric.buildActivity(launcher, launch).setup();
    }
}
