/*
 * Models one workout reminder (id, type, state, time in epoch milliseconds, sent flag) and moves
 * it through JSON and Android Parcels. The static helpers build a default reminder from the saved
 * picker choices. The date choice is a day offset from today, unless the next training session
 * reminder date is used instead. The time choice indexes REMINDER_HOURS. getPrepopulatedReminder
 * first writes fixed choices into preferences, and getDefaultReminder then reads them back, so
 * that order matters.
 */
package com.ixmevel.callevel.coaching.reminder;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.database.managers.WorkoutReminderManager;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutReminder implements Parcelable {

    /**
     * Hours of day selected by the picker time choice, so valid time choices are 0 to 5; index 1
     * gives 9, for example.
     */
    public static final int[] REMINDER_HOURS = {6, 9, 12, 14, 17, 20};
    private UUID workoutReminderId;
    private WorkoutReminderType reminderType;
    private WorkoutReminderState reminderState;
    private Long reminderTime;
    private Boolean isSent;

    public WorkoutReminder(UUID workoutReminderId, WorkoutReminderType reminderType,
                           WorkoutReminderState reminderState, Long reminderTime, Boolean isSent) {
        this.workoutReminderId = workoutReminderId;
        this.reminderType = reminderType;
        this.reminderState = reminderState;
        this.reminderTime = reminderTime;
        this.isSent = isSent;
    }

    public WorkoutReminder(WorkoutReminderType reminderType,
                           WorkoutReminderState reminderState, Long reminderTime, Boolean isSent) {
       // Each reminder built this way gets a fresh random id.
       this(UUID.randomUUID(), reminderType, reminderState, reminderTime, isSent);
    }

    public WorkoutReminder(WorkoutReminderType reminderType,
                           WorkoutReminderState reminderState, Date reminderTime, Boolean isSent){
        this(reminderType, reminderState, reminderTime.getTime(), isSent);
    }

    public UUID getWorkoutReminderId() {
        return workoutReminderId;
    }


    public WorkoutReminderType getReminderType() {
        return reminderType;
    }


    public WorkoutReminderState getReminderState() {
        return reminderState;
    }

    public void setReminderState(WorkoutReminderState reminderState) {
        this.reminderState = reminderState;
    }

    public Long getReminderTime() {
        return reminderTime;
    }

    public Boolean getIsSent() {
        return isSent;
    }

    /**
     * isSent is not written here; fromJson restores every reminder with isSent set to true.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("workoutReminderId", workoutReminderId.toString());
        json.put("reminderType", reminderType.name());
        json.put("reminderState", reminderState.name());
        json.put("reminderTime", reminderTime);

        return json;
    }

    /**
     * valueOf throws IllegalArgumentException if a stored name matches no enum constant, and
     * getString/getLong throw JSONException when a key is absent.
     */
    public static WorkoutReminder fromJson(JSONObject json) throws JSONException {
        return new WorkoutReminder(UUID.fromString(json.getString("workoutReminderId")),
                WorkoutReminderType.valueOf(json.getString("reminderType")),
                WorkoutReminderState.valueOf(json.getString("reminderState")),
                json.getLong("reminderTime"), true);
    }

    /**
     * Builds the label for the saved choices. Choice 0 shows only reminderDates[0]. A positive
     * choice fills the format string with the date label and the time label, so both choices must
     * be valid indices into their string arrays.
     */
    public static String getDefaultRelativeDateString(Context context) {
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);
        int defaultDateChoice = preferences.getWorkoutReminderPickerDateChoice();
        String[] reminderDates = context.getResources().getStringArray(R.array.workout_reminder_picker_dates);
        String defaultDateString;

        if (defaultDateChoice > 0) {
            int defaultTimeChoice = preferences.getWorkoutReminderPickerTimeChoice();
            String[] reminderTimes = context.getResources().getStringArray(R.array.workout_reminder_picker_times);
            defaultDateString = String.format(Locale.getDefault(),context.getResources().getString(R.string.manualReminderDateTimeLabelFormat),
                    reminderDates[defaultDateChoice],
                    reminderTimes[defaultTimeChoice]);
        } else {
            defaultDateString = reminderDates[defaultDateChoice];
        }

        return defaultDateString;
    }

    /**
     * Example: date choice 3, time choice 1 and no session date give today plus 3 days at
     * 09:00:00.000. With a session date, that day is kept and only its hour is replaced. Any
     * choice of 0 or below returns null, even when a session date is given. REMINDER_HOURS is
     * still indexed first, so an out-of-range time choice throws before that check.
     */
    public static Date generateDate(int defaultDateChoice, int defaultTimeChoice, Date nextTrainingSessionReminderDate) {
        Calendar cal = Calendar.getInstance();
        if(nextTrainingSessionReminderDate == null) {
            cal.setTime(new Date());
            cal.add(Calendar.DAY_OF_MONTH, defaultDateChoice);
        }else{
            cal.setTime(nextTrainingSessionReminderDate);
        }
        cal.set(Calendar.HOUR_OF_DAY, REMINDER_HOURS[defaultTimeChoice]);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        return defaultDateChoice > 0 ? cal.getTime() : null;
    }

    /**
     * Returns an workout reminder object with default date and time values
     * indicated by the corresponding methods in the preference manager.
     * @param context
     * @return A WorkoutReminder object with default date and time values; null if date choice
     *             value is 0.
     */
    public static WorkoutReminder getDefaultReminder(Context context) {
        RKPreferenceManager preferences = RKPreferenceManager.getInstance(context);
        WorkoutReminderManager workoutReminderManager = WorkoutReminderManager.getInstance(context);
        Date nextTrainigSessionReminderDate = workoutReminderManager.getNextSessionReminderDate();
        int defaultDateChoice = preferences.getWorkoutReminderPickerDateChoice();
        int defaultTimeChoice = preferences.getWorkoutReminderPickerTimeChoice();
        Date defaultDate = generateDate(defaultDateChoice, defaultTimeChoice, nextTrainigSessionReminderDate);

        if (defaultDate == null) {
            return null;
        } else {
            // A reminder is marked as training-based exactly when a next session reminder date
            // supplied its day.
            WorkoutReminderType type = nextTrainigSessionReminderDate != null ? WorkoutReminderType.TRAINING_WORKOUT : WorkoutReminderType.MANUAL;
            return new WorkoutReminder(type, WorkoutReminderState.ACTIVE, defaultDate, false);
        }
    }

    /**
     * This call permanently overwrites the stored picker choices with 3 days and 9:00. The date
     * still comes from the next training session if one exists.
     */
    public static WorkoutReminder getPrepopulatedReminder(Context context) {
        RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(context);

        int defaultDefaultDateChoice = 3; // 3 days from today
        int defaultDefaultTimeChoice = 1; // 9AM
        rkPreferenceManager.setWorkoutReminderPickerDateChoice(defaultDefaultDateChoice);
        rkPreferenceManager.setWorkoutReminderPickerTimeChoice(defaultDefaultTimeChoice);

        WorkoutReminder defaultReminder = getDefaultReminder(context);
        return defaultReminder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor below reads back
        // identically. Enums are stored by their integer codes, and isSent as 1 or 0.
        dest.writeString(workoutReminderId!=null?workoutReminderId.toString():null);
        dest.writeInt(reminderType.getValue());
        dest.writeInt(reminderState.getValue());
        dest.writeLong(reminderTime);
        dest.writeInt(isSent?1:0);
    }

    public static final Parcelable.Creator<WorkoutReminder> CREATOR
            = new Parcelable.Creator<WorkoutReminder>() {
        public WorkoutReminder createFromParcel(Parcel in) {
            return new WorkoutReminder(in);
        }

        public WorkoutReminder[] newArray(int size) {
            return new WorkoutReminder[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes. fromValue returns null for a code it does
     * not know.
     */
    private WorkoutReminder(Parcel in){
        workoutReminderId = UUID.fromString(in.readString());
        reminderType = WorkoutReminderType.fromValue(in.readInt());
        reminderState = WorkoutReminderState.fromValue(in.readInt());
        reminderTime = in.readLong();
        isSent = in.readInt()==1;
    }
}
