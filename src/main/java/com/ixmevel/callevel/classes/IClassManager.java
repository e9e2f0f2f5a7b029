/*
 * Declares the running-class operations as RxJava 1 streams: downloading a class's audio cues,
 * fetching its comparison and leaderboard and the class list, plus a synchronous placeholder list
 * for loading.
 */
package com.ixmevel.callevel.classes;

import com.ixmevel.callevel.web.retrofit.ClassComparisonResponse;
import com.ixmevel.callevel.web.retrofit.ClassLeaderboardResponse;

import java.util.List;

import rx.Completable;
import rx.Observable;

public interface IClassManager {
    Completable downloadAudioCues(String classId, List<ClassAudioCue> audioCueList);

    Observable<ClassComparisonResponse> generateComparison(String classId);

    Observable<ClassLeaderboardResponse> generateLeaderboard(String classId, ClassParticipant classParticipant);

    Observable<List<RunningClass>> getClasses();

    List<RunningClass> getLoadingClasses();
}
