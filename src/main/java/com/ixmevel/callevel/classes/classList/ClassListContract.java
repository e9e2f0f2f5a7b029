/*
 * Declares the interfaces that connect the class list screen's activity, its pager view, their two
 * presenters and the data model indexed by position. Both presenter interfaces extend
 * GestureDetector.OnGestureListener, so either can be given to a gesture detector, as
 * ClassListActivity does with the activity presenter.
 */
package com.ixmevel.callevel.classes.classList;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixmevel.callevel.ui.base.mvp.BaseContract;
import com.ixmevel.callevel.classes.ClassAudioCue;
import com.ixmevel.callevel.classes.RunningClass;

import java.util.List;

public class ClassListContract {
    /**
     * Exposes the pager's expanded state, a guideline percentage with its minimum and maximum, and
     * hit tests that check where a touch event falls.
     */
    interface View extends BaseContract.View<ViewPresenter, ViewModel> {
        void bindLoadingViewModel(ViewModel viewModel);

        void collapseViewPager();

        void expandViewPager();

        float getGuidelinePercent();

        float getMaxGuidelinePercent();

        float getMinGuidelinePercent();

        int getViewPagerPosition();

        void hideLoadingSpinner();

        boolean isAtTopOfViewPager();

        boolean isEventInArrowBounds(MotionEvent e1);

        boolean isEventInNextClassBounds(MotionEvent e1);

        boolean isEventInViewPagerBounds(MotionEvent e1);

        boolean isExpanded();

        void navigateToNextClass();

        void setGuidelinePercent(float value);

        void showErrorMessage();

        void showWarnMessage();
    }

    interface Activity extends BaseContract.Activity, BaseContract.AnalyticsDelegate {
        void createEnrollDialog(int position);

        float getVerticalPixelsPerInch();

        void openSpotify(String spotifyUserId, String spotifyPlaylistId);

        void startTrip(String classId, long audioCueDuration);
    }

    interface ActivityPresenter extends GestureDetector.OnGestureListener, BaseContract.ActivityPresenter {
        //TODO: CLean up this interface section
        boolean canInteractWithViewPager();

        /**
         * Called from the enroll dialog with the position given to createEnrollDialog and the
         * user's answer.
         */
        void onEnrollDecision(int position, boolean classEnrolled);

        /**
         * Returning true tells the activity the event is consumed, which stops further dispatch.
         */
        boolean onTouchEvent(MotionEvent ev);
    }

    interface ViewModel extends BaseContract.ViewModel {
        /**
         * Each getter takes a class position, the same index the pager pages and ClassListItemView
         * use, counting from 0 and bounded by getClassListSize.
         */
        List<ClassAudioCue> getAudioCueListAt(int n);

        int getClassListSize();

        RunningClass.Difficulty getDifficultyAt(int n);

        String getDistanceDescriptionAt(int n);

        long getDurationAt(int n);

        String getIdAt(int n);

        String getInstructorBioAt(int n);

        String getInstructorNameAt(int n);

        String getInstructorPhotoUrlAt(int n);

        String getSpotifyPlaylistIdAt(int n);

        String getSpotifyUserIdAt(int n);

        String getSubTitleAt(int n);

        String getSummaryAt(int n);

        String getTitleAt(int n);
    }

    interface ViewPresenter extends GestureDetector.OnGestureListener, BaseContract.ViewPresenter {
        /**
         * Each callback receives the position of the page whose control was touched.
         */
        void onEnrollButtonClicked(int position);

        void onPageSelected(int position);

        void onSpotifyPlaylistClicked(int position);

        void onViewPagerExpanded(int position);
    }
}
