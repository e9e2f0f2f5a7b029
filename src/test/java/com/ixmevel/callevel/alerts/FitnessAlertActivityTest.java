/*
 * Prepares Firebase and the logging, core and UI modules the way the application does, then starts
 * FitnessAlertActivity with or without the promptToCreateAnotherGoal extra. start runs the
 * activity through setup and then measures and lays out its list, because the goal row and its
 * buttons exist only once the ListView has laid out its rows. The tests read the set-goal button
 * and the goal picker intent it starts, the list's row count without the extra, and the reminder
 * preference after the don't-show-again checkbox is clicked.
 */
package com.ixmevel.callevel.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.ModuleFactory;
import com.ixmevel.callevel.goals.selection.SelectGoalActivity;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import io.reactivex.Single;

/**
 * The alerts screen that the post-trip goals modal opens after an activity: asked to prompt for a
 * goal after a trip that updated none, it offers to set a goal and opens the goal picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FitnessAlertActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        // As the application starts: the crash log (Crashlytics) needs the default FirebaseApp.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The logging module gets an upload function that answers every batch at once with a plain
        // object, so no events leave the test. The core and UI modules follow it, reusing the same
        // crash logger.
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeCoreModule(app, LogUtil.getCrashLogger());
        ModuleFactory.initializeUiModule(app);
    }

    /** Starts the screen and lays its list out, as a shown window would. */
    private FitnessAlertActivity start(Intent intent) {
        FitnessAlertActivity activity = Robolectric.buildActivity(FitnessAlertActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.fitness_alert_list);
        // Exactly 1080 by 1920 pixels. A ListView creates its row views only during layout, so
        // without these two calls findViewById would not find the buttons inside the rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void promptAfterATripThatUpdatedNoGoalOffersToSetAGoalAndOpensTheGoalPicker() {
        FitnessAlertActivity activity = start(new Intent(app, FitnessAlertActivity.class)
                .putExtra("promptToCreateAnotherGoal", true));

        Button setGoal = activity.findViewById(R.id.checkoutGoalsButton);
        assertEquals(activity.getString(R.string.fitnessAlert_setAGoal), setGoal.getText().toString());

        setGoal.performClick();

        // Null if the click started nothing, which would fail on the next line; the request code
        // and the referringSource extra are checked as they were sent.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectGoalActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(1, next.requestCode);
        assertEquals("No Current Goal List Item", next.intent.getStringExtra("referringSource"));
    }

    @Test
    public void withoutThePromptNoGoalRowIsListed() {
        FitnessAlertActivity activity = start(new Intent(app, FitnessAlertActivity.class));

        ListView list = activity.findViewById(R.id.fitness_alert_list);
        // Without the extra the adapter holds no rows at all.
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void tickingDontShowAgainTurnsTheGoalPromptOff() {
        FitnessAlertActivity activity = start(new Intent(app, FitnessAlertActivity.class)
                .putExtra("promptToCreateAnotherGoal", true));

        // No looper idling follows, so the preference must already be written by the time the
        // click returns.
        activity.findViewById(R.id.dontShowUpAgainCheckbox).performClick();

        assertFalse(RKPreferenceManager.getInstance(app).isCreateGoalReminderEnabled());
    }
}
