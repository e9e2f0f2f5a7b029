/*
 * Opens the database file bundled with the app through SQLiteAssetHelper and runs
 * WeightPersistorImpl queries against real tables. Each test inserts rows straight into "trips" or
 * "weight" with ContentValues and then reads them back through the persister's reactive queries,
 * blocking for the result. The helper opened in the setup is closed after each test, so every test
 * gets its own open database.
 */
package com.ixmevel.callevel.database;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.ixmevel.callevel.trips.weight.persistence.WeightPersistorImpl;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The bundled CalleVel.sqlite, opened the way DatabaseManager opens it (a SQLiteAssetHelper for
 * "CalleVel.sqlite" at version 117), gives the persisters their tables.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalleVelDatabaseAssetTest {

    /**
     * Kept as a field so the teardown can close the same helper that the setup opened.
     */
    private SQLiteAssetHelper helper;
    private SQLDatabase db;

    @Before
    public void openBundledDatabase() {
        Application app = ApplicationProvider.getApplicationContext();
        helper = new SQLiteAssetHelper(app, "CalleVel.sqlite", null, 117);
        // Wraps the helper in the app's SQLDatabase type, which is the type the persisters take.
        db = SQLDatabaseFactory.newInstance(helper, app);
    }

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void caloriesOfTripsAfterADateAreSummed() {
        // Start dates are milliseconds since the epoch. The query bound is 4000 ms, so only the
        // 5000 and 9000 rows should count.
        insertTrip(1_000L, 100.5);
        insertTrip(5_000L, 200.0);
        insertTrip(9_000L, 300.25);

        // start_date is compared with the date bound as text: only the two later trips count.
        double calories = new WeightPersistorImpl(db).getTotalCaloriesAfterDate(new Date(4_000L)).blockingGet();

        // 200.0 + 300.25 = 500.25. The row at 1000 ms with 100.5 calories is left out.
        assertEquals(500.25, calories, 1e-9);
    }

    @Test
    public void lastWeightOfEachDayIsKeptSinceADate() {
        Calendar day = Calendar.getInstance();
        // March 2 gets two readings, 71.0 kg at 08:00 and 70.4 kg at 20:00, so only the later one
        // should survive.
        day.set(2026, Calendar.MARCH, 2, 8, 0, 0);
        insertWeight(day.getTimeInMillis(), 71.0);
        day.set(Calendar.HOUR_OF_DAY, 20);
        insertWeight(day.getTimeInMillis(), 70.4);
        day.set(2026, Calendar.MARCH, 3, 7, 0, 0);
        insertWeight(day.getTimeInMillis(), 70.1);
        // The March 1 reading of 72.0 kg is earlier than the "since" bound and must be dropped.
        day.set(2026, Calendar.MARCH, 1, 7, 0, 0);
        insertWeight(day.getTimeInMillis(), 72.0);

        Calendar since = Calendar.getInstance();
        since.set(2026, Calendar.MARCH, 2, 0, 0, 0);
        List<WeightMeasurement> history = new WeightPersistorImpl(db)
                .getUniqueWeightHistorySinceDate(since.getTime()).blockingGet();

        // Two days remain after the filter. The list is oldest first: March 2 holds its last
        // reading (70.4), and March 3 holds its only reading (70.1).
        assertEquals(2, history.size());
        assertEquals(70.4, history.get(0).getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS), 1e-9);
        assertEquals(70.1, history.get(1).getWeight().getWeightMagnitude(Weight.WeightUnits.KILOGRAMS), 1e-9);
    }

    private void insertTrip(long startDate, double calories) {
        ContentValues values = new ContentValues();
        values.put("start_date", startDate);
        values.put("calories", calories);
        db.insert("trips", null, values);
    }

    private void insertWeight(long date, double kilograms) {
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", kilograms);
        // The weight table takes a sync flag; 0 marks the row as not yet synced.
        values.put("isSynced", 0);
        db.insert("weight", null, values);
    }
}
