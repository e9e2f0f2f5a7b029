/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/** An Activity that can be told when the watch enters and leaves ambient mode. */
public abstract class WearableActivity extends Activity {
    private boolean ambient;

    public void setAmbientEnabled() {
    }

    public final boolean isAmbient() {
        return ambient;
    }

    public void onEnterAmbient(Bundle ambientDetails) {
        ambient = true;
    }

    public void onExitAmbient() {
        ambient = false;
    }
}
