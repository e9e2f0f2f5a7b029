/*
 * Holds the leaderboard state: class id and name, the active participant, the participant list,
 * the Next-clicked flag, and a metric-units flag read once at construction. Position getters index
 * the participant list directly, so a position must be below getLeaderboardSize. The
 * active-participant getters dereference that participant, so it must be set before they are
 * called. Distances are stored in meters and formatted through the display wrapper on each call.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Context;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;
import com.ixmevel.callevel.classes.ClassParticipant;
import com.ixmevel.callevel.classes.leaderboard.LeaderboardContract.ViewModel;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.performance.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardViewModel extends AbstractBaseViewModel implements ViewModel {

    private String classId;
    private String className;
    private ClassParticipant activeClassParticipant;
    private boolean useMetricUnits;
    /**
     * Starts as an empty list so the size is 0 and hasLeaderboard is false before any response.
     * setParticipants replaces the reference, and getParticipants returns that same list.
     */
    private List<ClassParticipant> participants = new ArrayList<>();
    private RKDisplayUtilsWrapper rkDisplayUtilsWrapper;
    private Context applicationContext;
    /**
     * A one-way latch: setUserClickedNext sets it to true and nothing in this class clears it.
     */
    private boolean userClickedNext = false;

    public LeaderboardViewModel(Context context, RKDisplayUtilsWrapper rkDisplayUtilsWrapper) {

        this.applicationContext = context.getApplicationContext();
        this.rkDisplayUtilsWrapper = rkDisplayUtilsWrapper;
        initUseMetricUnits();
    }

    private void initUseMetricUnits() {
        // Read once, so getUnits keeps the unit label from construction even if the setting
        // changes later.
        useMetricUnits = rkDisplayUtilsWrapper.getUseMetric(applicationContext);
    }

    @Override
    public ClassParticipant getActiveClassParticipant() {
        return activeClassParticipant;
    }

    @Override
    public String getActiveClassParticipantAvatar() {
        return activeClassParticipant.getPhotoUrl();
    }

    @Override
    public double getActiveClassParticipantMetersCompleted() {
        return activeClassParticipant.getMetersCompleted();
    }

    @Override
    public String getActiveClassParticipantName() {
        return activeClassParticipant.getName();
    }

    @Override
    public int getActiveClassParticipantRank() {
        return activeClassParticipant.getRank();
    }

    @Override
    public String getActiveClassParticipantUnitDistance() {
        // Passes false for ignoreValueRounding, the same as the per-row distance below, so the
        // header and the rows format alike.
        return rkDisplayUtilsWrapper.formatDistance(applicationContext, activeClassParticipant.getMetersCompleted(), false);
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public String getClassName() {
        return className;
    }

    @Override
    public String getClassParticipantAvatarAtPosition(int position) {
        // Like the other position getters, this throws for an index outside the participant list.
        return participants.get(position).getPhotoUrl();
    }

    @Override
    public String getClassParticipantNameAtPosition(int position) {
        return participants.get(position).getName();
    }

    @Override
    public int getClassParticipantRankAtPosition(int position) {
        return participants.get(position).getRank();
    }

    @Override
    public String getClassParticipantTripUuidAtPosition(int position) {
        return participants.get(position).getTripUuid();
    }

    @Override
    public String getClassParticipantUnitDistanceAtPosition(int position) {

        return rkDisplayUtilsWrapper.formatDistance(applicationContext, participants.get(position).getMetersCompleted(), false);
    }

    protected String getImperialString() {
        return applicationContext.getString(R.string.view_leaderboard_unitImperial);
    }

    @Override
    public int getLeaderboardSize() {
        return participants.size();
    }

    protected String getMetricString() {
        return applicationContext.getString(R.string.view_leaderboard_unitMetric);
    }

    @Override
    public List<ClassParticipant> getParticipants() {
        return participants;
    }


    @Override
    public String getUnits() {
        // The label follows the cached flag; the distance strings themselves come from the
        // wrapper's formatting.
        if(useMetricUnits) {
            return getMetricString();
        }
        return getImperialString();
    }

    @Override
    public boolean hasLeaderboard() {
        // True only when the participant list holds at least one entry, which decides whether the
        // presenter requests the leaderboard.
        return !ListUtils.isEmpty(participants);
    }

    @Override
    public boolean hasUserClickedNext() {
        return userClickedNext;
    }

    @Override
    public void setActiveClassParticipant(ClassParticipant activeClassParticipant) {
        this.activeClassParticipant = activeClassParticipant;
    }

    @Override
    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void setClassName(String className) {
        this.className = className;
    }

    @Override
    public void setParticipants(List<ClassParticipant> participants) {
        this.participants = participants;
    }

    @Override
    public void setUserClickedNext() {
        userClickedNext = true;
    }

}
