/*
 * Holds one activity's entry in the feed: its type, distance, duration, rise, notes, tagged
 * friends, goals, personal records, extra stats, photos and point status. Values arrive from the
 * feed JSON's nested "data" object through populateFromJSONData, or from a Parcel. They leave
 * through getJsonData, which getContentValues stores as "json_data", and through writeToParcel.
 * getJsonData writes the same key names that populateFromJSONData reads. The Parcel constructor
 * and writeToParcel must keep one field order. isShowCarousel and getTitleString derive display
 * choices from these fields.
 */
package com.ixmevel.callevel.model.feed;

import android.content.ContentValues;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.friends.Friend;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.PersonalRecordStat;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.util.RKDisplayUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ActivityFeedItem extends ActionableFeedItem implements Parcelable {
    public static String TAG = "ACTIVITY_FEED_ITEM";
    /**
     * Starts as UNKNOWN and changes only through setPointStatus, a "hasPoints" key or a Parcel;
     * UNKNOWN is left out of getJsonData.
     */
    private PointStatus           pointStatus   = PointStatus.UNKNOWN;
    private ActivityType          activityType;
    private double                distance;
    private double                duration;
    private double                totalRise;
    private String                notes;
    private int                   tripId;
    private UUID                  tripUuid;
    private List<Friend>          tags;
    private String                fitnessClassName;
    private List<Goal>            goals;
    private List<PersonalRecordStat> personalRecords;
    private List<ExtraFeedStat>   extraStats;
    private String                sourceAppName;

    public ActivityFeedItem(JsonObject fromJSONObj) {
        super(fromJSONObj);

        try {
            // The parent constructor reads comments and likes from the top-level object, while
            // activity fields come from its nested "data" object; a missing "data" is logged and
            // leaves the fields at their defaults.
            populateFromJSONData(fromJSONObj.get("data").getAsJsonObject());
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }

    }

    public ActivityFeedItem(Parcel in) {
        super(in);
        // Fields are read in exactly the order writeToParcel writes them, after the parent's
        // comments and likes.
        this.activityType = ActivityType.activityTypeFromValue(in.readInt());
        this.distance = in.readDouble();
        this.duration = in.readDouble();
        this.totalRise = in.readDouble();
        this.notes = in.readString();
        this.tripId = in.readInt();
        String uuidString = in.readString();
        // tripUuid is restored from its string form, so writeToParcel needs a non-null tripUuid.
        this.tripUuid = UUID.fromString(uuidString);

        this.tags = new ArrayList<>();
        in.readTypedList(tags, Friend.CREATOR);

        this.fitnessClassName = in.readString();
        this.sourceAppName = in.readString();
        this.goals = new ArrayList<>();
        this.personalRecords = new ArrayList<>();
        this.extraStats = new ArrayList<>();
        // Goals use readList with a class loader because writeToParcel writes them with writeList,
        // unlike the typed lists around them.
        in.readList(goals, Goal.class.getClassLoader());
        in.readTypedList(personalRecords, PersonalRecordStat.CREATOR);
        in.readTypedList(extraStats, ExtraFeedStat.CREATOR);
        this.pointStatus = PointStatus.fromValue(in.readInt());
    }

    public ActivityFeedItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ActivityType getActivityType() {
        return activityType;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = super.getContentValues();
        // Adds the serialized activity fields next to the likes and comments columns the parent
        // puts.
        cv.put("json_data", getJsonData().toString());

        return cv;
    }

    public double getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public List<ExtraFeedStat> getExtraStats() {
        return extraStats;
    }

    public List<Goal> getGoals() {
        return goals;
    }

    public JsonObject getJsonData() {
        JsonObject jsonData = new JsonObject();
        // Any exception is logged and the partly filled object is returned; with a null
        // activityType, for example, the first property throws and the result is empty.
        try {
            jsonData.addProperty("activityType", activityType.getValue());
            jsonData.addProperty("distance", distance);
            jsonData.addProperty("activityId", tripId);
            jsonData.addProperty("tripUuid", tripUuid.toString());
            jsonData.addProperty("duration", duration);
            jsonData.addProperty("totalRise", totalRise);

            if (notes != null) {
                jsonData.addProperty("notes", notes);
            }

            if (tags != null) {
                jsonData.add("tags", Friend.jsonAraryFromList(tags));
            }

            if (fitnessClassName != null) {
                jsonData.addProperty("className", fitnessClassName);
            }

            if (photos != null && photos.size() > 0) {
                JsonArray photosJa = new JsonArray();
                for (String path : photos) {
                    photosJa.add(new JsonPrimitive(path));
                }
                jsonData.add("photos", photosJa);
            }

            if (sourceAppName != null) {
                jsonData.addProperty("sourceAppName", sourceAppName);
            }

            if (goals != null) {
                // Only goals whose milestone was reached are written, so unreached goals are
                // absent when the item is rebuilt from this JSON.
                List<Goal> feedGoals = new ArrayList<>();

                for (Goal g : goals) {
                    if (g.getMilestoneReached()) {
                        feedGoals.add(g);
                    }
                }

                jsonData.add("goals", GoalManager.serializeGoalList(feedGoals));
            }

            if (personalRecords != null && personalRecords.size() > 0) {
                JsonArray recordsJa = new JsonArray();

                for (PersonalRecordStat r : personalRecords) {
                    JsonObject recordJo = new JsonObject();
                    // Each record uses the keys populateFromJSONData reads back: type, value,
                    // optional metricValue and timeRange.
                    recordJo.addProperty("type", r.getStatType());
                    recordJo.addProperty("value", r.getStatValue());

                    if (r.getMetricStatValue() != null) {
                        recordJo.addProperty("metricValue", r.getMetricStatValue());
                    }

                    recordJo.addProperty("timeRange", r.getRecordType());
                    recordsJa.add(recordJo);
                }

                jsonData.add("records", recordsJa);
            }

            if (extraStats != null && extraStats.size() > 0) {
                JsonObject extraStatsJo = new JsonObject();

                for (ExtraFeedStat stat : extraStats) {
                    // Extra stats become properties of one object keyed by stat name, so two stats
                    // with the same name keep only the last value.
                    extraStatsJo.addProperty(stat.getName(), stat.getValue());
                }

                jsonData.add("extraStats", extraStatsJo);
            }

            if (pointStatus == PointStatus.HAS_POINTS || pointStatus == PointStatus.NO_POINTS) {
                // Writes 1 for HAS_POINTS and 0 for NO_POINTS; any other status omits the key, so
                // reading it back keeps the prior status.
                jsonData.addProperty("hasPoints", pointStatus == PointStatus.HAS_POINTS ? 1 : 0);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }

        return jsonData;
    }

    public String getNotes() {
        return notes;
    }

    public List<PersonalRecordStat> getPersonalRecords() {
        return personalRecords;
    }

    public PointStatus getPointStatus() {
        return pointStatus;
    }

    public List<Friend> getTags() {
        return tags;
    }

    @Override
    public String getTitleString(Context appContext) {
        return RKDisplayUtils.titleForActivity(getOwnerName(appContext), activityType, getDistance(), getDuration(), getTags(), appContext);
    }

    public int getTripId() {
        return tripId;
    }

    public UUID getTripUuid() {
        return tripUuid;
    }

    @Override
    public boolean isShowCarousel() {
        //don't show the carousel if there are no stats
        boolean showCarousel = false;
        // Reached goals are counted as size minus unreached; for example three goals with two
        // unreached gives 3 - 2 = 1, which shows the carousel.
        if (goals != null && !goals.isEmpty()) {
            int numUnreachedGoals = 0;
            for (Goal g : goals) {
                if (!g.getMilestoneReached()) {
                    numUnreachedGoals++;
                }
            }

            if (goals.size() - numUnreachedGoals > 0) {
                showCarousel = true;
            }
        }

        // Any personal record, extra stat or photo also shows the carousel, whatever the goals
        // gave.
        if ((personalRecords != null && !personalRecords.isEmpty()) ||
                (extraStats != null && !extraStats.isEmpty()) ||
                (photos != null && !photos.isEmpty())) {

            showCarousel = true;
        }

        return showCarousel;
    }

    @Override
    public void populateFromJSONData(JsonObject jsonData) {
        try {
            // activityType is set first because each personal record below copies it.
            // "activityType", "activityId" and "tripUuid" are required; a missing one throws, is
            // logged, and leaves every field after it unset.
            setActivityType(ActivityType.activityTypeFromValue(jsonData.get("activityType").getAsInt()));
            if (jsonData.has("distance")) {
                setDistance(jsonData.get("distance").getAsDouble());
            }
            if (jsonData.has("notes")) {
                setNotes(jsonData.get("notes").getAsString());
            }
            setTripId(jsonData.get("activityId").getAsInt());
            setTripUuid(UUID.fromString((jsonData.get("tripUuid").getAsString())));
            if (jsonData.has("tags")) {
                // Tags are parsed with the web client's Gson setup and copied into an ArrayList,
                // since Arrays.asList alone is fixed-size.
                Friend[] friendsArray = RKWebClient.gsonBuilder().create().fromJson(jsonData.get("tags").getAsJsonArray(), Friend[].class);
                tags = new ArrayList<>(Arrays.asList(friendsArray));
            }

            if (jsonData.has("className")) {
                setFitnessClassName(jsonData.get("className").getAsString());
            }

            if (jsonData.has("duration")) {
                setDuration(jsonData.get("duration").getAsDouble());
            }

            if (jsonData.has("totalRise")) {
                setTotalRise(jsonData.get("totalRise").getAsDouble());
            }

            if (jsonData.has("sourceAppName")) {
                setSourceAppName(jsonData.get("sourceAppName").getAsString());
            }

            if (jsonData.has("goals")) {
                // A "goals" array takes precedence over a single "goal"; with neither key, goals
                // becomes an empty list rather than null.
                goals = GoalManager.deserializeFeedGoalList(jsonData.get("goals").getAsJsonArray());
            } else if (jsonData.has("goal")) {
                // single goal object is wrapped into a one-element list
                JsonObject oldGoal = jsonData.get("goal").getAsJsonObject();
                JsonArray goalsJa = new JsonArray();
                goalsJa.add(oldGoal);
                goals = GoalManager.deserializeFeedGoalList(goalsJa);
            } else {
                goals = new ArrayList<>();
            }

            if (jsonData.has("photos")) {
                JsonArray photosJa = jsonData.get("photos").getAsJsonArray();
                for (int a = 0; a < photosJa.size(); a++) {
                    // Photo paths are appended to the inherited photos list without clearing it,
                    // so parsing the same data twice repeats them.
                    photos.add(photosJa.get(a).getAsString());
                }
            }

            // Records and extra stats get new lists on every call, unlike photos, so earlier
            // values are replaced.
            personalRecords = new ArrayList<>();
            if (jsonData.has("records")) {
                JsonArray recordsJa = jsonData.get("records").getAsJsonArray();
                for (int a = 0; a < recordsJa.size(); a++) {
                    JsonObject recordJo = recordsJa.get(a).getAsJsonObject();
                    PersonalRecordStat record = new PersonalRecordStat();
                    record.setActivityType(activityType);
                    record.setStatValue(recordJo.get("value").getAsDouble());

                    JsonElement metricValue = recordJo.get("metricValue");
                    if (metricValue != null) {
                        record.setMetricStatValue(metricValue.getAsDouble());
                    }

                    record.setRecordType(recordJo.get("timeRange").getAsString());
                    record.setStatType(recordJo.get("type").getAsString());
                    personalRecords.add(record);
                }
            }

            extraStats = new ArrayList<>();
            if (jsonData.has("extraStats")) {
                JsonObject extraStatsJo = jsonData.get("extraStats").getAsJsonObject();

                for (Map.Entry<String, JsonElement> entry : extraStatsJo.entrySet()) {
                    String name = entry.getKey();
                    // Each extra stat value must be numeric; a non-numeric value throws and ends
                    // parsing with extraStats partly filled.
                    double value = entry.getValue().getAsDouble();
                    extraStats.add(new ExtraFeedStat(name, value));
                }
            }

            if (jsonData.has("hasPoints")) {
                // 1 maps to HAS_POINTS and any other integer to NO_POINTS; without the key the
                // status keeps its prior value.
                setPointStatus(jsonData.get("hasPoints").getAsInt() == 1 ? PointStatus.HAS_POINTS : PointStatus.NO_POINTS);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public void setActivityType(ActivityType activityType) {
        this.activityType = activityType;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setFitnessClassName(String fitnessClassName) {
        this.fitnessClassName = fitnessClassName;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPointStatus(PointStatus status) {
        pointStatus = status;
    }

    public void setSourceAppName(String sourceAppName) {
        this.sourceAppName = sourceAppName;
    }

    public void setTotalRise(double totalRise) {
        this.totalRise = totalRise;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    public void setTripUuid(UUID tripUuid) {
        this.tripUuid = tripUuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the Parcel constructor; activityType and tripUuid are
        // dereferenced here and must be set.
        dest.writeInt(activityType.getValue());
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeDouble(totalRise);
        dest.writeString(notes);
        dest.writeInt(tripId);
        dest.writeString(tripUuid.toString());
        dest.writeTypedList(tags);
        dest.writeString(fitnessClassName);
        dest.writeString(sourceAppName);
        dest.writeList(goals);
        dest.writeTypedList(personalRecords);
        dest.writeTypedList(extraStats);
        dest.writeInt(pointStatus.getValue());
    }

    /**
     * Lets Android rebuild this item from a Parcel through the Parcel constructor, so subclass
     * fields are restored too.
     */
    public static final Creator<ActivityFeedItem> CREATOR = new Creator<ActivityFeedItem>() {
        @Override
        public ActivityFeedItem createFromParcel(Parcel source) {
            return new ActivityFeedItem(source);
        }

        @Override
        public ActivityFeedItem[] newArray(int size) {
            return new ActivityFeedItem[size];
        }
    };
}
