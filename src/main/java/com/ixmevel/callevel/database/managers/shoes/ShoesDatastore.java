/*
 * Persists shoes and shoe–trip links in two SQLite tables, shoe and shoe_trip, through one
 * database handle held by a lazily created singleton. Reads build a WHERE fragment, often with an
 * id escaped by quote, and pass it to readAllShoes or readAllShoeTrips, which run SELECT * and
 * copy each cursor row into a new object. Writes stamp the object's last-update time and then
 * insert or update inside a transaction; the updateOrInsert methods first count rows with the same
 * key to choose between the two. No row is deleted here; shoe_deleted and data_deleted flags are
 * written and filtered on instead.
 */
package com.ixmevel.callevel.database.managers.shoes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.shoes.Shoe;
import com.ixmevel.callevel.shoes.ShoeTrip;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShoesDatastore implements IShoesDatastore
{
    private static ShoesDatastore instance;

    /**
     * Shared by every query and write below; set once in the constructor from DatabaseManager.
     */
    private SQLDatabase database;

    private ShoesDatastore(final Context ctxt)
    {
        ctxt.getApplicationContext();

        database = DatabaseManager.openDatabase(ctxt).getDatabase();
    }

    /**
     * Returns the single shared instance, opening the database with the first caller's context;
     * contexts passed on later calls have no effect.
     */
    public static ShoesDatastore getInstance(final Context ctxt)
    {
        if(instance == null) {
            instance = new ShoesDatastore(ctxt);
        }

        return instance;
    }

    // Escapes a value as a quoted SQL string literal; null is written as 'null'
    private static String quote(String value)
    {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    @Override
    public Shoe getActiveShoe()
    {
        // Matches shoes flagged active and not deleted; with no ORDER BY, if several are active
        // the one returned is whichever row SQLite yields first, and null comes back when none
        // match.
        String where = "WHERE is_active > 0 AND shoe_deleted != 1";
        List<Shoe> shoes =  readAllShoes(where);
        return shoes.isEmpty() ? null : shoes.get(0);
    }

    @Override
    public int getNumberOfShoes()
    {
        // Counts rows whose shoe_deleted is below 1, a narrower test than the != 1 used by
        // getShoeById, so a stored value of 2 is left out here but found there.
        String sql = "SELECT COUNT(*) FROM shoe WHERE shoe_deleted < 1";

        Cursor cursor = database.rawQuery(sql, null);
        try {
            // An empty cursor yields 0 rather than failing.
            return (cursor.moveToFirst()) ? cursor.getInt(0) : 0;
        }
        finally {
            cursor.close();
        }
    }

    @Override
    public List<Shoe> readAllShoes(boolean includeDeleted)
    {
        // A null clause means no filter at all; readAllShoes(String) turns it into an empty
        // suffix.
        String where = includeDeleted ? null : "WHERE shoe_deleted < 1";
        return readAllShoes(where);
    }

    @Override
    public Shoe getShoeById(String shoeId)
    {
        // quote doubles embedded quotes, so an id like o'x becomes 'o''x' and the concatenated SQL
        // stays well formed; a deleted shoe returns null just like a missing one.
        String where = "WHERE shoe_id = " + quote(shoeId);
        where += " AND shoe_deleted != 1";

        List<Shoe> shoes =  readAllShoes(where);
        return shoes.isEmpty() ? null : shoes.get(0);
    }

    @Override
    public void insertShoe(Shoe shoe)
    {
        // Stamped before the values are built so the stored last_update_date matches the object,
        // which readAllShoesSinceLastSync compares against.
        shoe.setLastUpdatedDate(System.currentTimeMillis());
        database.beginTransaction();

        try {
            ContentValues values = generateDefaultShoeContentVals(shoe);
            // shoe_id is added only on insert; the shared values builder leaves it out so
            // updateShoe never rewrites the key.
            values.put("shoe_id", shoe.getShoeId());

            // A failed insert is only logged: the transaction is still committed and the caller
            // gets no signal.
            if (database.insert("shoe", null, values) == -1) {
                LogUtil.w("ShoesDatastore", "Could not persist shoe");
            }

            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateShoe(Shoe shoe)
    {
        shoe.setLastUpdatedDate(System.currentTimeMillis());

        database.beginTransaction();

        try {
            ContentValues values = generateDefaultShoeContentVals(shoe);

            // The id is bound as an argument rather than concatenated, so no quoting is needed
            // here.
            String whereClause = "shoe_id = ?";
            String[] whereArgs = {shoe.getShoeId()};

            // A -1 result is only logged and the transaction is committed regardless.
            if (database.update("shoe", values, whereClause, whereArgs) == -1) {
                LogUtil.w("ShoesDatastore", "Could not update shoe");
            }

            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public ShoeTrip getShoeTripForTrip(String tripId)
    {
        // data_deleted is written as a boolean, stored by SQLite as 1 or 0, so NOT(data_deleted)
        // keeps rows holding 0; a NULL flag makes the test NULL and drops the row.
        String where = "WHERE trip_id = " + quote(tripId);
        where += " AND NOT(data_deleted)";

        List<ShoeTrip> shoeTripMappings = readAllShoeTrips(where);
        return shoeTripMappings.isEmpty() ? null : shoeTripMappings.get(0);
    }

    @Override
    public ShoesManager.TransactionType updateOrInsertShoe(Shoe shoe)
    {
        // Counts every row with this id, deleted or not, so a deleted shoe is updated in place
        // rather than inserted again; for id abc this runs SELECT COUNT(*) FROM shoe WHERE shoe_id
        // = 'abc'.
        String sql = String.format("SELECT COUNT(*) FROM %1s WHERE %2s = %3s",
                "shoe", "shoe_id", quote(shoe.getShoeId()));

        int numShoes = 0;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            numShoes = (cursor.moveToFirst()) ? cursor.getInt(0) : 0;
        }
        finally {
            cursor.close();
        }

        // Only IllegalArgumentException from the write is caught and turned into NONE; any other
        // exception reaches the caller.
        try
        {
            if (numShoes == 0)
            {
                insertShoe(shoe);
                return ShoesManager.TransactionType.INSERT;
            }
            else
            {
                updateShoe(shoe);
                return ShoesManager.TransactionType.UPDATE;
            }
        }
        catch (IllegalArgumentException e)
        {
            Log.e("ShoesDatastore", "sdf", e);
        }

        return ShoesManager.TransactionType.NONE;
    }


    @Override
    public List<Shoe> readAllShoesSinceLastSync(Date lastSynched)
    {
        // Compares epoch milliseconds, the unit stamped by System.currentTimeMillis on every
        // write; the test is strict, so a row stamped at exactly the sync time is not returned,
        // deleted shoes are included, and a null date throws.
        String where = "WHERE last_update_date > " + lastSynched.getTime();
        return readAllShoes(where);
    }


    @Override
    public double getDistanceForShoe(String shoeId)
    {
        double distance = 0.0;

        // For id abc this builds SELECT SUM(distance) FROM shoe_trip INNER JOIN trips ON trip_id =
        // uuid WHERE shoe_id = 'abc' AND NOT(data_deleted); summing over the shoe's non-deleted
        // trip links only, without the shoe's own base_distance.
        StringBuilder query = new StringBuilder();

        query.append("SELECT").append(" ");
        query.append("SUM(distance)").append(" ");
        query.append("FROM").append(" ");
        query.append("shoe_trip").append(" ");
        query.append("INNER JOIN").append(" ");
        query.append("trips").append(" ");
        query.append("ON").append(" ");
        query.append("trip_id").append(" = ").append("uuid").append(" ");
        query.append("WHERE").append(" ");
        query.append("shoe_id").append(" = ").append(quote(shoeId)).append(" ");
        query.append("AND NOT(").append("data_deleted").append(")").append(";");

        Cursor cursor = database.rawQuery(query.toString(), null);

        try
        {
            distance = cursor.moveToFirst() ? cursor.getDouble(0) : 0.0;
        }
        finally
        {
            cursor.close();
        }

        return distance;
    }


    @Override
    public void updateOrInsertShoeTrip(ShoeTrip shoeTrip)
    {
        // Keyed on association_id rather than trip_id, and counts deleted rows too, so a deleted
        // link is updated in place; unlike updateOrInsertShoe, no exception is caught and nothing
        // is returned.
        String sql = String.format("SELECT COUNT(*) FROM %1s WHERE %2s = %3s",
                "shoe_trip", "association_id", quote(shoeTrip.getAssociationId()));

        int count = 0;
        Cursor cursor = database.rawQuery(sql, null);
        try {
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
        finally {
            cursor.close();
        }

        if (count == 0) {
            insertShoeTrip(shoeTrip);
        }
        else {
            updateShoeTrip(shoeTrip);
        }
    }

    @Override
    public void insertShoeTrip(ShoeTrip shoeTrip)
    {
        // Stamped first so the stored last_update_date is what readAllShoeTripsSinceLastSync later
        // compares.
        shoeTrip.setLastUpdateDate(System.currentTimeMillis());
        database.beginTransaction();

        try {
            ContentValues values = generateDefaultTripContentVals(shoeTrip);
            // association_id is the row key and is put only on insert; updates match on it and
            // leave it unchanged.
            values.put("association_id", shoeTrip.getAssociationId());

            // As with shoes, a failed insert is logged and the transaction still commits.
            if (database.insert("shoe_trip", null, values) == -1) {
                LogUtil.w("ShoesDatastore", "Could not persist shoe trip");
            }

            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }

    @Override
    public void updateShoeTrip(ShoeTrip shoeTrip)
    {
        shoeTrip.setLastUpdateDate(System.currentTimeMillis());
        database.beginTransaction();

        try {
            ContentValues values = generateDefaultTripContentVals(shoeTrip);

            // The key is bound as an argument, so association ids need no escaping here.
            String whereClause = "association_id = ?";
            String[] whereArgs = {shoeTrip.getAssociationId()};

            if (database.update("shoe_trip", values, whereClause, whereArgs) == -1) {
                LogUtil.w("ShoesDatastore", "Could not update shoe trip");
            }

            database.setTransactionSuccessful();
        }
        finally {
            database.endTransaction();
        }
    }


    @Override
    public ShoeTrip findShoeTripWithId(String tripId)
    {
        // Runs the same query as getShoeTripForTrip: the first non-deleted link for the trip, or
        // null.
        String where = "WHERE trip_id = " + quote(tripId);
        where += " AND NOT (data_deleted)";

        List<ShoeTrip> shoeTripMappings = readAllShoeTrips(where);
        return shoeTripMappings.isEmpty() ? null : shoeTripMappings.get(0);
    }

    @Override
    public List<ShoeTrip> findShoeTripsForShoe(boolean includeDeletedTrips, String shoeId)
    {
        // With includeDeletedTrips true no flag test is added, so links of every state for the
        // shoe come back.
        String where = "WHERE shoe_id = " + quote(shoeId);

        if (!includeDeletedTrips) {
            where += " AND NOT (data_deleted)";
        }

        return readAllShoeTrips(where);
    }

    @Override
    public List<ShoeTrip> readAllShoeTripsSinceLastSync(Date lastSynched)
    {
        // Same strict millisecond comparison as for shoes; deleted links are included and a null
        // date throws.
        String where = "WHERE last_update_date > " + lastSynched.getTime();
        return readAllShoeTrips(where);
    }

    /**
     * where must be null, empty or a full clause beginning with WHERE, because it is appended
     * directly after the table name.
     */
    private List<ShoeTrip> readAllShoeTrips(String where)
    {
        where = (where == null) ? "" : where;

        List<ShoeTrip> shoeTripMappings = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM shoe_trip " + where, null);

        try
        {
            // On an empty result moveToFirst fails and isAfterLast is true, so the body never runs
            // and an empty list is returned.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                ShoeTrip shoeTripMapping = new ShoeTrip();

                // Column indexes are looked up by name on each row, so the table's column order
                // does not matter.
                shoeTripMapping.setShoeId(cursor.getString(cursor.getColumnIndex("shoe_id")));
                shoeTripMapping.setAssociationId(cursor.getString(cursor.getColumnIndex("association_id")));
                // Stored as an integer and turned back into a boolean; any non-zero value counts
                // as deleted.
                shoeTripMapping.setDataDeleted(cursor.getInt(cursor.getColumnIndex("data_deleted")) != 0);
                shoeTripMapping.setLastUpdateDate(cursor.getLong(cursor.getColumnIndex("last_update_date")));
                shoeTripMapping.setTripId(cursor.getString(cursor.getColumnIndex("trip_id")));

                shoeTripMappings.add(shoeTripMapping);
            }
        }
        finally
        {
            cursor.close();
        }

        return shoeTripMappings;
    }

    /**
     * Same contract as readAllShoeTrips: where is null, empty or a clause starting with WHERE, and
     * an empty result gives an empty list.
     */
    private List<Shoe> readAllShoes(String where)
    {
        where = (where == null) ? "" : where;

        List<Shoe> shoes = new ArrayList<>();
        Cursor cursor = database.rawQuery("SELECT * FROM shoe " + where, null);

        try
        {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
            {
                Shoe shoe = new Shoe();

                shoe.setBaseDistance(cursor.getDouble(cursor.getColumnIndex("base_distance")));
                shoe.setBrand(cursor.getString(cursor.getColumnIndex("brand")));
                shoe.setCreationDate(cursor.getLong(cursor.getColumnIndex("creation_date")));
                shoe.setDistance(cursor.getDouble(cursor.getColumnIndex("distance")));
                // is_active and shoe_deleted are read back as raw integers, matching the numeric
                // tests in getActiveShoe and the deleted filters.
                shoe.setIsActive(cursor.getInt(cursor.getColumnIndex("is_active")));
                shoe.setLastUpdatedDate(cursor.getLong(cursor.getColumnIndex("last_update_date")));
                shoe.setModel(cursor.getString(cursor.getColumnIndex("model")));
                shoe.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                shoe.setNotificationDate(cursor.getLong(cursor.getColumnIndex("notification_date")));
                shoe.setRetroactiveDate(cursor.getLong(cursor.getColumnIndex("retroactive_date")));
                shoe.setShoeDeleted(cursor.getInt(cursor.getColumnIndex("shoe_deleted")));
                shoe.setShoeId(cursor.getString(cursor.getColumnIndex("shoe_id")));
                // Any non-zero stored value reads as pushed.
                shoe.setNotificationPushed(cursor.getInt(cursor.getColumnIndex("notification_pushed")) != 0);

                shoes.add(shoe);
            }
        }
        finally
        {
            cursor.close();
        }

        return shoes;
    }

    /**
     * association_id is left out so the same values serve insert, which adds it, and update, which
     * matches on it; the caller must stamp the last-update date first.
     */
    private ContentValues generateDefaultTripContentVals(ShoeTrip shoeTrip)
    {
        ContentValues values = new ContentValues();

        values.put("data_deleted", shoeTrip.isDataDeleted());
        values.put("last_update_date", shoeTrip.getLastUpdateDate());
        values.put("shoe_id", shoeTrip.getShoeId());
        values.put("trip_id", shoeTrip.getTripId());

        return values;
    }

    /**
     * shoe_id is left out for the same reason; insertShoe and updateShoe set the last-updated date
     * before calling this, so the written timestamp is current.
     */
    private ContentValues generateDefaultShoeContentVals(Shoe shoe)
    {
        ContentValues values = new ContentValues();

        values.put("base_distance", shoe.getBaseDistance());
        values.put("brand", shoe.getBrand());
        values.put("creation_date", shoe.getCreationDate());
        values.put("distance", shoe.getDistance());
        values.put("is_active", shoe.isActive());
        values.put("last_update_date", shoe.getLastUpdatedDate());
        values.put("model", shoe.getModel());
        values.put("nickname", shoe.getNickname());
        values.put("notification_date", shoe.getNotificationDate());
        values.put("retroactive_date", shoe.getRetroactiveDate());
        values.put("shoe_deleted", shoe.isShoeDeleted());
        values.put("notification_pushed", shoe.isNotificationPushed());

        return values;
    }
}
