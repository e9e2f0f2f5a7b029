/*
 * Stand-in for the Wear support library (com.google.android.support:wearable), which no registry
 * serves: only the members the watch app calls, in the plainest working form.
 */
package android.support.wearable.activity;

import android.app.Activity;
import android.os.Bundle;

/** Shows a confirmation and closes itself; this stand-in closes at once. */
public class ConfirmationActivity extends Activity {
    public static final String EXTRA_ANIMATION_TYPE = "animation_type";
    public static final int SUCCESS_ANIMATION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
