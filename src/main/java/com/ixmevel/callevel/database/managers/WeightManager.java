/*
 * Stores body-weight measurements in the weight table, where rows are matched by the measurement
 * date in epoch milliseconds, and starts the weight sync task. saveOrUpdateWeight counts rows with
 * that date and then returns saveWeight for a new date or updateWeight for an existing one. Writes
 * are Completables scheduled on the io scheduler. The inSync flag, set when syncWeight starts a
 * WeightSyncTask, stops a second sync from starting until setInSync(false) is called.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.LongRunningIORateLimiter;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.io.sync.WeightSyncTask;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.model.WeightMeasurement;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

@Deprecated
public class WeightManager {
    private static final String TAG = "WeightManager";
    /**
     * Every weight is converted to kilograms before it is stored, so stored magnitudes share one
     * unit.
     */
    private static final Weight.WeightUnits DEFAULT_UNITS = Weight.WeightUnits.KILOGRAMS;
    private final SQLDatabase database;
    private static WeightManager instance;
    private boolean inSync = false;
    private final Context context;

    private WeightManager(final Context context){
        this.context = context.getApplicationContext();
        this.database = DatabaseManager.openDatabase(context).getDatabase();
    }

    /**
     * After the first call the context argument is ignored and the existing instance is returned.
     */
    public static WeightManager getInstance(final Context context){
        if(instance == null){
            instance = new WeightManager(context);
        }
        return instance;
    }

    public Single<Boolean> getInSync() {
        // Reads the flag when subscribed, not when the Single is created.
        return Single.fromCallable(() -> inSync);
    }

    public Completable saveOrUpdateWeight(final WeightMeasurement weight) {
        return Completable.defer(
                new Callable<CompletableSource>() {
                    @Override
                    public CompletableSource call() throws Exception {
                        // Counts rows whose date equals this measurement's millisecond time; any
                        // count above zero leads to an update instead of an insert.
                        String query = "SELECT COUNT(*) FROM weight WHERE date = '"
                                + weight.getDate().getTime() + "'";

                        int count = 0;
                        try (Cursor cursor = database.rawQuery(query, null)) {
                            if (cursor.moveToFirst()) {
                                count = cursor.getInt(0);
                            }
                        }

                        // For example, the first save for date 1000 finds count 0 and inserts; a
                        // later save for 1000 finds 1 and updates that row.
                        if (count == 0) {
                            return saveWeight(weight);
                        }

                        return updateWeight(weight);
                    }
                }
        ).subscribeOn(Schedulers.io());
    }

    public Completable saveWeight(final WeightMeasurement weightMeasurement) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // If an exception occurs before setTransactionSuccessful, the endTransaction in
                // finally rolls the write back.
                database.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("date", weightMeasurement.getDate().getTime());
                    values.put("weight", weightMeasurement.getWeight().getWeightMagnitude(DEFAULT_UNITS));
                    values.put("source", weightMeasurement.getDataSource().getName());
                    if (weightMeasurement.getLastUpdated() != null) {
                        values.put("lastUpdated", weightMeasurement.getLastUpdated().getTime());
                    }
                    values.put("isSynced", weightMeasurement.getIsSynced());

                    // insert returns -1 when the row could not be written; that is only logged,
                    // and the Completable still completes normally.
                    long rowId = database.insert("weight", null, values);

                    if (rowId == -1) {
                        LogUtil.w(TAG, "Could not persist weight entry");
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    private Completable updateWeight(final WeightMeasurement weightMeasurement) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                database.beginTransaction();
                try {
                    ContentValues values = new ContentValues();
                    values.put("date", weightMeasurement.getDate().getTime());
                    values.put("weight", weightMeasurement.getWeight().getWeightMagnitude(DEFAULT_UNITS));

                    if (weightMeasurement.getLastUpdated() != null) {
                        values.put("lastUpdated", weightMeasurement.getLastUpdated().getTime());
                    }

                    values.put("isSynced", weightMeasurement.getIsSynced());

                    // Changes every row with this date; the source column is left as it was saved.
                    long rowId = database.update("weight", values, "date = ?",
                            new String[]{weightMeasurement.getDate().getTime() + ""});

                    if (rowId == -1) {
                        LogUtil.w(TAG, "Could not persist weight entry");
                    }

                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public Completable deleteWeight(final Long weightTime) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() throws Exception {
                // Removes every row whose date equals weightTime.
                String query = "DELETE FROM weight WHERE date = '" + weightTime + "'";

                Cursor cursor = database.rawQuery(query, null);
                if (cursor != null) {
                    // rawQuery's cursor runs its statement lazily, so moving it makes the DELETE
                    // execute before the cursor is closed.
                    cursor.moveToFirst();
                    cursor.close();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    public void syncWeight(boolean overrideRateLimit) {
        // A sync already marked as running makes this call return without starting another.
        if (inSync) {
            return;
        }
        final boolean isLRIOPermitted = LongRunningIORateLimiter.getInstance().isPermitted(WeightSyncTask.class);
        // The rate limiter is consulted for WeightSyncTask; overrideRateLimit starts the task
        // anyway and is passed on to the task itself.
        if (isLRIOPermitted || overrideRateLimit) {
            inSync = true;
            final BaseLongRunningIOTask longRunningIOTask = new WeightSyncTask();
            if (overrideRateLimit) {
                longRunningIOTask.overrideRateLimit();
            }
            longRunningIOTask.start(context);
        }
    }

    /**
     * Emits true only when a valid timestamp is given and no weight has been saved after it.
     */
    public Single<Boolean> shouldSaveWeight(final Long syncRequestTimestamp) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                // For example, null or -1 gives false; 5000 gives false when a weight dated 6000
                // exists and true when none is dated after 5000.
                boolean shouldSaveWeight = syncRequestTimestamp != null && syncRequestTimestamp > -1 && hasSavedWeightSinceDate(syncRequestTimestamp) == false;
                emitter.onSuccess(shouldSaveWeight);
            }
        });
    }

    public boolean hasSavedWeightSinceDate(final long lastSyncTime) {
        // Strictly greater, so a weight dated exactly lastSyncTime does not count as saved since
        // then.
        String where = "date>" + lastSyncTime;
        long weightCount = database.queryNumEntries("weight", where);
        return weightCount > 0;
    }

    public void setInSync(boolean inSync) {
        this.inSync = inSync;
    }
}
