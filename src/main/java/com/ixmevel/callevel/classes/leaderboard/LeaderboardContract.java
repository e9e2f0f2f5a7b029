/*
 * Declares the interfaces that tie the leaderboard screen together: the activity, its presenter,
 * the view, the view model and the view's presenter. They build on BaseContract and are
 * package-private, so only code in this package can implement them. The activity can open the
 * comparison screen and the save-trip screen. The view model exposes the active participant and,
 * by position, each participant in the list. The view presenter reacts to the next button, to
 * participant taps by index and to scrolling.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Intent;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;
import com.ixmevel.callevel.classes.ClassParticipant;

import java.util.List;

public class LeaderboardContract {

    interface Activity extends BaseContract.Activity, BaseContract.AnalyticsDelegate {
        void startComparisonActivity(Intent intent);
        void startSaveTripActivity(Intent intent);
    }

    interface ActivityPresenter extends BaseContract.ActivityPresenter {
    }

    interface View extends BaseContract.View<LeaderboardContract.ViewPresenter, LeaderboardContract.ViewModel> {
        void showLoadingState();
    }

    /**
     * Position-based getters serve list rows, and getLeaderboardSize gives how many rows there
     * are.
     */
    interface ViewModel extends BaseContract.ViewModel {
        ClassParticipant getActiveClassParticipant();
        String getActiveClassParticipantAvatar();
        double getActiveClassParticipantMetersCompleted();
        String getActiveClassParticipantName();
        int getActiveClassParticipantRank();
        String getActiveClassParticipantUnitDistance();

        String getClassId();
        String getClassName();
        String getClassParticipantAvatarAtPosition(int position);
        String getClassParticipantNameAtPosition(int position);
        int getClassParticipantRankAtPosition(int position);
        String getClassParticipantTripUuidAtPosition(int position);
        String getClassParticipantUnitDistanceAtPosition(int position);

        int getLeaderboardSize();
        List<ClassParticipant> getParticipants();
        String getUnits();

        boolean hasLeaderboard();
        boolean hasUserClickedNext();

        void setActiveClassParticipant(ClassParticipant classParticipant);
        void setClassId(String classId);
        void setClassName(String className);
        void setParticipants(List<ClassParticipant> participants);
        /**
         * Takes no argument, so it can only record that next was clicked.
         */
        void setUserClickedNext();
    }

    interface ViewPresenter extends BaseContract.ViewPresenter {
        void nextClicked();
        void onClassParticipantClicked(int index);
        void onLeaderboardScrolled();
    }
}
