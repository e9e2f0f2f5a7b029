package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.api.responses.HttpErrorResponseKt;
import com.ixmevel.callevel.api.responses.PushActivityListResponse;
import com.ixmevel.callevel.api.retrofit.RKByteMultipartConverter;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;

import org.json.JSONArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Pushes one saved trip to the server through deviceApi/pushActivitiesList. The trips the server
 * sends back are saved by the response's deserializer, which marks them as synced.
 */
public class ActivityPush extends BaseLongRunningIOTask {

    private static final String TAG = "ActivityPush";

    private final List<Trip> trips;

    public ActivityPush(final Trip trip) {
        this.trips = Collections.singletonList(trip);
    }

    /**
     * Text parts of a push: the JSON array of the deleted trips' UUIDs, and whether the server
     * should answer with the user's goals and fitness alerts.
     */
    public static Map<String, RequestBody> createPartMapForActivityPush(final List<UUID> deletedActivities,
                                                                       final boolean includeGoals,
                                                                       final boolean includeAlerts) {
        final MediaType textType = MediaType.parse("text/plain");
        final JSONArray deletedIds = new JSONArray();
        for (UUID uuid : deletedActivities) {
            deletedIds.put(uuid.toString());
        }
        final Map<String, RequestBody> parts = new HashMap<>();
        parts.put("deletedActivityIds", RequestBody.create(textType, deletedIds.toString()));
        parts.put("includeGoals", RequestBody.create(textType, String.valueOf(includeGoals)));
        parts.put("includeAlerts", RequestBody.create(textType, String.valueOf(includeAlerts)));
        return parts;
    }

    /**
     * Sends the trips (gzipped JSON) and the deleted trip ids in one request and waits for the
     * answer. Deleted trips the server accepted are marked as synced.
     *
     * @throws IOException when the request fails or the server does not answer with success
     * @throws HttpException when the server answers with an HTTP error (e.g. 401 for a refused session)
     */
    static PushActivityListResponse push(final Context context, final List<Trip> trips, final List<UUID> deletedActivities) throws IOException {
        final MultipartBody.Part activities = RKByteMultipartConverter.toMultiPartFile(
                "addedOrModifiedActivities", "application/octet-stream", TripManager.tripsToBytes(trips, context));
        final Response<PushActivityListResponse> response = WebServiceFactory.getRKWebService(context)
                .pushActivitiesList(activities, createPartMapForActivityPush(deletedActivities, true, true))
                .execute();
        final PushActivityListResponse body = response.body();
        if (body == null) {
            throw new HttpException(response);
        }
        final WebServiceResult result = WebServiceResult.fromResultCode(body.getResultCode());
        if (result != WebServiceResult.Success) {
            throw new IOException("pushActivitiesList answered " + result);
        }
        if (!deletedActivities.isEmpty()) {
            final DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
            final Date syncTime = new Date();
            for (UUID uuid : deletedActivities) {
                databaseManager.insertOrUpdateDeletedTrip(uuid, syncTime);
            }
        }
        return body;
    }

    /**
     * The result a failed push reports: the result code of an HTTP error's body (a refused session
     * answers InvalidAuthentication), else UnknownError.
     */
    static WebServiceResult resultOfFailure(final Exception e) {
        if (e instanceof HttpException) {
            try {
                return WebServiceResult.fromResultCode(HttpErrorResponseKt.errorDetails((HttpException) e).getResultCode());
            } catch (Exception unreadable) {
                LogUtil.w(TAG, "HTTP error without a result code", unreadable);
            }
        }
        return WebServiceResult.UnknownError;
    }

    /**
     * Pushes the given trips now, on the calling thread.
     */
    public static void pushActivities(final Context context, final List<Trip> trips) throws IOException {
        push(context, trips, new ArrayList<>());
    }

    @Override
    protected CompletedStatus doInBackground(final Context context) {
        try {
            pushActivities(context, trips);
            extrasForCompletedBroadcast.putString("webServiceResult", WebServiceResult.Success.name());
            return CompletedStatus.COMPLETED;
        } catch (Exception e) {
            LogUtil.w(TAG, "Could not push trip", e);
            extrasForCompletedBroadcast.putString("webServiceResult", resultOfFailure(e).name());
            return CompletedStatus.FAILED;
        }
    }
}
