/*
 * Signs the user up for one training class starting on a given date. On a successful reply it
 * rebuilds the local copy of every returned scheduled class inside a single database transaction,
 * in this order: training class and sponsor, then template workouts and training sessions, then
 * the scheduled class itself. The parsed training classes are collected into plans, and the ids of
 * scheduled classes whose save returned true are collected into scheduledClassIdList. Both are
 * handed to the handler and exposed through the getters. A malformed reply rolls back every write
 * from that response and sets deserializationError.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;

import com.ixmevel.callevel.coaching.Goal;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.Sponsor;
import com.ixmevel.callevel.coaching.TrainingClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SignUpForTrainingClass extends Request {

    private static final String TAG = "SignUpForTrainingClass";
    private static final String OPERATION_URI = "/deviceApi/signupForTrainingClass";

    private final long trainingClassId;
    private final Date startDate;
    /**
     * Starts as an empty list, so the handler and getter see an empty list rather than null when
     * the reply fails or parsing stops before the array is read.
     */
    private ArrayList<TrainingClass> plans = new ArrayList<TrainingClass>();
    /**
     * Set only when a JSONException interrupts parsing. Nothing resets it.
     */
    private boolean deserializationError = false;

    /**
     * Stays null until a successful reply with a body arrives. On the non-success path it reaches
     * the handler as null, while the getter turns null into an empty list.
     */
    private List<Long> scheduledClassIdList;

    public interface ResponseHandler extends Request.ResponseHandler {

        public void handleResponse(WebServiceResult result, ArrayList<TrainingClass> plans, boolean deserializationError, List<Long> scheduledClassIdList);
    }

    /**
     * startDate must be non-null, because getEntityParameters calls getTime on it.
     */
    public SignUpForTrainingClass(Context context, ResponseHandler responseHandler, long trainingClassId, Date startDate) {
        super(context, responseHandler);
        this.trainingClassId = trainingClassId;
        this.startDate = startDate;
    }

    @Override
    public String getOperationUri() {
        return OPERATION_URI;
    }

    @Override
    protected Map<String, String> getEntityParameters() throws SerializationException {

        Map<String, String> parameters = super.getEntityParameters();
        parameters.put("trainingClassId", String.valueOf(trainingClassId));
        // Sent as milliseconds since the epoch, written as a decimal string.
        parameters.put("startDate", String.valueOf(startDate.getTime()));

        return parameters;
    }

    //getter for signupForTrainingClass response
    public ArrayList<TrainingClass> getPlans() {
        return this.plans;
    }

    public boolean isDeserializationError() {
        return this.deserializationError;
    }

    /**
     * Returns a read-only view, so callers cannot alter the list this request keeps.
     */
    public List<Long> getScheduledClassIdList() {
        if (this.scheduledClassIdList == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(this.scheduledClassIdList);
    }

    @Override
    public void handleSerializedResponse(WebServiceResult result, JSONObject serializedResponse) {

        super.handleSerializedResponse(result, serializedResponse);

        // Only a successful reply with a body touches the database. Any other outcome goes
        // straight to the handler with whatever plans, error flag and id list the instance already
        // holds.
        if (result == WebServiceResult.Success && serializedResponse != null) {

            // A new list for each successful reply, so ids from an earlier response on this
            // instance are not carried over.
            scheduledClassIdList = new ArrayList<>();

            DatabaseManager databaseManager = DatabaseManager.openDatabase(context);
            // One transaction covers every entry in the reply. If any entry fails to parse,
            // setTransactionSuccessful is never reached and all writes from this response are
            // discarded.
            databaseManager.getDatabase().beginTransaction();

            try {
                //create/update database with the response from signupForTrainingClass call
                final JSONArray jsonScheduledClasses = serializedResponse.getJSONArray("scheduledClasses");
                // Replaced before any entry is parsed. If a later entry throws, plans still holds
                // the classes parsed before it, even though their database writes are rolled back.
                plans = new ArrayList<>(jsonScheduledClasses.length());

                for(int i = 0; i < jsonScheduledClasses.length(); i++) {
                    final JSONObject container = jsonScheduledClasses.getJSONObject(i);
                    final JSONObject jsonTrainingClass = container.getJSONObject("trainingClass");
                    final JSONObject jsonScheduledClass = container.getJSONObject("scheduledClass");
                    // All three objects are required. A missing key throws JSONException, and the
                    // whole response is treated as a deserialization error.
                    final JSONObject jsonSponsor = container.getJSONObject("sponsor");

                    //create the trainingClass database object
                    final int trainingClassId = jsonTrainingClass.getInt("trainingClassId");
                    // The biography fields are optional and default to empty strings. The sponsor
                    // id and name are required.
                    final Sponsor trainer = new Sponsor(jsonSponsor.getLong("sponsorId"), jsonSponsor.getString("name"), jsonSponsor.optString("biographyUrl", ""),
                                                        jsonSponsor.optString("biography", ""));
                    final TrainingClass trainingClass = new TrainingClass(trainingClassId,
                                                                          jsonTrainingClass.getString("name"),
                                                                          jsonTrainingClass.getString("description"),
                                                                          Goal.fromPersistenceValue(jsonTrainingClass.getInt("goal")),
                                                                          jsonTrainingClass.getInt("numDays"),
                                                                          jsonTrainingClass.getInt("numWeeks"),
                                                                          trainer,
                                                                          TrainingClass.VisibilityTier.fromValue(jsonTrainingClass.getInt("visibilityTier")));
                    plans.add(trainingClass);

                    // Runs before the session loop creates this class's workouts. The returned
                    // count is only logged.
                    final int numberOfWorkoutsDeleted = databaseManager.deleteTemplateWorkoutsForTrainingClass(trainingClassId);
                    LogUtil.d(TAG, String.format("Deleted %d workouts for training class ID %d", numberOfWorkoutsDeleted, trainingClassId));

                    //save the trainingClass object and Trainer
                    databaseManager.save(trainingClass);
                    databaseManager.save(trainer);

                    //training sessions / workouts array
                    final JSONArray jsonTrainingSessions = container.getJSONArray("trainingSessions");

                    //for all training sessions create the corresponding database object
                    for(int j  = 0; j < jsonTrainingSessions.length(); j++) {

                        //the JSON training session object
                        final JSONObject jsonTrainingSession = jsonTrainingSessions.getJSONObject(j);
                        //the JSON training workout object
                        final JSONObject jsonTrainingWorkout = jsonTrainingSession.getJSONObject("trainingWorkout");

                        final int trainingSessionId = jsonTrainingSession.getInt("trainingSessionId");
                        final int dayOffset = jsonTrainingSession.getInt("dayOffset");
                        final int sessionNumber = jsonTrainingSession.getInt("sessionNum");

                        // Each session gets its own workout built from its trainingWorkout object.
                        // The workout is created inside the transaction, so a rollback discards it
                        // too.
                        final Workout workout = databaseManager.createNewWorkout(jsonTrainingWorkout.getString("name"),
                                                                                jsonTrainingWorkout.getString("options"),
                                                                                jsonTrainingWorkout.getString("intervals"),
                                                                                new WorkoutRepetition(jsonTrainingWorkout.getInt("repetitions")),
                                                                                jsonTrainingWorkout.getLong("serverWorkoutId"),
                                                                                        false);

                        // Optional in the reply. When the key is absent, the session is saved with
                        // a null completion type.
                        TrainingSession.CompletionType trainingSessioncompletionType = null;

                        if(jsonTrainingSession.has("completionType")) {
                            trainingSessioncompletionType = TrainingSession.CompletionType.fromValue(jsonTrainingSession.getInt("completionType"));
                        }

                        UUID tripUuid = null;
                        if(jsonTrainingSession.has("tripUuid")) {
                            // UUID.fromString throws IllegalArgumentException on a malformed
                            // string. That exception is not caught here: the transaction ends
                            // without being marked successful, the finally block still calls the
                            // handler, and the exception then propagates.
                            tripUuid = UUID.fromString(jsonTrainingSession.getString("tripUuid"));
                        }

                        //Training session
                        final TrainingSession trainingSession = new TrainingSession(trainingSessionId,
                                                                                    jsonTrainingSession.getString("description"),
                                                                                    jsonTrainingSession.has("nutritionInfo") ? jsonTrainingSession.getString("nutritionInfo") : null,
                                                                                    dayOffset,
                                                                                    sessionNumber,
                                                                                    jsonTrainingSession.getBoolean("isCustomized"),
                                                                                    workout,
                                                                                    trainingClass,
                                                                                    preferences.getBoolean("units", false),
                                                                                    trainingSessioncompletionType,
                                                                                    tripUuid);
                        //save the trainingSession object
                        databaseManager.save(trainingSession);
                    }

                    // Read only after all sessions are saved. A missing id still rolls back the
                    // sessions written above.
                    final long scheduledClassId = jsonScheduledClass.getLong("scheduledClassId");

                    //save the scheduledClass object
                    ScheduledClass scheduledClass = new ScheduledClass(scheduledClassId,
                                                                       trainingClass,
                                                                       new Date(jsonScheduledClass.getLong("startDate")),
                                                                       new Date(jsonScheduledClass.optLong("syncTimestampWeb", 0)),
                                                                       jsonScheduledClass.getBoolean("userSignedUp"),
                                                                       jsonScheduledClass.getString("productID"));

                    TrainingClass.CompletionType type = null;

                    // The completion type comes from the trainingClass object but is applied to
                    // the scheduled class. When it is present, completionDate becomes required,
                    // and its absence throws JSONException.
                    if(jsonTrainingClass.has("completionType")) {
                        type = TrainingClass.CompletionType.fromValue(jsonTrainingClass.getInt("completionType"));
                    }

                    if(type != null) {
                        scheduledClass.setCompletionType(type);
                        scheduledClass.setCompletionDate(new Date(jsonTrainingClass.getLong("completionDate")));
                    }

                    // Only scheduled classes whose save returns true have their id reported.
                    // Entries where save returns false are saved but left out of the list.
                    boolean itemCreated = databaseManager.save(scheduledClass);

                    if(itemCreated) {
                        scheduledClassIdList.add(scheduledClass.getId());
                    }
                }

                // Reached only after every entry has parsed, so this is the one path on which
                // endTransaction commits.
                databaseManager.getDatabase().setTransactionSuccessful();
            } catch (JSONException e) {
                LogUtil.e(TAG, "Caught exception processing response to SignUpForTrainingClass", e);
                deserializationError = true;
            } finally {
                // The transaction is always closed here, either committing or rolling back. The
                // handler runs afterwards, so it observes the final database state even when
                // parsing failed.
                databaseManager.getDatabase().endTransaction();

                if(responseHandler != null) {
                    ((ResponseHandler) responseHandler).handleResponse(result, plans, deserializationError, scheduledClassIdList);
                }
            }
        }
        else if (responseHandler != null) {
            ((ResponseHandler) responseHandler).handleResponse(result, plans, deserializationError, scheduledClassIdList);
        }

    }
}
