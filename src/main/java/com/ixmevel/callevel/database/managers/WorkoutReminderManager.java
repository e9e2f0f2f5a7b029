/*
 * Keeps workout reminders in the workout_reminder table and hands training-session reminder dates
 * to LocalNotificationManager. A single shared instance, obtained through getInstance, reads
 * active scheduled classes and their sessions from DatabaseManager. Each session date is converted
 * to local time with CoachingManager before it is used. For workout reminders, setActiveReminder
 * first runs cancelActiveReminders over every stored reminder. It then saves the new reminder with
 * updateOrCreateReminder and schedules its notification.
 */
package com.ixmevel.callevel.database.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.ixmevel.callevel.core.database.SQLDatabase;
import android.util.Pair;

import com.ixmevel.callevel.coaching.CoachingManager;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminder;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminderState;
import com.ixmevel.callevel.coaching.reminder.WorkoutReminderType;
import com.ixmevel.callevel.notification.LocalNotificationManager;
import com.ixmevel.callevel.notification.LocalNotificationType;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class WorkoutReminderManager {

    private final static String TAG = "WorkoutReminderManager";
    /**
     * Created lazily by getInstance and then reused for as long as the class stays loaded, so all
     * callers share the same database handle.
     */
    private static WorkoutReminderManager instance;
    private final Context context; // application context
    private final SQLDatabase database;
    private final DatabaseManager databaseManager;

    /**
     * Synchronized so that concurrent first calls build only one instance. The context of the
     * first call opens the database, and contexts passed in later calls are ignored.
     */
    public synchronized static WorkoutReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkoutReminderManager(context);
        }

        return instance;
    }

    /**
     * Opens the database through DatabaseManager with the given context, but stores only the
     * application context for the notification calls.
     */
    private WorkoutReminderManager(Context context) {
        databaseManager = DatabaseManager.openDatabase(context);
        database = databaseManager.getDatabase();
        this.context = context.getApplicationContext();
    }

    /**
     * Returns the local-time date of the earliest upcoming training session across all active
     * scheduled classes, or null when no class has one. The search starts one day after now, so at
     * 18:00 on a Monday only sessions after 18:00 Tuesday are considered.
     */
    public Date getNextSessionReminderDate(){
        Calendar calendar = Calendar.getInstance();
        TrainingSession nextSession = null;
        ScheduledClass nextScheduledClass = null;
        calendar.setTime(new Date());
        //don't allow today to be selected
        calendar.add(Calendar.DATE, 1);
        //check next session for all scheduled classes
        List<ScheduledClass> activeScheduledClasses = databaseManager.getActiveScheduledClasses();
        for(ScheduledClass scheduledClass : activeScheduledClasses){
            TrainingSession tempSession = databaseManager.getNextTrainingSessionAfterDate(scheduledClass.getId(), scheduledClass.getTrainingClass().getId(), calendar.getTime());
            // Skips classes with no later session and any session not strictly earlier than the
            // best so far, so on equal dates the class that comes first in the list wins.
            if(tempSession==null || (nextSession!=null && !tempSession.getSessionDate().before(nextSession.getSessionDate()))){
                continue;
            }
            nextSession = tempSession;
            nextScheduledClass = scheduledClass;
        }
        Date reminderDate = null;
        //get date with time zone conversion
        if(nextSession!=null){
            // Uses the start date of the class that owned the chosen session, which is why
            // nextScheduledClass is tracked alongside nextSession.
            reminderDate = CoachingManager.getSessionDateAsLocalTime(nextSession, nextScheduledClass.getStartDate());
        }
        return reminderDate;
    }

    /**
     * Schedules notifications class by class from getScheduledClassReminderData, so sessions
     * within the next day are left out.
     */
    public void scheduleAllTrainingReminders(){
        List<ScheduledClass> activeScheduledClasses = databaseManager.getActiveScheduledClasses();
        for(ScheduledClass scheduledClass : activeScheduledClasses) {
            LocalNotificationManager.setTrainingReminders(context, scheduledClass, getScheduledClassReminderData(scheduledClass));
        }
    }

    public void scheduleTrainingReminders(ScheduledClass scheduledClass){
        LocalNotificationManager.setTrainingReminders(context, scheduledClass, getScheduledClassReminderData(scheduledClass));
    }

    /**
     * Removes notifications only for the session dates currently derived from active classes;
     * sessions of classes that are no longer active are not in this set.
     */
    public void removeAllTrainingReminders(){
        LocalNotificationManager.removeTrainingReminders(context, getSessionReminderDates());
    }

    public void removeTrainingReminders(ScheduledClass scheduledClass){
        LocalNotificationManager.removeTrainingReminders(context, getScheduledClassReminderData(scheduledClass));
    }

    /**
     * Union of getScheduledClassReminderData over all active classes. Pair equality compares both
     * the id and the date, so an identical pair coming from two classes is kept once.
     */
    public Set<Pair<Long,Date>> getSessionReminderDates(){
        List<ScheduledClass> activeScheduledClasses = databaseManager.getActiveScheduledClasses();
        Set<Pair<Long, Date>> sessionReminderDates = new HashSet<Pair<Long, Date>>();
        for(ScheduledClass scheduledClass : activeScheduledClasses){
            sessionReminderDates.addAll(getScheduledClassReminderData(scheduledClass));
        }
        return sessionReminderDates;
    }

    /**
     * Builds (session id, local reminder date) pairs for this class's sessions after now plus one
     * day. The set is empty when the class has no such sessions.
     */
    private Set<Pair<Long,Date>> getScheduledClassReminderData(ScheduledClass scheduledClass){
        Set<Pair<Long,Date>> data = new HashSet<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        List<TrainingSession> sessions = databaseManager.getTrainingSessionsAfterDate(scheduledClass.getId(), calendar.getTime());
        for(TrainingSession trainingSession : sessions) {
            Date trainingDate = CoachingManager.getSessionDateAsLocalTime(trainingSession, scheduledClass.getStartDate());
            data.add(new Pair<>(trainingSession.getId(), trainingDate));
        }
        return data;
    }

    // Workout reminders

    public void setActiveReminder(WorkoutReminder reminder, boolean isExplicit) {
        // Acts only on a null reminder or on one whose state is active; any other reminder is
        // ignored. isExplicit chooses which cancelled state is written to reminders that were
        // already sent and still active.
        LogUtil.d(TAG, "entering setActiveReminder");
        if (reminder == null || reminder.getReminderState().isActive()) {
            cancelActiveReminders(isExplicit ? WorkoutReminderState.CANCELLED_EXPLICIT : WorkoutReminderState.CANCELLED_BY_ACTIVITY);

            if (reminder != null) {
                LogUtil.d(TAG, "setting a reminder as active");
                // Saved only after the cancel pass, because that pass deletes every unsent row and
                // would also delete this reminder if it were already stored and unsent.
                updateOrCreateReminder(reminder);
                LocalNotificationManager.setNotification(context,
                        new Date(reminder.getReminderTime()), LocalNotificationType.WORKOUT_REMINDER);
            }

            LogUtil.d(TAG, "exiting setActiveReminder");
        }
    }

    /**
     * Reads the rows whose reminder_state equals the ACTIVE value and returns only the first, or
     * null when none match. The cursor is closed in finally even if mapping the row throws.
     */
    public WorkoutReminder getActiveReminder() {
        WorkoutReminder reminder = null;
        Cursor cursor = null;
        try {
            Integer active = WorkoutReminderState.ACTIVE.getValue();
            cursor = database.query("workout_reminder", null, "reminder_state = ?",
                    new String[] { active.toString() }, null, null, null, null);
            if (cursor.moveToFirst()) {
                reminder = makeReminderFromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return reminder;
    }

    /**
     * Visits every stored reminder, not only active ones. Unsent rows are deleted, sent rows that
     * are active get reminderState and are saved, and the notification of each reminder is
     * removed.
     */
    private void cancelActiveReminders(WorkoutReminderState reminderState) {
        LogUtil.d(TAG, "entering cancelActiveReminders");
        List<WorkoutReminder> workoutReminders = getAllReminders();

        for (WorkoutReminder r : workoutReminders)
        {
            if (!r.getIsSent()) {
                deleteReminder(r);
            } else if (r.getReminderState().isActive()) {
                r.setReminderState(reminderState);
                updateOrCreateReminder(r);
            }

            LocalNotificationManager.removeWorkoutReminder(context, r);
        }

        LogUtil.d(TAG, "exiting cancelActiveReminders");
    }

    /**
     * Returns every row of workout_reminder in query order, mapped by makeReminderFromCursor; an
     * empty table gives an empty list.
     */
    public List<WorkoutReminder> getAllReminders() {
        List<WorkoutReminder> workoutReminderList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = database.query("workout_reminder", null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                workoutReminderList.add(makeReminderFromCursor(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return workoutReminderList;
    }

    /**
     * Maps the current cursor row. getColumnIndexOrThrow and UUID.fromString throw
     * IllegalArgumentException on a missing column or a malformed uuid. Any sent value above zero
     * counts as sent.
     */
    private WorkoutReminder makeReminderFromCursor(Cursor cursor) {
        UUID reminderId = UUID.fromString(cursor.getString(cursor.getColumnIndexOrThrow("uuid")));

        WorkoutReminderType reminderType = WorkoutReminderType
                .fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("reminder_type")));
        WorkoutReminderState reminderState = WorkoutReminderState
                .fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("reminder_state")));
        Long reminderTime = cursor.getLong(cursor.getColumnIndexOrThrow("reminder_time"));
        Boolean isSent = cursor.getInt(cursor.getColumnIndexOrThrow("sent")) > 0;
        return new WorkoutReminder(reminderId, reminderType, reminderState, reminderTime, isSent);
    }

    /**
     * Upsert keyed on uuid: an update that matches no row is followed by an insert. Both run in
     * one transaction, so they commit together or not at all.
     */
    public void updateOrCreateReminder(WorkoutReminder reminder) {
        LogUtil.d(TAG, "entering updateOrCreateReminder");
        database.beginTransaction();
        try {
            ContentValues reminderValues = new ContentValues();
            reminderValues.put("uuid", reminder.getWorkoutReminderId().toString());
            reminderValues.put("reminder_type", reminder.getReminderType().getValue());
            reminderValues.put("reminder_state", reminder.getReminderState().getValue());
            reminderValues.put("reminder_time", reminder.getReminderTime());
            reminderValues.put("sent", reminder.getIsSent() ? 1 : 0);

            int rowsUpdated = database.update(
                    "workout_reminder",
                    reminderValues,
                    "uuid = ?",
                    new String[]{reminder.getWorkoutReminderId().toString()});

            if (rowsUpdated == 0) {
                database.insert("workout_reminder", null, reminderValues);
                LogUtil.d(TAG, "inserted new reminder");
            } else {
                LogUtil.d(TAG, "updated existing reminder");
            }

            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        LogUtil.d(TAG, "exiting updateOrCreateReminder");
    }

    /**
     * Returns the number of rows removed, which is zero when the uuid is not stored. Only the row
     * is removed; the scheduled notification is not touched here.
     */
    private int deleteReminder(WorkoutReminder workoutReminder) {
        LogUtil.d(TAG, "called deleteReminder");
        return database.delete("workout_reminder", "uuid = ?",
                new String[] { workoutReminder.getWorkoutReminderId().toString() });
    }

    /**
     * Runs in one transaction so the row deletions commit together or not at all. After the rows
     * are gone, the training-session notifications of active classes are removed too.
     */
    public void deleteAllReminders() {
        database.beginTransaction();
        try {
            List<WorkoutReminder> workoutReminders = getAllReminders();

            for (WorkoutReminder r : workoutReminders) {
                // Runs on every pass of the loop, deleting unsent rows and removing each
                // reminder's notification before the row itself is deleted.
                cancelActiveReminders(WorkoutReminderState.ACTIVE);
                deleteReminder(r);
            }

            removeAllTrainingReminders();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

}
