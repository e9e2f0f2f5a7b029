/*
 * Builds a PushActivitiesNetworkTask from new interactors, the database from DatabaseManager and a
 * client from WebClientFactory. The same database and TripDatabaseInteractor instances go to both
 * the task and FetchUnsyncedActivities, so the unsynced fetch and the later synced-marking write
 * use the same connection.
 */
package com.ixmevel.callevel.pro.network.networkTasks;

import android.database.sqlite.SQLiteDatabase;

import com.ixmevel.callevel.pro.beans.points.PointDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.trips.TripDatabaseInteractor;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;
import com.ixmevel.callevel.pro.network.WebClientFactory;

public class PushActivitiesNetworkTaskFactory {

    public static PushActivitiesNetworkTask create() {
        TripDatabaseInteractor tripInteractor = new TripDatabaseInteractor();
        PointDatabaseInteractor pointInteractor = new PointDatabaseInteractor();
        SQLiteDatabase database = DatabaseManager.getDatabase();

        return new PushActivitiesNetworkTask(database, WebClientFactory.create(), tripInteractor,
                new FetchUnsyncedActivities(database, tripInteractor, pointInteractor));
    }
}
