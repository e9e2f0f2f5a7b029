/*
 * Base for device API calls: it gathers the shared form fields, the Authorization header and the
 * form-encoded body, and it holds the reply status. A subclass supplies the path through
 * getOperationUri. It adds its own fields by overriding getEntityParameters and calling super
 * first, so the base map already exists. It overrides handleSerializedResponse and calls super
 * there as well, so webServiceResult is set before its handler runs. Static and protected helpers
 * also parse the compact trip point-list format and JSON notification lists into model objects.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.DeserializationException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.ixmevel.callevel.core.exceptions.SerializationException;
import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.notification.old_Notification;
import com.ixmevel.callevel.notifications.data.NotificationType;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class Request {

    /**
     * Points in a serialized list are split on this separator, and the fields within a point are
     * split on POINT_FIELD_SEPARATOR.
     */
    protected static final String POINT_SEPARATOR = ";";
    protected static final String POINT_FIELD_SEPARATOR = ",";
    protected static final String OPTIONAL_POINT_FIELD_HEADER = "$OPT";
    protected static final String HEARTRATE_OPTION_KEY = "HEARTRATE";
    protected static final String ACCURACY_OPTION_KEY = "ACCURACY";
    private static final String TAG = Request.class.getSimpleName();
    private static final String DEFAULT_DEVICE_STRING = "android";

    protected Context context;
    /**
     * A random value fixed per instance, so every request object carries its own id.
     */
    private final UUID requestId = UUID.randomUUID();
    protected final ResponseHandler responseHandler;
    /**
     * Null until handleSerializedResponse has run.
     */
    protected WebServiceResult webServiceResult;

    private String appVersion;
    protected final SharedPreferences preferences;

    /* Headers for the serialized point list property of serialized trip objects. */
    protected static final String POINT_OPTIONS_HEADER = "$OPT";
    /**
     * Fields 0 to 5 of each point are type, time, latitude, longitude, altitude and horizontal
     * accuracy; option fields follow from index 6.
     */
    protected static final int POINT_MANDATORY_FIELD_COUNT = 6;

    public Request(Context context, ResponseHandler responseHandler) {
        this.context = context;
        this.responseHandler = responseHandler;

        // Any failure while reading package info falls back to a placeholder version, so this step
        // does not abort construction.
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            appVersion = "paid," + pi.versionName;
        }
        catch(final Exception e) {
            appVersion = "paid,?.?.?";
        }

        // Read through the application context; getHeaders takes the credentials and token from
        // these preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public Request(Context context) {
        this(context, null);
    }

    protected Map<String, String> getEntityParameters() throws SerializationException {
        Map<String, String> entityParameters = new HashMap<String, String>();

        // Read fresh on each call, so a change to the stored email applies to the next request
        // built.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String email = prefs.getString("email_preference", null);

        // Some methods use an oauth token instead of the email parameter, so the
        // email is only sent when one is set.
        if (email != null) {
            entityParameters.put("email", email);
        }

        String device = buildDeviceString();
        // With product p, release 10, SDK 29 and model m this yields "android,p,10,29,m"; a
        // subclass overriding buildDeviceString changes only the first part.
        device = device + "," + Build.PRODUCT + "," + Build.VERSION.RELEASE + "," + Build.VERSION.SDK_INT + "," + Build.MODEL;

        String installationId = prefs.getString("installationId", null);
        // The id is created once per installation and persisted. apply writes to disk
        // asynchronously, but later reads of the preferences see the value at once.
        if(installationId == null) {
            installationId = UUID.randomUUID().toString();
            prefs.edit().putString("installationId", installationId).apply();
        }

        // API version string resource
        String apiVer = context.getString(2131232385);

        // Subclasses add their keys after this map is returned, so a subclass key with the same
        // name would replace one of these values.
        entityParameters.put("device", device);
        entityParameters.put("deviceApp", appVersion);
        entityParameters.put("deviceID", installationId);
        entityParameters.put("apiVer", apiVer);

        return entityParameters;
    }

    /**
     * Builds the "device" metadata that gets sent with each POST call to the API
     * @return The device string
     */
    protected String buildDeviceString() {
        // Subclasses may return another leading token; getEntityParameters appends the build
        // details after it.
        return DEFAULT_DEVICE_STRING;
    }

    /*
     * Child classes may override this
     */
    protected Map<String, String> getHeaders() throws InvalidCredentialsException {
        Map<String, String> headers = new HashMap<String, String>();

        final String rkAuthToken = preferences.getString("PrefRkAuthToken", null);

        String authString;

        // A stored token wins. Only when the token is absent or empty do the stored email and
        // password become Basic credentials, and a missing one of those makes
        // generateBasicAuthString throw.
        if(rkAuthToken == null || TextUtils.isEmpty(rkAuthToken)) {
            final String username = preferences.getString("email_preference", null);
            final String password = preferences.getString("password_preference", null);
            authString = generateBasicAuthString(username, password);
        } else {
            authString = "Bearer " + rkAuthToken;
        }

        headers.put("Authorization", authString);

        return headers;
    }

    protected String generateBasicAuthString(final String emailAddress,
                                                   final String password) throws InvalidCredentialsException {
        if(emailAddress == null) {
            // The message includes the operation path of the request that lacked credentials.
            throw new InvalidCredentialsException("Null email address for request " + getOperationUri());
        }

        if(password == null) {
            throw new InvalidCredentialsException("Null password for request " + getOperationUri());
        }

        final String tuple = emailAddress + ":" + password;
        // NO_WRAP keeps the Base64 text on one line, as a header value needs; for example "a:b"
        // encodes to "YTpi", giving "Basic YTpi". getBytes uses the platform default charset.
        final String tupleStr = Base64.encodeToString(tuple.getBytes(), Base64.NO_WRAP);
        final String authString = "Basic " + tupleStr;

        return authString;
    }

    public HttpEntity generateEntity() throws SerializationException {
        HttpEntity entity = null;
        // Subclass fields are included here through the overridden getEntityParameters.
        Map<String, String> entityParameters = getEntityParameters();

        try {
            ArrayList<NameValuePair> nameValuePairArray = new ArrayList<NameValuePair>();

            // HashMap order is unspecified, so the order of the form fields in the body is not
            // fixed.
            for (String key : entityParameters.keySet()) {
                String value = entityParameters.get(key);
                NameValuePair nvp = new BasicNameValuePair(key, value);
                nameValuePairArray.add(nvp);
            }

            // Create the entity, which contains the actual data you are sending with the request.
            entity = new UrlEncodedFormEntity(nameValuePairArray,"UTF-8");

            // Fix the HTTP entity's content type to make the encoding explicit.
            String contentType = entity.getContentType().getValue();
            // For example "application/x-www-form-urlencoded" becomes
            // "application/x-www-form-urlencoded; charset=UTF-8".
            contentType += "; charset=UTF-8";
            ((UrlEncodedFormEntity) entity).setContentType(contentType);
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, but the checked exception is still wrapped into
            // SerializationException for callers.
            LogUtil.w(TAG, "Caught exception serialization data", e);
            throw new SerializationException("Caught exception serialization data", e);
        }

        return entity;
    }

    public abstract String getOperationUri();

    /**
     * Blank or whitespace-only input yields an empty list. usesLongForTime selects whether field 1
     * is epoch milliseconds or a local-time date string. A ParseException from the date string
     * propagates and ends the whole parse, while a NumberFormatException only skips its point.
     */
    public static List<TripPoint> deserializePointList(String serializedPointListString, Trip trip, boolean usesLongForTime) throws JSONException, NumberFormatException, ParseException {
        LogUtil.d(TAG, "Deserializing point list" + serializedPointListString);
        List<TripPoint> pointList = new ArrayList<TripPoint>();
        if (serializedPointListString.trim().length() > 0) {
            String[] serializedPointArray = serializedPointListString.split(POINT_SEPARATOR);
            int currentPointIndex = 0;

            String[] pointOptionsFields;
            Map<String,Integer> pointOptions = new HashMap<String,Integer>();

            // Determine if headers for point options are specified.
            if (serializedPointArray[0].startsWith(POINT_OPTIONS_HEADER)) {
                pointOptionsFields = serializedPointArray[1].split(POINT_FIELD_SEPARATOR);
                for (int i = 0; i < pointOptionsFields.length; i++) {
                    pointOptions.put(pointOptionsFields[i], i);
                }
                currentPointIndex += 2;
            }

            long startTimeMillis = 0;
            double currentDistanceTraveled = 0;
            boolean startPointFound = false;
            while (currentPointIndex < serializedPointArray.length) {
                String[] currentPointFields = serializedPointArray[currentPointIndex++].split(POINT_FIELD_SEPARATOR);
                // Short points are skipped without changing the start time or the distance total.
                if (currentPointFields.length < POINT_MANDATORY_FIELD_COUNT) {
                    LogUtil.w(TAG, "Could not parse point; invalid number of fields");
                    // Could not parse point, skip it and move onto the next one.
                } else {
                    try {
                        Date pointDate;
                        if(usesLongForTime) {
                            pointDate = new Date(Long.valueOf(currentPointFields[1]));
                        } else {
                            // Parse date inside try/catch because we won't know if date parsed successfully unless
                            // date is explicity assigned.
                            pointDate = DateTimeUtils.createLocaltimeDateFormat().parse(currentPointFields[1]);
                        }

                        double latitude = Double.parseDouble(currentPointFields[2]);
                        double longitude = Double.parseDouble(currentPointFields[3]);
                        double altitude = Double.parseDouble(currentPointFields[4]);
                        // An unknown point type name makes valueOf throw IllegalArgumentException,
                        // which is not caught inside this loop.
                        BaseTripPoint.PointType pointType = BaseTripPoint.PointType.valueOf(currentPointFields[0]);
                        double horizontalAccuracy = Double.parseDouble(currentPointFields[5]);
                        // Each point takes the trip's id and, when set, the trip's UUID as text.
                        TripPoint p = new TripPoint(latitude, longitude, altitude, horizontalAccuracy, pointType, -1, trip.getTripId(), pointDate.getTime(), trip.getUuid() != null ? trip.getUuid().toString() : null);

                        // If the point includes options, read them.
                        if (pointOptions.containsKey(HEARTRATE_OPTION_KEY) && POINT_MANDATORY_FIELD_COUNT + pointOptions.get(HEARTRATE_OPTION_KEY) < currentPointFields.length) {
                            p.setHeartRate(Integer.parseInt(currentPointFields[POINT_MANDATORY_FIELD_COUNT + pointOptions.get(HEARTRATE_OPTION_KEY)]));
                        }

                        if (pointOptions.containsKey(ACCURACY_OPTION_KEY) && POINT_MANDATORY_FIELD_COUNT + pointOptions.get(ACCURACY_OPTION_KEY) < currentPointFields.length) {
                            p.setAccuracy(Double.parseDouble(currentPointFields[POINT_MANDATORY_FIELD_COUNT + pointOptions.get(ACCURACY_OPTION_KEY)]));
                        }

                        // Set the time and distance values for the point.
                        if (!startPointFound) {
                            startTimeMillis = p.getTimeAtPoint();
                            p.setTimeIntervalAtPoint(0);
                            startPointFound = true;
                        } else {
                            // Distance is summed from each later point's own
                            // getDistanceFromLastPoint value, so the first point's distance is 0.
                            currentDistanceTraveled += p.getDistanceFromLastPoint();
                            p.setTimeIntervalAtPoint((p.getTimeAtPoint() - startTimeMillis) / 1000.0);
                        }
                        // Points parsed here are flagged as already sent.
                        p.setHasBeenSent(true);

                        p.setDistanceAtPoint(currentDistanceTraveled);
                        pointList.add(p);
                    } catch (NumberFormatException e) {
                        // Could not parse number from string, so skip the point and log the error.
                        LogUtil.w(TAG, "Could not parse point; invalid format", e);
                    }
                }
            }
        }
        return pointList;
    }

    /**
     * Entries whose type code fromValue does not map to a type are dropped. A malformed
     * notificationId or a missing notificationId, notificationType or postTime aborts the whole
     * list with DeserializationException.
     */
    protected List<old_Notification> deserializeNotificationList(JSONArray serializedNotificationList) throws DeserializationException {
        List<old_Notification> notificationList = new ArrayList<old_Notification>();
        old_Notification notification;
        try {
            for (int i = 0; i < serializedNotificationList.length(); i++) {
                notification = new old_Notification();

                JSONObject serializedNotification = serializedNotificationList.getJSONObject(i);
                notification.setNotificationId(UUID.fromString(serializedNotification.getString("notificationId")));
                // contentVersion, viewedTime and deleted are optional; deleted defaults to false
                // when absent.
                if (serializedNotification.has("contentVersion")){
                    notification.contentVersion = serializedNotification.getInt("contentVersion");
                }
                NotificationType notificationType = NotificationType.fromValue(serializedNotification.getInt("notificationType"));
                if (notificationType != null) {
                    notification.setNotificationType(notificationType);
                    notification.setPostTime(new Date(serializedNotification.getLong("postTime")));
                    if(serializedNotification.has("viewedTime")){
                        notification.viewedTime = new Date(serializedNotification.getLong("viewedTime"));
                    }
                    if (serializedNotification.has("deleted")){
                        notification.deleted = serializedNotification.getBoolean("deleted");
                    }else{
                        notification.deleted = false;
                    }
                    // If this notification includes jsonData, process it.
                    if ((notification.getNotificationType().equals(NotificationType.FRIEND_REQUEST_INVITE)) || (notification.getNotificationType().equals(NotificationType.FRIEND_REQUEST_ACCEPTED)) ||
                            notification.getNotificationType().equals(NotificationType.NUDGE) || notification.getNotificationType().equals(NotificationType.LIKE) ||
                            notification.getNotificationType().equals(NotificationType.COMMENT) || notification.getNotificationType().equals(NotificationType.FRIEND_FIRST_ACTIVITY)
                            || notification.getNotificationType().equals(NotificationType.FRIEND_ACTIVITY_COMPLETED)
                            || notification.getNotificationType().equals(NotificationType.JOIN_CHALLENGE)){

                        JSONObject jsonData = new JSONObject();

                        if(serializedNotification.has("imageUri")){
                            jsonData.put("avatarUrl",serializedNotification.getString("imageUri"));
                        }else{
                            jsonData.put("avatarUrl","");
                        }
                        if(serializedNotification.has("name")){
                            jsonData.put("name",serializedNotification.getString("name"));
                        }else{
                            jsonData.put("name","");
                        }

                        if(serializedNotification.has("userId")){
                            jsonData.put("userId",serializedNotification.getString("userId"));
                        }else{
                            jsonData.put("userId","");
                        }

                        notification.setJsonData(jsonData);
                    }

                    // This block and the JOIN_CHALLENGE block extend the object built above, so
                    // that block must run first. Every type handled here also passed the block
                    // above, so it reads back the object set there.
                    if (notification.getNotificationType().equals(NotificationType.LIKE) || notification.getNotificationType().equals(NotificationType.COMMENT) ||
                            notification.getNotificationType().equals(NotificationType.FRIEND_FIRST_ACTIVITY)
                            || notification.getNotificationType().equals(NotificationType.FRIEND_ACTIVITY_COMPLETED)){

                        JSONObject socialCenterJson = notification.getJsonData();

                        if(serializedNotification.has("message")){
                            socialCenterJson.put("message",serializedNotification.getString("message"));
                        }

                        if(serializedNotification.has("tripUuid")){
                            socialCenterJson.put("tripUuid",serializedNotification.getString("tripUuid"));
                        }

                        if(serializedNotification.has("meters")){
                            socialCenterJson.put("meters", serializedNotification.getDouble("meters"));
                        }

                        if(serializedNotification.has("activityType")){
                            socialCenterJson.put("activityType",serializedNotification.getInt("activityType"));
                        }


                        notification.setJsonData(socialCenterJson);
                    } else if (notification.getNotificationType().equals(NotificationType.JOIN_CHALLENGE)) {
                        JSONObject challengeJson = notification.getJsonData();
                        if (serializedNotification.has("challengeId")) {
                            challengeJson.put("challengeId", serializedNotification.getString("challengeId"));
                        }
                        notification.setJsonData(challengeJson);
                    } else if (notification.getNotificationType().equals(NotificationType.WEB_VIEW)) {
                        JSONObject webViewJson = new JSONObject();

                        if(serializedNotification.has("message")){
                            webViewJson.put("message",serializedNotification.getString("message"));
                        }

                        if(serializedNotification.has("url")){
                            webViewJson.put("url",serializedNotification.getString("url"));
                        }

                        notification.setJsonData(webViewJson);
                    }

                    notificationList.add(notification);
                }
            }
        }
        catch (JSONException e) {
            throw new DeserializationException("Could not parse response.", e);
        }
        catch (IllegalArgumentException e) {
            throw new DeserializationException("Could not parse response.", e);
        }
        return notificationList;
    }

    public boolean isSynchronous() {
        return responseHandler == null;
    }

    public void handleSerializedResponse (WebServiceResult webServiceResult, JSONObject
            serializedResponse) {
        LogUtil.d(TAG, "Received web service reponse -> " + getOperationUri() + ":" + webServiceResult);
        // Subclasses call this first, so the stored status is set before their own handlers run.
        this.webServiceResult = webServiceResult;
    }

    public WebServiceResult getWebServiceResult(){
        return this.webServiceResult;
    }

    protected byte[] gzip(byte[] data) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final GZIPOutputStream gos = new GZIPOutputStream(baos);

        try {
            gos.write(data);
        }
        finally {
            // Closing writes the gzip trailer, so the bytes must be taken from baos only after
            // close.
            gos.close();
        }

        return baos.toByteArray();
    }

    final UUID getRequestId() {
        return requestId;
    }

    protected boolean requiresTranslation() {
        return false;
    }

    /** Required marker interface for result object */
    public static interface ResponseHandler {

    }
}
