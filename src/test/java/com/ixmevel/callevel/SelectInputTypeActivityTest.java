/*
 * Robolectric test of SelectInputTypeActivity. It saves an index in the default shared
 * preferences, builds the activity through setup(), drains the main looper, then builds rows
 * straight from the list adapter and clicks one. setUp must run first, because it brings up
 * Firebase and the logging and UI modules before any activity is created. The saved index (3) and
 * the tapped index (1) differ, so a stored 1 can only come from the click.
 */
package com.ixmevel.callevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.FirebaseApp;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.reactivex.Single;

/**
 * The input type list: it shows every type with the saved one checked, and a tap stores the
 * tapped type's index and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectInputTypeActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = ApplicationProvider.getApplicationContext();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        FirebaseApp.initializeApp(app);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The logging module gets an event sink that answers every batch with Single.just of a new
        // Object, without looking at the events.
        ModuleFactory.initializeLoggingModule(app, events -> Single.just(new Object()), LogUtil.getCrashLogger());
        ModuleFactory.initializeUiModule(app);
    }

    @Test
    public void theSavedTypeIsCheckedAndATapStoresTheTappedType() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit() writes before it returns, so the activity built next reads 3.
        prefs.edit().putInt("inputType_int", 3).commit();

        SelectInputTypeActivity screen = Robolectric.buildActivity(SelectInputTypeActivity.class).setup().get();
        // Runs the work the activity posted to the main looper during setup, so the list is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = screen.findViewById(android.R.id.list);
        String[] types = app.getResources().getStringArray(R.array.values_inputType);
        // every type and the blank footer
        assertEquals(types.length + 1, list.getCount());
        // getView is called on the adapter with no recycled view, so the row is built even if the
        // list never laid it out; position 3 is the saved index.
        View saved = list.getAdapter().getView(3, null, list);
        assertEquals(types[3], ((TextView) saved.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, saved.findViewById(R.id.checkbox).getVisibility());
        // An unchecked row keeps its checkbox INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox).getVisibility());

        shadowOf(list).performItemClick(1);
        // The default -1 would show that nothing was stored.
        assertEquals(1, prefs.getInt("inputType_int", -1));
        assertTrue(screen.isFinishing());
    }
}
