/*
 * Builds reminder data for coaching sessions and hands it to the local notification layer to
 * schedule or cancel. For each scheduled class it reads, from the database, the training sessions
 * after a point one day ahead of now, and pairs each session id with that session's time converted
 * to local time against the class start date. Scheduling and removal both recompute these pairs at
 * call time from the current clock and database, either for one class or for every active class.
 */
package com.ixmevel.callevel.database.managers;

import android.content.Context;
import android.util.Pair;

import com.ixmevel.callevel.coaching.CoachingManager;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.notification.LocalNotificationManager;

import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReminderManager {
    /**
     * Single process-wide instance, created lazily under the class lock in getInstance; after the
     * first call the context argument is ignored.
     */
    private static ReminderManager instance;
    private final Context context;
    private final DatabaseManager databaseManager;

    private ReminderManager(final Context context) {
        databaseManager = DatabaseManager.openDatabase(context);
        // The application context outlives any single screen, so keeping it in a static instance
        // ties nothing shorter-lived to it.
        this.context = context.getApplicationContext();
    }

    public synchronized static ReminderManager getInstance(final Context context) {
        if(instance == null) {
            instance =  new ReminderManager(context);
        }
        return instance;
    }

    private Set<Pair<Long, Date>> getScheduledClassReminderData(final ScheduledClass scheduledClass) {
        final Set<Pair<Long, Date>> results = new HashSet<>();

        // Only sessions from one day from now onward get reminders.
        final Calendar oneDayFromNow = Calendar.getInstance();
        oneDayFromNow.setTime(new Date());
        // Adding to DATE rolls over month and year, e.g. Jan 31 10:00 becomes Feb 1 10:00, which
        // is then the exclusive lower bound for the session query.
        oneDayFromNow.add(Calendar.DATE, 1);

        final List<TrainingSession> sessions = databaseManager.getTrainingSessionsAfterDate(scheduledClass.getId(), oneDayFromNow.getTime());
        for (final TrainingSession session : sessions) {
            final Date sessionLocalTime = CoachingManager.getSessionDateAsLocalTime(session, scheduledClass.getStartDate());
            // Pair equality compares both members, so the set drops only exact duplicate id and
            // time pairs.
            results.add(new Pair<>(session.getId(), sessionLocalTime));
        }
        return results;
    }

    public Set<Pair<Long, Date>> getSessionReminderDates() {
        final Set<Pair<Long, Date>> scheduleResults = new HashSet<>();
        final List<ScheduledClass> scheduledClasses = databaseManager.getActiveScheduledClasses();
        for (final ScheduledClass scheduledClass : scheduledClasses) {
            // Merging every class into one set collapses pairs that are equal across classes.
            scheduleResults.addAll(getScheduledClassReminderData(scheduledClass));
        }
        return scheduleResults;
    }

    public void removeAllTrainingReminders() {
        LocalNotificationManager.removeTrainingReminders(context, getSessionReminderDates());
    }

    public void removeTrainingReminders(final ScheduledClass scheduledClass) {
        LocalNotificationManager.removeTrainingReminders(context, getScheduledClassReminderData(scheduledClass));
    }

    /**
     * Works class by class because setTrainingReminders takes the class along with its pairs,
     * whereas removal needs only the pairs and gets one merged set.
     */
    public void scheduleAllTrainingReminders() {
        final List<ScheduledClass> scheduledClasses = databaseManager.getActiveScheduledClasses();
        for (final ScheduledClass scheduledClass : scheduledClasses) {
            LocalNotificationManager.setTrainingReminders(context, scheduledClass, getScheduledClassReminderData(scheduledClass));
        }
    }

    public void scheduleTrainingReminders(final ScheduledClass scheduledClass) {
        LocalNotificationManager.setTrainingReminders(context, scheduledClass, getScheduledClassReminderData(scheduledClass));
    }
}
