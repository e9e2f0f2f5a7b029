/*
 * Serves goal records from the local "goal" table as typed Goal objects and keeps them in step
 * with trips and the server. One shared instance holds the database handle, which getInstance must
 * set up before any query runs. Each query passes its rows through createGoalFromCursor, which
 * picks the Goal subclass from the type column. Callers then split goals into current and past,
 * apply a finished trip to distance goals, or collect locally changed rows for upload. Server data
 * comes in through deserializeGoalList and updateWebTimeStampAndCompletionForSyncedGoals, and the
 * latter sets both timestamps equal so the goal no longer counts as changed.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.util.Pair;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.goals.DistanceGoal;
import com.ixmevel.callevel.goals.FinishRaceGoal;
import com.ixmevel.callevel.goals.Goal;
import com.ixmevel.callevel.goals.model.GoalType;
import com.ixmevel.callevel.goals.LongestDistanceGoal;
import com.ixmevel.callevel.goals.LoseWeightGoal;
import com.ixmevel.callevel.goals.RaceActivityType;
import com.ixmevel.callevel.goals.RaceType;
import com.ixmevel.callevel.goals.TotalDistanceGoal;
import com.ixmevel.callevel.goals.WeeklyFrequencyGoal;
import com.ixmevel.callevel.goals.insights.GoalStatus;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.model.Trip;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class GoalManager
{

  /**
   * Static Nested Holder Class for initialization on demand...
   *
   */
  private static class GoalManagerInstanceHolder {
    /**
     * Created when the holder class is first loaded, on the first getInstance call; class
     * initialization makes this run once even with concurrent callers.
     */
    private static GoalManager INSTANCE = new GoalManager();
  }

  /**
   * Holds the application context rather than the caller's context, so an activity passed to
   * getInstance is not kept alive by the singleton.
   */
  Context context;
  /**
   * Non-null once initialize has run; initialize uses it as its set-up flag.
   */
  DatabaseManager databaseManager;
  /**
   * Handle that every query here runs against; null until getInstance has been called.
   */
  private SQLDatabase database;

  GoalManager(){

  }

  /**
   * Every call returns the same instance, and only the first call's context is used to open the
   * database.
   */
  public static GoalManager getInstance(Context context) {
    return GoalManagerInstanceHolder.INSTANCE.initialize(context);
  }

  private GoalManager initialize(Context context) {
    if (databaseManager == null) {
      databaseManager = DatabaseManager.openDatabase(context);
      database = databaseManager.getDatabase();
      this.context = context.getApplicationContext();
    }
    return this;
  }

  private final static String TAG = "GoalManager";

  /**
   * Returns every non-skeleton goal, latest target date first; rows that cannot be read are left
   * out.
   */
  public List<Goal> getGoals() {
    List<Goal> goals = new ArrayList<Goal>();
    Cursor cursor = database.query("goal", null, "skeleton = 0", null, null, null, "target_date DESC");

    try {
      while(cursor.moveToNext()) {
        Goal goal = createGoalFromCursor(cursor);
        if (goal != null) {
          goals.add(goal);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return goals;
  }

  /**
   * The query and the split run only when the Single is subscribed, on the subscribing thread
   * unless a scheduler is applied.
   */
  public Single<Map<String, List<Goal>>> getGoalsListObservable() {
    return Single.fromCallable(() -> {
      List<Goal> allGoals = getGoals();
      List<Goal> goals = new ArrayList<>();
      List<Goal> pastGoals = new ArrayList<>();

      for (Goal goal : allGoals) {
        Date currentGoalDate = goal.getTargetDate();
        // A goal is current only while under 100 percent and with no target date or one still in
        // the future; for example, 60 percent with yesterday's target date goes to past_goals.
        if ((goal.getCompletionPercent() < 100) && (currentGoalDate == null || currentGoalDate.after(new Date()))) {
          goals.add(goal);
        } else {
          pastGoals.add(goal);
        }
      }

      Map<String, List<Goal>> goalsMap = new HashMap<>();
      goalsMap.put("current_goals", goals);
      goalsMap.put("past_goals", pastGoals);

      return goalsMap;
    });
  }


  /**
   * Collects goals changed on the device since the last server sync, meaning rows whose device
   * timestamp is newer than the web one.
   */
  public List<Goal> getUpdatedGoals() {
    List<Goal> goals = new ArrayList<Goal>();
    SQLDatabase database = this.database;

    Cursor cursor = database.query("goal", null,
            "device_last_update > web_last_update", null, null, null, null);


    Goal goal;

    try {
      while (cursor.moveToNext()) {
        try {
          goal = createGoalFromCursor(cursor);
          if (goal != null) {
            goals.add(goal);
          }
        } catch (IllegalArgumentException e) {
          //if we catch a exception that means one of our columns could not be retrieved so log
          // the error.
          LogUtil.w(TAG, "Could not read UUID from database", e);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return goals;
  }

  /**
   * Applies a completed trip to the current distance-driven goals it falls within.
   * @param trip The completed trip
   * @return An ArrayList with the updated distance goals
   */
  public ArrayList<DistanceGoal> getUpdatedGoalsForCompletedTrip(Trip trip) {
    ArrayList<DistanceGoal> updatedGoals = new ArrayList<>();

    GoalType[] distanceDrivenGoalTypes = {GoalType.RACE_DISTANCE, GoalType.TOTAL_DISTANCE};
    // Only unfinished goals of the two distance types come back, so each one is built as a
    // TotalDistanceGoal or LongestDistanceGoal, and the cast below relies on that.
    List<Goal> goals = getCurrentGoals(distanceDrivenGoalTypes);

    for(Goal goal : goals){
      Date startDate = goal.getStartDate();
      Date endDate = goal.getTargetDate();

      // Skips goals for another activity, goals that start after the trip, and goals whose target
      // date is not strictly after the trip's start, so a trip starting exactly at the deadline
      // does not count.
      if(goal.getActivityType() != trip.getActivityType()
              || (startDate != null && startDate.after(trip.getStartTime()))
              || (endDate != null && !endDate.after(trip.getStartTime()))){
        continue;
      }

      DistanceGoal distanceGoal = (DistanceGoal)goal;
      double targetDistanceMeters = distanceGoal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);
      double currentDistanceMeters = distanceGoal.getProgressDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);
      // A race-distance goal tracks the single longest trip: with 5000 m of progress, an 8000 m
      // trip gives 8000 m while a 3000 m trip leaves 5000 m. A total-distance goal adds the trip,
      // so 4000 m plus 3000 m gives 7000 m. The trip distance is combined with the meter values as
      // is.
      if((goal.getType() == GoalType.RACE_DISTANCE) &&
              trip.getDistance() > currentDistanceMeters){
        currentDistanceMeters = trip.getDistance();
      }else if(goal.getType() == GoalType.TOTAL_DISTANCE){
        currentDistanceMeters += trip.getDistance();
      }
      distanceGoal.setProgressDistance(new Distance(currentDistanceMeters, Distance.DistanceUnits.METERS));
      // The old percent is stored before the new one overwrites it, so callers can compare the
      // values before and after the trip.
      distanceGoal.setPreviousCompletionPercent(goal.getCompletionPercent());
      // Truncates and caps at 100: 7000 of 10000 m gives 70, and 12000 of 10000 m gives 100 rather
      // than 120.
      int completionPercent = Math.min(100, (int)((currentDistanceMeters/targetDistanceMeters) * 100.00));
      distanceGoal.setCompletionPercent(completionPercent);
      // Reaching 100 stamps the end date, which, once saved, keeps the goal out of later
      // getCurrentGoals results because those require end_date IS NULL.
      if(distanceGoal.getCompletionPercent() == 100){
        distanceGoal.setEndDate(new Date());
      }
      updatedGoals.add(distanceGoal);
    }
    return updatedGoals;
  }


  /**
   * Returns the days needed to cover the whole target at the average daily rate so far (first) and
   * the average meters per started week (second). For 8000 m over 10 days toward 20000 m: 800 m a
   * day gives ceil(25) = 25 days, and ceil(10/7) = 2 weeks gives 4000 m a week. With no distance
   * yet, the day count falls back to 30.
   */
  public static Pair<Double,Double> projectCumulativeDistanceProgress(List<Trip> tripsSoFar, Date startDate, double targetInMeters){
    double distanceSoFar = 0.0;
    for(Trip t : tripsSoFar){
      distanceSoFar += t.getDistance();
    }

    double daysElapsed = DateTimeUtils.daysBetweenDates(startDate, new Date());
    // A start date of today gives zero days, which is counted as one day so the rate below never
    // divides by zero.
    if(daysElapsed == 0)
      daysElapsed += 1.0;

    int weeksElapsed = (int) Math.ceil(daysElapsed / 7.0);
    double distanceMetersPerDay = distanceSoFar / daysElapsed;
    double daysToCompletion = 0.0;
    if(distanceMetersPerDay > 0.0)
      daysToCompletion = Math.ceil(targetInMeters / distanceMetersPerDay);
    else
      daysToCompletion = 30.0;


    double distanceMetersPerWeek = distanceSoFar / weeksElapsed;

    return new Pair<>(daysToCompletion, distanceMetersPerWeek);
  }

  /**
   * Compares the daily rate still needed with the planned daily rate. A 100000 m goal over 100
   * days plans 1000 m a day; with 40000 m done and 50 days left, 1200 m a day is needed, giving
   * (1000 - 1200) / 1000 = -0.2, which is Behind.
   */
  public static GoalStatus getTotalDistanceGoalStatus(TotalDistanceGoal goal) {
    // If you haven't started, we set a special STATUS to dump off to no idea.
    if (goal.getProgressDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS) == 0) {
      return GoalStatus.BlankSlate;
    }
    if (goal.getTargetDate() == null) {
      return GoalStatus.NoDeadline;
    }
    Date today = new Date();

    int daysLeft = DateTimeUtils.daysBetweenDates(today, goal.getTargetDate());
    int daysTotal = DateTimeUtils.daysBetweenDates(goal.getStartDate(), goal.getTargetDate());

    double desiredMetersPerDay = goal.getDistance().getDistanceMagnitude(Distance
            .DistanceUnits.METERS) / daysTotal;

    double metersLeft = goal.getDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);
    metersLeft = metersLeft - goal.getProgressDistance().getDistanceMagnitude(Distance.DistanceUnits.METERS);

    double actualMetersPerDay = metersLeft / daysLeft;

    double percentageAklimated = (desiredMetersPerDay - actualMetersPerDay) / desiredMetersPerDay;
    // Bands: below -0.25 is VeryBehind, -0.25 up to but not including -0.05 is Behind, -0.05 to
    // 0.1 inclusive is OnTrack, and above 0.1 is Ahead.
    if (percentageAklimated < -0.25)
      return GoalStatus.VeryBehind;
    if (percentageAklimated < -0.05)
      return GoalStatus.Behind;
    if (percentageAklimated >= -0.05 && percentageAklimated <= 0.1)
      return GoalStatus.OnTrack;
    else
      return GoalStatus.Ahead;
  }

  /**
   * Returns non-skeleton goals with no end date, soonest target first, then drops in Java those
   * whose target date has already passed; goals without a target date are kept.
   */
  public List<Goal> getCurrentGoals() {
    Cursor cursor = database.query("goal", null,
            "skeleton = 0 AND end_date IS NULL",
            null, null, null, "target_date ASC");

    List<Goal> goals = new ArrayList<Goal>();

    Goal goal;

    try {
      while (cursor.moveToNext()) {
        goal = createGoalFromCursor(cursor);
        if (goal != null && (goal.getTargetDate() == null || !goal.getTargetDate().before(new Date()))) {
          goals.add(goal);
        }
      }
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return goals;

  }

  /**
   * Unlike the no-argument overload, this one does not drop goals whose target date has passed.
   */
  public List<Goal> getCurrentGoals(GoalType... types) {
    List<Goal> goals = new ArrayList<>();

    // Builds the IN list from each type's persistence value followed by a comma, then deletes the
    // final comma.
    StringBuilder typeBuilder = new StringBuilder();
    if(types != null && types.length > 0){
      for(GoalType type : types){
        typeBuilder.append(com.ixmevel.callevel.goals.extensions.GoalType_extensionsKt.getPersistenceValue(type));
        typeBuilder.append(",");
      }
    }
    typeBuilder.deleteCharAt(typeBuilder.length()-1);
    // try-with-resources closes the cursor even if building a goal throws.
    try(Cursor cursor = database.query("goal", null,
    "skeleton = 0 AND type IN (" + typeBuilder.toString() +") AND end_date IS NULL",
            null, null, null, "target_date ASC")) {
      while (cursor.moveToNext()) {
        Goal goal = createGoalFromCursor(cursor);
        if (goal != null) {
          goals.add(goal);
        }
      }
    }
    return goals;
  }

  /**
   * Returns the goal for the given uuid, or null when no row matches or the row cannot be read;
   * only the first matching row is used.
   */
  public Goal getGoalById(String id) {
    Cursor cursor = database.query("goal", null, "uuid=?",
            new String[]{id}, null, null, null);
    Goal goal = null;
    try {
      if (cursor.moveToFirst()) {
        goal = createGoalFromCursor(cursor);
      }
    } finally {
      if(cursor != null){
        cursor.close();
      }
    }

    return goal;
  }

/**
 * Returns null instead of throwing when a required column is missing or the uuid text is not a
 * valid UUID, since both raise IllegalArgumentException, which is caught below.
 */
private Goal createGoalFromCursor(Cursor cursor) {
    Goal goal = null;

    if (cursor != null) {
      try {
        GoalType goalType =  GoalType.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        Goal newGoal = null;
        // Picks the concrete class from the stored type; RACE_DISTANCE rows become
        // LongestDistanceGoal.
        switch (goalType){
          case TOTAL_DISTANCE:
            newGoal = new TotalDistanceGoal();
             break;
          case FINISH_RACE:
            newGoal = new FinishRaceGoal();
            break;
          case WEIGHT_LOSS:
            newGoal = new LoseWeightGoal();
            break;
          case ACTIVITY_FREQUENCY:
            newGoal = new WeeklyFrequencyGoal();
            break;
          case RACE_DISTANCE:
            newGoal = new LongestDistanceGoal();
        }
        newGoal.setUuid(UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid"))));
        newGoal.setJsonData(new JsonParser().parse(cursor.getString(cursor.getColumnIndexOrThrow("json_data"))).getAsJsonObject());

        newGoal.setWebLastUpdate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("web_last_update"))));
        newGoal.setDeviceLastUpdate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("device_last_update"))));

        newGoal.setStartDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("start_date"))));

        int columnIndex = cursor.getColumnIndexOrThrow("target_date");

        // target_date and end_date may be NULL and are set only when present; the other dates are
        // read without a check.
        if(!cursor.isNull(columnIndex)) {
          newGoal.setTargetDate(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("target_date"))));
        }

        newGoal.setCompletionPercent(cursor.getInt(cursor.getColumnIndexOrThrow("completion_percent")));

        columnIndex = cursor.getColumnIndexOrThrow("end_date");

        if(!cursor.isNull(columnIndex)) {
          newGoal.setEndDate(new Date(cursor.getLong(columnIndex)));
        }
        // Only hand out the goal once every column has been read
        goal = newGoal;
      } catch (IllegalArgumentException e) {
        LogUtil.w(TAG, "Unable to read goal from database", e);

      }
    }

    return goal;
  }

  /**
   * Turns a server goal array into Goal objects; entries whose type has no case here leave goal
   * null and are dropped.
   */
  static public List<Goal> deserializeGoalList(JsonArray serializedGoalList) {
    List<Goal> goals = new ArrayList<>();
    for(int i = 0; i < serializedGoalList.size(); i++) {
      JsonObject serializedGoal = serializedGoalList.get(i).getAsJsonObject();
      Goal goal = null;

      switch (GoalType.fromValue(serializedGoal.get("type").getAsInt())) {
        case TOTAL_DISTANCE:
          goal = new TotalDistanceGoal();
          break;

        case WEIGHT_LOSS:
          goal = new LoseWeightGoal();
          break;

        // For race goals, the raceType and RaceActivityType text in jsonData is replaced by their
        // stored values. raceType must match the toString of one of the activity type's race
        // types; with no match, both fields keep their text.
        case FINISH_RACE: {
          goal = new FinishRaceGoal();
          JsonObject jsonData = serializedGoal.get("jsonData").getAsJsonObject();

          String raceTypeString = jsonData.get("raceType").getAsString();
          RaceType goalRaceType;
          RaceActivityType raceActivityType = RaceActivityType.fromLabel(jsonData.get("RaceActivityType").getAsString());
          RaceType[] types = raceActivityType.getRaceTypes();
          for(RaceType type : types) {
            if(type.toString().equals(raceTypeString)) {
              goalRaceType = type;
              jsonData.addProperty("raceType", goalRaceType.getValue());
              jsonData.addProperty("RaceActivityType", raceActivityType.getValue());
              serializedGoal.add("jsonData", jsonData);
              break;
            }
          }
          break;
        }

        case RACE_DISTANCE:
          goal = new LongestDistanceGoal();
          break;

        case ACTIVITY_FREQUENCY:
          goal = new WeeklyFrequencyGoal();
          break;
      }

      if(goal != null) {
        // Both timestamps get the same lastUpdate, so a freshly downloaded goal does not count as
        // changed on the device in getUpdatedGoals.
        goal.setDeviceLastUpdate(new Date(serializedGoal.get("lastUpdate").getAsLong()));
        goal.setWebLastUpdate(new Date(serializedGoal.get("lastUpdate").getAsLong()));
        goal.setCompletionPercent(serializedGoal.get("completionPercent").getAsInt());
        goal.setStartDate(new Date(serializedGoal.get("startDate").getAsLong()));
        goal.setUuid(UUID.fromString(serializedGoal.get("goaluuid").getAsString()));
        goal.setJsonData(serializedGoal.get("jsonData").getAsJsonObject());

        if(serializedGoal.has("targetDate")) {
          // Account for any timezone or DST differences between the server and the phone
          Calendar calendar = Calendar.getInstance();
          // Subtracts the device's zone and DST offsets in milliseconds: with a zone offset of -5
          // h and +1 h of DST the offset is -4 h, so the target date moves 4 hours later.
          int tzoffset = calendar.get(Calendar.ZONE_OFFSET);
          int dstoffset = calendar.get(Calendar.DST_OFFSET);
          long offset = tzoffset + dstoffset;
          goal.setTargetDate(new Date(serializedGoal.get("targetDate").getAsLong() - offset));
        }

        if(serializedGoal.has("endDate")) {
          goal.setEndDate(new Date(serializedGoal.get("endDate").getAsLong()));
        }

        goals.add(goal);
      }
    }
    return goals;
  }

  /**
   *
   * @param tripCount the number of completed trips.
   * @return true if we need to prompt, false otherwise.
   */
  public boolean needsPromptToCreateGoal(long tripCount) {
    List<Goal> currentGoals =  getCurrentGoals();

    RKPreferenceManager prefs = RKPreferenceManager.getInstance(context.getApplicationContext());

    // we ask them to create a goal every 5th trip, starting with trip 3
    boolean promptScheduled = tripCount % 5 == 3;

    // and if they already have a goal, or they've not opted into notifications... no go.
    boolean promptWarranted = (currentGoals == null || (currentGoals.isEmpty() && prefs.isCreateGoalReminderEnabled()));

    // Both must hold: with 8 trips (8 % 5 == 3), no current goals and the reminder enabled it
    // returns true, while 8 trips with one open goal returns false.
    return promptWarranted && promptScheduled;
  }

  /**
   * True when at least one goal is complete or past its target date; the current time in
   * milliseconds is compared directly with the stored target_date values.
   */
  public boolean hasPastGoals() {
    SQLDatabase database = this.database;
    long currentTime = new Date().getTime();
    String sql = "SELECT Count(*) FROM goal WHERE completion_percent = 100 OR (target_date IS NOT NULL AND target_date < " + currentTime  + ")";
    int numGoals = 0;
    Cursor cursor = database.rawQuery(sql, null);
    if(cursor != null) {
      try {
        if(cursor.moveToFirst()) {
          numGoals = cursor.getInt(0);
        }
      } finally {
        cursor.close();
      }
    }

    return numGoals != 0;
  }

  /**
   * Applies the server's response after an upload: for each entry whose uuid exists locally,
   * copies the completion and, for distance goals, the progress meters when CurrentProgressValue
   * is present. Entries with no local goal are skipped.
   */
  public void updateWebTimeStampAndCompletionForSyncedGoals(JsonArray updatedGoalsJSON) {
    for (int i = 0; i < updatedGoalsJSON.size(); i++) {
      JsonObject goalJSON = updatedGoalsJSON.get(i).getAsJsonObject();
      String uuid =  goalJSON.get("uuid").getAsString();
      int completionPercent = goalJSON.get("completionPercent").getAsInt();
      Date lastUpdateDate = new Date(goalJSON.get("lastUpdate").getAsLong());
      Double currentProgressInMeters = goalJSON.has("CurrentProgressValue") ? goalJSON.get("CurrentProgressValue").getAsDouble(): null;
      Distance currentProgress = null;
      if(currentProgressInMeters != null){
        currentProgress = new Distance(currentProgressInMeters, Distance.DistanceUnits.METERS);
      }

      Goal goal = getGoalById(uuid);
      if(goal != null) {
        goal.setCompletionPercent(completionPercent);
        if(currentProgress != null
                &&
               (goal.getType() == GoalType.TOTAL_DISTANCE ||
                goal.getType() == GoalType.RACE_DISTANCE)){
          ((DistanceGoal)goal).setProgressDistance(currentProgress);
        }
        // Setting both timestamps to the server's lastUpdate makes them equal, so getUpdatedGoals
        // stops returning this goal.
        goal.setWebLastUpdate(lastUpdateDate);
        goal.setDeviceLastUpdate(lastUpdateDate);
        DatabaseManager.openDatabase(context).save(goal);
      }
    }
  }
}
