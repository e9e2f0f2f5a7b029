/*
 * Builds one history list row from a trip, a training session, or both. The constructor works out
 * the icon, caption and two text lines once, choosing a layout by which inputs are present, and
 * getView only copies these into a TwoLineCell. Absent ids are stored as -1, and getItemId,
 * getView and handleClick all branch on that marker. A click opens the trip summary when a trip
 * exists, and otherwise the workout view, passing the redirect class that setRedirectClass may
 * have replaced beforehand.
 */
package com.ixmevel.callevel.activityHistory;

import com.ixmevel.callevel.friends.ui.friend.profile.activityHistory.model.BaseActivityHistoryListItem;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.coaching.CoachingManager;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.GymEquipment;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.tripSummary.PersonalTripSummaryActivity;
import com.ixmevel.callevel.logging.log.LogUtil;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class TripAndSessionHistoryListItem extends BaseActivityHistoryListItem {
    private static final String TAG = TripAndSessionHistoryListItem.class.getSimpleName();

    /**
     * Its name is sent to ViewWorkoutActivity under "redirectClassKey" when a session row is
     * clicked.
     */
    private Class<?> redirectClass = CalleVelActivity.class;

    /**
     * Set to -1 when no trip was given. That marker is what hides the caption and picks the click
     * target.
     */
    private final long   tripId;
    private final UUID   tripUuid;
    private final long   trainingSessionId;
    private final long   trainingWorkoutId;
    private final int    leftImageResource;
    private final String imageCaptionText;
    private final String topText;
    private final String bottomText;
    private final ScheduledClass scheduledClass;


    // Trips map to positive ids, training sessions to negative ones
    public static long getItemIdFor(long tripId, long trainingSessionId, long trainingWorkoutId) {
        // A trip takes priority: tripId 12 gives 12. With no trip (-1), session 7 gives -7, and
        // with neither the id is 0.
        if (tripId > 0) {
            return tripId;
        } else if (trainingSessionId > 0) {
            return -trainingSessionId;
        } else {
            return 0;
        }
    }

    /**
     * This is static because it runs inside the super() call, before any field exists. A session
     * can only be dated through its scheduled class, so a session without one falls through to the
     * null date.
     */
    private static Date getDateForConstructor(Trip trip, TrainingSession trainingSession, ScheduledClass scheduledClass) {

        if ( trip != null ) {
            return trip.getDisplayStartTime();

        } else if (trainingSession != null && scheduledClass != null) {
            return CoachingManager.getSessionDateAsLocalTime(trainingSession, scheduledClass.getStartDate());

        } else {
            LogUtil.e(TripAndSessionHistoryListItem.class.getName(), "No trip or session passed to history list item. Using null date.");
            return null;
        }
    }

    /**
     * The null check comes after super(), so a row with neither input still logs the null-date
     * error before it throws.
     */
    public TripAndSessionHistoryListItem(Context context, Trip trip, TrainingSession trainingSession,ScheduledClass scheduledClass) {
        super(getDateForConstructor(trip, trainingSession, scheduledClass));
        this.scheduledClass = scheduledClass;

        if ( trip == null && trainingSession == null) {
            throw new RuntimeException("No trip or training session passed to history list view model object!");
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The "units" key defaults to false, so distances show in miles unless metric was chosen.
        boolean preferenceUseMetric = prefs.getBoolean("units", false);

        this.tripId     = (trip != null) ? trip.getTripId() : -1;
        this.tripUuid   = (trip != null) ? trip.getUuid() :null;
        this.trainingSessionId  = (trainingSession != null) ? trainingSession.getId() : -1;
        this.trainingWorkoutId = (trainingSession != null && trainingSession.getWorkout() != null) ? trainingSession.getWorkout().getId() : -1;

        // Trip plus scheduled session: the icon comes from the trip, and the caption comes from
        // the computed session state. The first line holds the distance or the time, and the
        // second holds the workout number.
        if ( trip != null && trainingSession != null && scheduledClass != null) {
            TrainingSession.SessionState sessionState = CoachingManager.determineSessionState(trainingSession,scheduledClass);
            this.leftImageResource = getIconForTrip(trip);
            this.imageCaptionText = context.getString(sessionState.getSessionUiTextResId());

            if ( trip.getActivityType().getIsDistanceBased()) {
                this.topText = getDistanceString(context, trip.getDistance(), preferenceUseMetric, trip.getActivityType());
            } else {
                this.topText = getTimeString(context, trip.getElapsedTimeInSeconds());
            }
            this.bottomText = getWorkoutNumberString(context, trainingSession);

        } else if (trip != null) {

            TrainingSession.SessionState sessionState = TrainingSession.SessionState.COMPLETED;
            this.leftImageResource = getIconForTrip(trip);
            this.imageCaptionText = context.getString(sessionState.getSessionUiTextResId());

            if ( trip.getActivityType().getIsDistanceBased()) {
                this.topText = getDistanceString(context, trip.getDistance(), preferenceUseMetric, trip.getActivityType());
                this.bottomText = getTimeString(context, trip.getElapsedTimeInSeconds());
            } else {
                this.topText = getTimeString(context, trip.getElapsedTimeInSeconds());
                this.bottomText = "";
            }

        } else if (trainingSession != null && scheduledClass != null) {

            // Session alone: there is no trip to take an icon from, so the run icon is used. The
            // first line is the workout name, or empty when there is no workout.
            TrainingSession.SessionState sessionState = CoachingManager.determineSessionState(trainingSession,scheduledClass);
            this.leftImageResource = ActivityType.RUN.getSmallIconResId();
            this.imageCaptionText = context.getString(sessionState.getSessionUiTextResId());
            this.topText = (trainingSession.getWorkout() != null) ? trainingSession.getWorkout().getName() : "";
            this.bottomText = getWorkoutNumberString(context, trainingSession);
        } else {
            LogUtil.e(TripAndSessionHistoryListItem.class.getName(), "No trip or session passed to history list item. Using empty text / images for view");
            TrainingSession.SessionState sessionState = TrainingSession.SessionState.COMPLETED;
            this.leftImageResource = ActivityType.RUN.getSmallIconResId();
            this.imageCaptionText = context.getResources().getString(sessionState.getSessionUiTextResId());
            this.topText = "?";
            this.bottomText = "?";
        }
    }

    private String getDistanceString(Context context, double distanceInM, boolean preferenceUseMetric, ActivityType activityType) {

        // Swimming always uses kilometres, whatever the preference. For example, 5000 m gives 5.0
        // km.
        if ( preferenceUseMetric || activityType == ActivityType.SWIMMING) {
            return context.getString(R.string.kilometers_distance_units, distanceInM/1000.0);

        } else {
            // For example, 3218.688 m is 2.0 miles. The truncated count 2 picks the plural form,
            // and the shown text is "2.00", formatted in the default locale.
            double distanceInMiles = distanceInM/1609.344;
            return context.getResources().getQuantityString(R.plurals.miles_plural, (int)distanceInMiles,
                    String.format("%.2f",distanceInMiles));
        }
    }

    private int getIconForTrip(Trip trip) {
        // Any gym equipment other than NONE overrides the activity type's icon.
        if (trip.getGymEquipment() != null && trip.getGymEquipment() != GymEquipment.NONE) {
            return trip.getGymEquipment().getCalIconResId();
        } else {
            return trip.getActivityType().getSmallIconResId();
        }
    }

    private String getTimeString(Context context, long timeInSeconds) {
        // For example, 3725 s gives 1 hour, then (3725 - 3600) / 60 = 2 minutes, then 3725 - 3600
        // - 120 = 5 seconds.
        long hours = timeInSeconds / 3600;
        long minutes = (timeInSeconds - (hours * 3600))/ 60;
        long seconds = timeInSeconds - hours*3600 - minutes*60;
        return String.format(Locale.getDefault(), context.getString(R.string.hours_minutes_seconds), hours, minutes, seconds);
    }

    private String getWorkoutNumberString(Context context, TrainingSession trainingSession) {
        // This runs from the constructor, so every session row queries the database when it is
        // built. The result is the session's position within its training class and the class's
        // total session count.
        DatabaseManager databaseManager = DatabaseManager.openDatabase(context);

        int sessionNumber = databaseManager.getTrainingSessionNum(trainingSession.getTrainingClass().getId(), trainingSession.getId());
        int totalSessions = databaseManager.getNumTrainingSessions(trainingSession.getTrainingClass().getId());

        return String.format(Locale.getDefault(), context.getString(R.string.history_workout_number_format), sessionNumber, totalSessions);
    }

    @Override
    public boolean equals(Object object) {
        // Equality rests only on getItemId, so any history item reporting the same id counts as
        // equal, whatever its subclass.
        if ( this == object) { return true; }

        if ( object == null) { return false; }

        if ( !(object instanceof  BaseActivityHistoryListItem)) { return false; }

        BaseActivityHistoryListItem other = (BaseActivityHistoryListItem)object;

        if (this.getItemId() != other.getItemId())   { return false;}

        return true;
    }

    public long getTripId() { return this.tripId; }

    /**
     * This is null when the row was built without a trip.
     */
    public UUID getTripUiid() {
        return this.tripUuid;
    }

    @Override
    public TwoLineCell getView(Context context, View existingView, ViewGroup parent) {
        // A recycled view is reused only when it is already a TwoLineCell, and it is otherwise
        // inflated unattached.
        TwoLineCell twoLineCell = (existingView != null && TwoLineCell.class.isInstance(existingView)) ? (TwoLineCell)existingView :
                (TwoLineCell)(((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.two_line_large_cell_layout, parent, false));

        twoLineCell.getLeftIcon().setImageDrawable(getCachedDrawableForId(context, this.leftImageResource));
        twoLineCell.getLeftIconCaptionTextView().setText(this.imageCaptionText);
        twoLineCell.getFirstLineTextView().setText(this.topText);

        // Trip-only rows hide the caption and leave the cell's layout params as they are. Rows
        // with a session show it and get the fixed large-cell height.
        if (tripId != -1 && trainingSessionId == -1) {
            twoLineCell.getLeftIconCaptionTextView().setVisibility(View.GONE);
        } else {
            twoLineCell.getLeftIconCaptionTextView().setVisibility(View.VISIBLE);
            int rowHeight = twoLineCell.getResources().getDimensionPixelSize(R.dimen.two_line_large_cell_row_height);
            twoLineCell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
        }
        twoLineCell.getSecondLineTextView().setText(this.bottomText);

        return twoLineCell;
    }

    @Override
    public void handleClick(Context context, ListView listView, View view, int position, long id) {
        // A trip wins even when a session is also present. The UUID extra is added only when the
        // trip had one.
        if ( tripId != -1) {
            Intent intent = new Intent(context, PersonalTripSummaryActivity.class);
            intent.putExtra("tripID", tripId);
            if (tripUuid != null) {
                intent.putExtra("tripUUID", tripUuid.toString());
            }
            context.startActivity(intent);
        } else if (trainingSessionId != -1 && trainingWorkoutId != -1) {
            Intent intent =  new Intent(context, ViewWorkoutActivity.class);
            // Defaults to CalleVelActivity unless setRedirectClass has replaced it.
            intent.putExtra("redirectClassKey", redirectClass.getName());
            intent.putExtra("workoutId", trainingWorkoutId);
            intent.putExtra("trainingSessionId", trainingSessionId);
            intent.putExtra("scheduledClass",scheduledClass);
            LogUtil.d(TAG, "starting ViewWorkoutActivity: redirectClass is " + redirectClass);
            context.startActivity(intent);
        }
    }

    @Override
    public int getViewTypeNum() {
        return TRIP_AND_SESSION_VIEW_TYPE;
    }

    public long getTrainingSessionId() {
        return trainingSessionId;
    }

    public long getTrainingWorkoutId() {
        return trainingWorkoutId;
    }

    @Override
    public long getItemId() {
        // The resulting id is positive for trips, negative for session-only rows and 0 for
        // neither.
        return getItemIdFor(this.tripId, this.trainingSessionId, this.trainingWorkoutId);
    }

    /**
     * The new class is read only when handleClick runs, so it affects clicks after this call.
     */
    public void setRedirectClass(Class<?> redirectClass) {
        LogUtil.d(TAG, "setRedirectClass: " + redirectClass);
        this.redirectClass = redirectClass;
    }


    @Override
    public String toString() {
        // These are the precomputed display values and ids, for log output.
        StringBuilder sb = new StringBuilder().append("{")
                .append("BaseClass.toString=").append(super.toString())
                .append(", tripId=").append(tripId)
                .append(", trainingSessionId=").append(trainingSessionId)
                .append(", trainingWorkoutId=").append(trainingWorkoutId)
                .append(", leftImageResource=").append(leftImageResource)
                .append(", imageCaptionText").append(imageCaptionText)
                .append(", topText=").append(topText)
                .append(", bottomText=").append(bottomText)
                .append("}");
        return sb.toString();
    }
}
