/*
 * Serves a list of running classes to the class list screen one field at a time: each getter takes
 * a position, reads the RunningClass at that position in the held list and returns one of its
 * properties. The list is the only state kept, and every getter indexes that same list, so valid
 * positions run from 0 to getClassListSize() minus one.
 */
package com.ixmevel.callevel.classes.classList;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;
import com.ixmevel.callevel.classes.ClassAudioCue;
import com.ixmevel.callevel.classes.RunningClass;

import java.util.List;

public class ClassListViewModel extends AbstractBaseViewModel implements ClassListContract.ViewModel {

    /**
     * Holds the same list reference given to the constructor, so changes its owner makes to that
     * list show up in every later getter call.
     */
    private List<RunningClass> classList;

    public ClassListViewModel(List<RunningClass> classList){
        this.classList = classList;
    }

    @Override
    public List<ClassAudioCue> getAudioCueListAt(int index) {
        // An index outside 0 to size minus one makes List.get throw IndexOutOfBoundsException, and
        // the same holds for every getter below.
        return classList.get(index).getAudioCueList();
    }

    @Override
    public int getClassListSize() {
        return classList.size();
    }

    @Override
    public RunningClass.Difficulty getDifficultyAt(int index) {
        return classList.get(index).getDifficulty();
    }

    @Override
    public String getDistanceDescriptionAt(int index) {
        return classList.get(index).getDistanceDescription();
    }

    @Override
    public long getDurationAt(int index) {
        return classList.get(index).getDuration();
    }

    @Override
    public String getIdAt(int index) {
        return classList.get(index).getId();
    }

    /**
     * The three instructor getters read through getInstructor() and use its result without a null
     * check.
     */
    @Override
    public String getInstructorBioAt(int index) {
        return classList.get(index).getInstructor().getBio();
    }

    @Override
    public String getInstructorNameAt(int index) {
        return classList.get(index).getInstructor().getName();
    }

    @Override
    public String getInstructorPhotoUrlAt(int index) {
        return classList.get(index).getInstructor().getPhotoUrl();
    }

    @Override
    public String getSpotifyPlaylistIdAt(int index) {
        return classList.get(index).getSpotifyPlaylistId();
    }

    @Override
    public String getSpotifyUserIdAt(int index) {
        return classList.get(index).getSpotifyUserId();
    }

    @Override
    public String getSubTitleAt(int index) {
        return classList.get(index).getSubTitle();
    }

    @Override
    public String getSummaryAt(int index) {
        return classList.get(index).getSummary();
    }

    @Override
    public String getTitleAt(int index) {
        return classList.get(index).getTitle();
    }
}
