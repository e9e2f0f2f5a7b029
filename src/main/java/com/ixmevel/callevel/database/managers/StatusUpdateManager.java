/*
 * Stores photo status updates for trips in the status_updates table and pushes unsent ones to a
 * web service. One shared instance, reached through getInstance, holds the application context and
 * a database handle that every query, insert and delete uses. Reads go through two cursor mappers:
 * one takes the trip UUID from each row, the other stamps a given trip's id and UUID onto every
 * row. Uploading builds a multipart request per update, saves the server's copy back with sent
 * set, and deletes temporary photo files, folding results so the first failure is kept. Several
 * operations are also offered as RxJava values that run on the io scheduler.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.api.responses.AllStatusUpdatesResponse;
import com.ixmevel.callevel.api.responses.StatusUpdateResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.database.SQLDatabase;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.util.PhotoUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.StatusUpdate;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.database.managers.StatusUpdateProvider;
import com.ixmevel.callevel.database.managers.StatusUpdateSaver;
import com.ixmevel.callevel.database.tables.StatusUpdateTable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StatusUpdateManager implements StatusUpdateProvider, StatusUpdateSaver {

    /**
     * Marker substring in an image URI; deleteTempStatusUpdateFiles removes a photo file only when
     * its URI contains this text.
     */
    public static final String TEMP_STATUS_UPDATE_PHOTO_NAME = "tempStatusUpdatePhoto";
    private static final String TAG = "StatusUpdateManager";
    /**
     * Replaced with the application context on every getInstance call, so it always reflects the
     * latest caller.
     */
    private Context context;
    /**
     * Set only once, on the first initialize call; database arguments passed on later calls are
     * ignored.
     */
    private SQLDatabase database;


    /**
     * Initialization-on-demand holder for the singleton instance.
     */
    private static class StatusUpdateManagerInstanceHolder {
        /**
         * The JVM creates this only when the holder class is first touched, which happens on the
         * first getInstance call.
         */
        private static StatusUpdateManager INSTANCE = new StatusUpdateManager();
    }

    private StatusUpdateManager() {}

    public static StatusUpdateManager getInstance(Context context) {
        return StatusUpdateManagerInstanceHolder.INSTANCE.initialize(context, null);
    }

    public static StatusUpdateManager getInstance(Context context, SQLDatabase database) {
        return StatusUpdateManagerInstanceHolder.INSTANCE.initialize(context, database);
    }

    /**
     * Every getInstance call runs this, so the context is refreshed each time. The database is
     * chosen once: the given one if not null, otherwise one opened through DatabaseManager. For
     * example, getInstance(ctx) followed by getInstance(ctx, testDb) keeps the first database and
     * never uses testDb.
     */
    private StatusUpdateManager initialize(Context context, SQLDatabase database) {
        this.context = context.getApplicationContext();
        if (this.database == null) {
            this.database = (database != null) ? database : DatabaseManager.openDatabase(this.context).getDatabase();
        }
        return this;
    }

    @Override
    public void saveStatusUpdate(StatusUpdate statusUpdate) {
        // Matches the row by its local status_id, so the update must already carry the id assigned
        // at insert time or no row changes.
        database.update("status_updates", statusUpdate.getContentValues(), "status_id = ?",
                new String[]{Long.toString(statusUpdate.getId())});
    }

    /**
     * Joins a transaction the caller already has open instead of nesting one. Only when no
     * transaction is active does it begin, mark successful and end its own, so an outer caller
     * keeps control of the commit.
     */
    void deleteSentStatusUpdatesForTrip(Trip trip) {
        boolean openTransaction = !database.getInTransaction();
        if (openTransaction) database.beginTransaction();

        try {
            // Delete the sent status updates for the given trip
            int deletedStatusUpdateCount = database.delete(
                    "status_updates",
                    "trip_uuid = ? AND sent = 1",
                    new String[]{trip.getUuid().toString()});
            // Only rows with sent = 1 for this trip's UUID are removed; unsent rows stay so they
            // can still be uploaded.
            LogUtil.d(TAG, "Deleted " + deletedStatusUpdateCount + " status updates for trip " + trip.getUuid().toString());
            if (openTransaction) database.setTransactionSuccessful();

        } finally {
            // Runs even if the delete throws; without setTransactionSuccessful having been
            // reached, ending the transaction discards the delete.
            if (openTransaction) database.endTransaction();
        }
    }

    @Override
    public long insertStatusUpdate(StatusUpdate statusUpdate) {
        // The row id returned by insert is written back into the passed object, so later
        // saveStatusUpdate calls can match it by status_id.
        long statusUpdateInsertId = database.insert("status_updates", null, statusUpdate.getContentValues());
        statusUpdate.setId(statusUpdateInsertId);
        LogUtil.d("StatusUpdateManager", "StatusUpdateManager insert status update for trip uuid = " + statusUpdate.getTripUuid());
        return statusUpdateInsertId;
    }

    public Single<Long> insertStatusUpdateRxSingle(StatusUpdate statusUpdate) {
        // Nothing is inserted until the Single is subscribed; each subscription inserts a new row
        // and overwrites the object's id.
        return Single.fromCallable(() -> {
            long statusUpdateInsertId = database.insert("status_updates", null, statusUpdate.getContentValues());
            statusUpdate.setId(statusUpdateInsertId);
            return statusUpdateInsertId;
        }).subscribeOn(Schedulers.io());
    }

    public Completable insertStatusUpdateCompletable(StatusUpdate statusUpdate) {
        // The insert runs on the io scheduler and the id is assigned to the object only after the
        // insert succeeds; if the insert throws, the Completable errors and the id is left
        // unchanged.
        return Single.fromCallable(() -> database.insert("status_updates", null, statusUpdate.getContentValues()))
                .subscribeOn(Schedulers.io())
                .doOnSuccess(statusUpdateInsertId ->
                        LogUtil.d("StatusUpdateManager", "StatusUpdateManager insert status update for trip uuid = " + statusUpdate.getTripUuid())
                )
                .flatMapCompletable(id ->
                        Completable.fromAction(() -> statusUpdate.setId(id))
                );
    }

    public Single<List<StatusUpdate>> getStatusUpdateByPhotoUrl(final String photoUrl) {
        return Single.<List<StatusUpdate>>fromCallable(() -> {
            try(Cursor cursor = database.query(
                    "status_updates",
                    StatusUpdateTable.ALL_COLUMNS_FOR_UNSENT_STATUSUPDATE,
                    "photo_url = ?",
                    new String[]{photoUrl},
                    null,
                    null,
                    null)) {
                // Uses the one-argument mapper, so the trip UUID comes from each row's trip_uuid
                // column and the trip id is not set.
                return statusUpdateAtCursor(cursor);
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Deletes the temporary photos and all status updates of the given trip.
     */
    public void deleteStatusUpdatesForTrip(Trip trip) {
        // Must run before the delete: it finds temporary photos by reading this trip's unsent
        // rows, which the delete would otherwise remove first. Note the cleanup selects by trip_id
        // while the delete selects by trip_uuid.
        cleanUpTempPhotosForTrip(trip);
        database.delete(
                "status_updates",
                "trip_uuid = ?",
                new String[]{trip.getUuid().toString()});
    }

    public boolean hasStatusUpdates(Trip trip, boolean onlyHeroUpdates) {
        // The flag picks exactly one hero_photo value rather than widening the match: true counts
        // rows with hero_photo = 1, false counts only rows with hero_photo = 0.
        String selection = "trip_id = ? AND hero_photo = " + (onlyHeroUpdates ? 1 : 0);
        try (Cursor statusUpdateCursor = database.query(
                "status_updates",
                new String[]{"status_id"},
                selection,
                new String[]{String.valueOf(trip.getTripId())},
                null,
                null,
                null)) {
            // Only the row count is needed, so the query fetches the status_id column alone.
            return statusUpdateCursor.getCount() > 0;
        }
    }

    public List<StatusUpdate> getStatusUpdateHeroPhotosForTrip(Trip trip) {
        String sql;

        LogUtil.d("StatusUpdateManager", "StatusUpdateManager trip uuid = " + trip.getUuid());
        // hero_photo boolean value is represented as an integer (0/1)
        sql = "SELECT "
                + TextUtils.join(",", StatusUpdateTable.ALL_COLUMNS_BUT_TRIP_ID)
                + " FROM status_updates"
                + " WHERE hero_photo=1 AND("
                + "(trip_uuid='" + trip.getUuid().toString() + "')"
                + " OR ("
                + "(trip_uuid IS NULL )"
                + " AND "
                + "(trip_id=" + trip.getTripId() + ")))";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null) {
            try {
                // Returns null, not an empty list, if reading the cursor throws; an empty list is
                // returned only when rawQuery gives no cursor.
                return statusUpdateAtCursor(cursor);
            } catch (Exception e) {
                LogUtil.e("StatusUpdateManager", "Could not read status update", e);
                return null;
            } finally {
                cursor.close();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Gets the most recent Status Update Hero Photo found in a set of trips, or null if there is none.
     */
    @Override
    public StatusUpdate getMostRecentStatusUpdateHeroPhotoFromTrips(List<? extends Trip> trips) {
        // Both lists keep the trips' order and are joined into quoted IN lists, so trips with
        // UUIDs A and B produce trip_uuid IN ('A', 'B').
        List<String> tripUuids = trips.stream().map(trip -> trip.getUuid().toString()).collect(Collectors.toList());
        List<String> tripIds = trips.stream().map(trip -> String.valueOf(trip.getTripId())).collect(Collectors.toList());
        // hero_photo boolean value is represented as an integer (0/1)
        String sql = "SELECT "
                + TextUtils.join(",", StatusUpdateTable.ALL_COLUMNS_BUT_TRIP_ID)
                + " FROM status_updates"
                + " WHERE hero_photo=1 AND ("
                + "(trip_uuid IN ('" + String.join("', '", tripUuids) + "'))"
                + " OR ("
                + "(trip_uuid IS NULL )"
                + " AND "
                + "(trip_id IN ('" + String.join("', '", tripIds) + "'))))"
                + " ORDER BY timestamp DESC";

        try {
            Cursor statusUpdateCursor = database.rawQuery(sql, null);
            // The cursor is closed here whether mapping returns or throws; any exception from the
            // query or mapping is caught below and turned into null.
            try (statusUpdateCursor) {
                List<StatusUpdate> statusUpdates = statusUpdateAtCursor(statusUpdateCursor);
                // Because rows are ordered by timestamp descending, the first mapped item is the
                // newest; with no rows the result is null.
                return statusUpdates.isEmpty() ? null : statusUpdates.get(0);
            }
        } catch (Exception e) {
            LogUtil.e("StatusUpdateManager", "Could not read status update", e);
            return null;
        }
    }

    @kotlin.Deprecated(message = "Use getUnsentStatusUpdatesForTripRx instead")
    public List<StatusUpdate> getUnsentStatusUpdatesForTrip(Trip trip) {
        // Selects by trip_id and sent = 0; the two-argument mapper then copies this trip's id and
        // UUID onto each update, so the row's own trip_uuid is not used.
        try(Cursor cursor = database.query("status_updates",
                                           StatusUpdateTable.ALL_COLUMNS_FOR_UNSENT_STATUSUPDATE,
                                           "trip_id = ? AND sent = ?",
                                           new String[]{Long.toString(trip.getTripId()), "0"},
                                           null, null, null)) {
            return statusUpdateAtCursor(cursor, trip.getTripId(), trip.getUuid());
        }
    }

    public Single<List<StatusUpdate>> getUnsentStatusUpdatesForTripRx(Trip trip) {
        // Wraps the blocking query so it runs on the io scheduler when subscribed.
        return Single.fromCallable(() -> getUnsentStatusUpdatesForTrip(trip)).subscribeOn(Schedulers.io());
    }

    public List<StatusUpdate> getUnsentStatusUpdatesForSentTrips() {
        // Unsent status updates whose trip has been synced with the web.
        // Status updates of trips that are not synced yet (e.g. trips from other devices, which have no
        // local photo uris or app paths) are never pushed up.
        String sql = "SELECT "
                + TextUtils.join(",", StatusUpdateTable.ALL_COLUMNS_FOR_UNSENT_STATUSUPDATE)
                + ",ext_trip_id,uuid"
                + " FROM status_updates,trips"
                + " WHERE status_updates.trip_id"
                + "=trips._id"
                + " AND sent=0"
                + " AND NOT (("
                + "web_sync_time IS NULL AND device_sync_time IS NOT NULL)"
                + " OR (device_sync_time > web_sync_time)"
                + " OR (web_sync_time IS NULL AND device_sync_time IS NULL AND is_synced = 0))";

        Cursor cursor = database.rawQuery(sql, null);

        if (cursor != null) {
            try {
                return statusUpdateAtCursor(cursor);
            } catch (Exception e) {
                LogUtil.e("StatusUpdateManager", "Could not read status update", e);
                return null;
            } finally {
                cursor.close();
            }
        }
        return Collections.emptyList();
    }

    @Override
    public List<StatusUpdate> getAllStatusUpdatesForTrip(Trip trip) {
        // Each returned update carries this trip's id and UUID, whatever the row stores.
        return queryDatabase(trip, "status_updates",
                StatusUpdateTable.ALL_COLUMNS_BUT_TRIP_ID,
                "trip_id = ?",
                new String[]{Long.toString(trip.getTripId())});
    }

    Single<AllStatusUpdatesResponse> pullAllStatusUpdatesObservable() {
        // Returns a Single that has not been subscribed; no request is made until a caller
        // subscribes.
        return WebServiceFactory.getRKWebService(context).getAllStatusUpdates();
    }

    public WebServiceResult sendUnsentStatusUpdates(final List<? extends Trip> serverUpdatedActivities, final Context context, WebServiceResult priorSyncResult) {

        // Starts from the prior sync result, so an earlier failure is never replaced by later
        // success.
        WebServiceResult statusResult = priorSyncResult;
        //for every activity, find unpushed up status updates and send them all to the server
        for (Trip trip : serverUpdatedActivities) {

            List<StatusUpdate> statusUpdates = StatusUpdateManager
                    .getInstance(context.getApplicationContext()).getUnsentStatusUpdatesForTrip(trip);
            // The current result is passed in as the prior one, so the returned result already
            // holds the first failure seen. For example, with prior Success and a first trip whose
            // upload fails, statusResult becomes that failure and stays so for the remaining
            // trips.
            WebServiceResult result = sendStatusUpdates(statusUpdates, context, statusResult);

            //first failure will be sent back as result
            if (WebServiceResult.Success == statusResult) {
                statusResult = result;
            }
        }


        return statusResult;

    }


    /**
     * Uploads each update in turn and keeps the first non-success result. An exception for one
     * update is logged and the loop moves on without changing the result.
     */
    public WebServiceResult sendStatusUpdates(final List<StatusUpdate> statusUpdates, final Context context, WebServiceResult priorResult) {
        WebServiceResult result = priorResult;
        for (StatusUpdate statusUpdate : statusUpdates) {
            try {
                // May be null when the update has no image URI; a failure to prepare the file
                // throws SerializationException, which the catch below logs.
                MultipartBody.Part part = getFileForStatusUpdate(statusUpdate, context.getApplicationContext());
                Map<String, RequestBody> map = this.getPartMapForStatusUpdate(statusUpdate);
                // execute() sends the request synchronously, so this method blocks the calling
                // thread for each upload.
                StatusUpdateResponse webResponse = WebServiceFactory.getRKWebService(context)
                        .pushStatusUpdate(part, map).execute().body();

                if (webResponse.getWebServiceResult() == WebServiceResult.Success) {
                    //first, change the id's to make sure none changed at the server
                    StatusUpdate updated = webResponse.getStatusUpdate();
                    // The server copy is given the local trip id, UUID and row id so
                    // saveStatusUpdate updates the existing row rather than a different one.
                    updated.setTripId(statusUpdate.getTripId());
                    updated.setTripUuid(statusUpdate.getTripUuid());
                    updated.setId(statusUpdate.getId());
                    //change the sent flag to true, was not set at server
                    updated.setSent(true);

                    // Persists sent = 1 locally, which takes the row out of later unsent queries
                    // and lets deleteSentStatusUpdatesForTrip remove it.
                    saveStatusUpdate(updated);

                }
                //do not overwrite an earlier failure
                if (WebServiceResult.Success == result) {
                    // Only updated while every result so far has been Success; once a failure is
                    // recorded, later temporary files are not deleted here even if their upload
                    // succeeds.
                    result = webResponse.getWebServiceResult();

                    // Delete the temporary image file
                    if (WebServiceResult.Success == result) {
                        deleteTempStatusUpdateFiles(statusUpdate);
                    }
                }

            } catch (Exception ex) {
                LogUtil.e(TAG, "Failed to send status update", ex);
            }
        }

        return result;
    }

    public void purgeStatusUpdateTable() {
        // Passes no selection and no arguments, which in the SQLite delete convention matches
        // every row of status_updates.
        database.delete("status_updates", null, null);
    }

    private List<StatusUpdate> queryDatabase(Trip trip, String table, String[] columns, String selection, String[] selectionArgs) {
        // Shared query path for reads that belong to one trip; the cursor is closed in the finally
        // block on both return and exception.
        Cursor cursor = database.query(table, columns, selection, selectionArgs, null, null, null);
        try {
            if (cursor != null) {
                return statusUpdateAtCursor(cursor, trip.getTripId(), trip.getUuid());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return Collections.emptyList();
    }

    /**
     * Maps each row to a StatusUpdate, taking the trip UUID from the trip_uuid column and leaving
     * the trip id unset. A row that throws while being read is logged and skipped, so the list can
     * be shorter than the cursor.
     */
    private List<StatusUpdate> statusUpdateAtCursor(Cursor statusUpdateCursor) {
        List<StatusUpdate> statusUpdates = new ArrayList<>();
        if (statusUpdateCursor != null) {
            // On an empty cursor moveToFirst leaves the cursor past the end, so the loop body
            // never runs and an empty list is returned.
            statusUpdateCursor.moveToFirst();
            while (!statusUpdateCursor.isAfterLast()) {
                try {
                    StatusUpdate statusUpdate = new StatusUpdate();
                    statusUpdate.setId(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("status_id")));
                    statusUpdate.setSent(statusUpdateCursor.getInt(
                            statusUpdateCursor.getColumnIndexOrThrow("sent")) == 1);
                    statusUpdate.setLatitude(statusUpdateCursor.getDouble(
                            statusUpdateCursor.getColumnIndexOrThrow("latitude")));
                    statusUpdate.setLongitude(statusUpdateCursor.getDouble(
                            statusUpdateCursor.getColumnIndexOrThrow("longitude")));
                    statusUpdate.setTimestamp(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("timestamp")));
                    statusUpdate.setImageContentProviderId(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("image_content_provider_id")));
                    statusUpdate.setHeroPhoto(
                            statusUpdateCursor.getInt(statusUpdateCursor.getColumnIndexOrThrow("hero_photo")) == 1);
                    // image_uri and photo_url are optional here, so queries whose column lists
                    // omit them still map.
                    int uriColumnIndex = statusUpdateCursor.getColumnIndex("image_uri");
                    if (uriColumnIndex != -1)
                        statusUpdate.setImageUri(statusUpdateCursor.getString(statusUpdateCursor.getColumnIndexOrThrow("image_uri")));
                    int urlColumnIndex = statusUpdateCursor.getColumnIndex("photo_url");
                    if (urlColumnIndex != -1)
                        statusUpdate.setPhotoUrl(statusUpdateCursor.getString(statusUpdateCursor.getColumnIndexOrThrow("photo_url")));
                    // trip_uuid is required; if the column is missing, getColumnIndexOrThrow
                    // throws and the row is skipped.
                    String uuidString = statusUpdateCursor.getString(
                            statusUpdateCursor.getColumnIndexOrThrow("trip_uuid"));
                    if (uuidString != null) {
                        LogUtil.d(TAG, "cursor.getString(cursor.getColumnIndex(StatusUpdateTable.COLUMN_TRIP_UUID))=" + uuidString);
                        // A value that is not a valid UUID string throws here and the whole row is
                        // skipped; a null value just leaves the UUID unset.
                        UUID uuid = UUID.fromString(uuidString);
                        statusUpdate.setTripUuid(uuid);

                    }
                    statusUpdates.add(statusUpdate);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating status update", e);
                    // Eat it
                }
                statusUpdateCursor.moveToNext();
            }
        }
        return statusUpdates;
    }

    /**
     * Same row mapping as the one-argument version, except image_uri is required and the given
     * trip id and UUID are set on every update instead of the row's trip_uuid.
     */
    private List<StatusUpdate> statusUpdateAtCursor(Cursor statusUpdateCursor, Long tripId, UUID tripUuid) {
        List<StatusUpdate> statusUpdates = new ArrayList<>();
        if (statusUpdateCursor != null) {
            statusUpdateCursor.moveToFirst();
            while (!statusUpdateCursor.isAfterLast()) {
                try {
                    StatusUpdate statusUpdate = new StatusUpdate();
                    statusUpdate.setId(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("status_id")));
                    statusUpdate.setSent(statusUpdateCursor.getInt(
                            statusUpdateCursor.getColumnIndexOrThrow("sent")) == 1);
                    statusUpdate.setLatitude(statusUpdateCursor.getDouble(
                            statusUpdateCursor.getColumnIndexOrThrow("latitude")));
                    statusUpdate.setLongitude(statusUpdateCursor.getDouble(
                            statusUpdateCursor.getColumnIndexOrThrow("longitude")));
                    statusUpdate.setTimestamp(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("timestamp")));
                    statusUpdate.setImageContentProviderId(statusUpdateCursor.getLong(
                            statusUpdateCursor.getColumnIndexOrThrow("image_content_provider_id")));
                    statusUpdate.setHeroPhoto(
                            statusUpdateCursor.getInt(statusUpdateCursor.getColumnIndexOrThrow("hero_photo")) == 1);
                    statusUpdate.setImageUri(statusUpdateCursor.getString(statusUpdateCursor.getColumnIndexOrThrow("image_uri")));
                    int urlColumnIndex = statusUpdateCursor.getColumnIndex("photo_url");
                    if (urlColumnIndex != -1)
                        statusUpdate.setPhotoUrl(statusUpdateCursor.getString(statusUpdateCursor.getColumnIndexOrThrow("photo_url")));
                    statusUpdate.setTripId(tripId);
                    statusUpdate.setTripUuid(tripUuid);
                    statusUpdates.add(statusUpdate);
                } catch (Exception e) {
                    LogUtil.e(TAG, "Error creating status update", e);
                    // Eat it
                }

                statusUpdateCursor.moveToNext();
            }
        }
        return statusUpdates;
    }

    private void deleteTempStatusUpdateFiles(StatusUpdate statusUpdate) {
        // Only URIs containing the temporary marker are touched, so images from other sources are
        // left alone.
        if (statusUpdate.getImageUri() != null && statusUpdate.getImageUri().contains(TEMP_STATUS_UPDATE_PHOTO_NAME)) {
            try {
                Uri uri = Uri.parse(statusUpdate.getImageUri());
                // The file path comes from the URI's path component; the boolean result of delete
                // is not checked, and exceptions are only logged.
                File file = new File(uri.getPath());
                file.delete();
            } catch (Exception e) {
                LogUtil.e(TAG, "Failed to delete temporary status update photo", e);
            }
        }
    }

    /**
     * Builds the text form fields sent with the photo. Each value is its string form, so latitude
     * 1.5 becomes "1.5" and the hero flag becomes "true" or "false". The trip UUID must be set,
     * since toString is called on it directly.
     */
    private Map<String, RequestBody> getPartMapForStatusUpdate(StatusUpdate statusUpdate) {

        String tripUuidString = statusUpdate.getTripUuid().toString();
        RequestBody tripuuid = RequestBody.create(tripUuidString, MultipartBody.FORM);
        RequestBody latitude = RequestBody.create(String.valueOf(statusUpdate.getLatitude()), MultipartBody.FORM);
        RequestBody longitude = RequestBody.create(String.valueOf(statusUpdate.getLongitude()), MultipartBody.FORM);
        RequestBody isHeroPhoto = RequestBody.create(String.valueOf(statusUpdate.isHeroPhoto()), MultipartBody.FORM);
        RequestBody timestamp = RequestBody.create(String.valueOf(statusUpdate.getTimestamp()), MultipartBody.FORM);
        Map<String, RequestBody> map = new HashMap<>();
        map.put("tripuuid", tripuuid);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("isHeroPhoto", isHeroPhoto);
        map.put("timestamp", timestamp);
        return map;
    }

    private MultipartBody.Part getFileForStatusUpdate(StatusUpdate statusUpdate, Context context) throws SerializationException {
        try {
            // An update without an image URI yields no file part rather than an error.
            if (statusUpdate.getImageUri() == null) {
                return null;
            }

            Uri imageUri = Uri.parse(statusUpdate.getImageUri());
            // The image is read through PhotoUtils with the upload size limit from preferences.
            return PhotoUtils.getFileForImageUri(context, imageUri,
                    RKPreferenceManager.getInstance(context).getMaxFileUploadSize());
        } catch (Exception e) {
            LogUtil.e(TAG, "Error scaling status update", e);
            // Any failure, including a bad URI, is rethrown as SerializationException so
            // sendStatusUpdates skips this update.
            throw new SerializationException("Error scaling status update");
        }
    }

    /**
     * Cleans up all temporary photos which have been associated with unsent status updates on a particular Trip
     */
    private void cleanUpTempPhotosForTrip(final Trip trip) {
        // Only unsent updates selected by trip_id are checked, so temporary files of already sent
        // updates are not looked at here.
        List<StatusUpdate> tripStatusUpdates = getUnsentStatusUpdatesForTrip(trip);
        for (StatusUpdate statusUpdate : tripStatusUpdates) {
            deleteTempStatusUpdateFiles(statusUpdate);
        }
    }
}
