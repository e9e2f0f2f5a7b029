/*
 * Fetches running-class data from the web client and exposes it as RxJava 1 streams, plus a
 * synchronous placeholder list for the loading state. Each web call registers a Gson deserializer
 * on the shared web client, builds a request and wraps the RxJava 2 result with fromV2. Every web
 * call is deferred, so nothing is sent until subscription. The leaderboard path then appends the
 * caller's own participant, sorts everyone by distance and renumbers the ranks. Audio cue
 * downloads are handed to the cue manager together with the application context.
 */
package com.ixmevel.callevel.classes;

import android.content.Context;

import com.ixmevel.callevel.audiocue.runningClasses.ClassAudioCueManager;
import com.ixmevel.callevel.web.retrofit.ClassComparisonResponse;
import com.ixmevel.callevel.web.retrofit.ClassLeaderboardResponse;
import com.ixmevel.callevel.web.retrofit.ClassListResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.web.serialization.ClassComparisonDeserializer;
import com.ixmevel.callevel.web.serialization.ClassLeaderboardDeserializer;
import com.ixmevel.callevel.web.serialization.ClassListDeserializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Completable;
import rx.Observable;

public class ClassManager implements IClassManager {
    private RKWebClient rkWebClient;
    private Context applicationContext;

    public ClassManager(Context context, RKWebClient rkWebClient) {
        this.rkWebClient = rkWebClient;
        // Only the application context is kept, so an activity passed in is not retained for the
        // manager's lifetime.
        applicationContext = context.getApplicationContext();
    }

    /**
     * The loop runs once, so the list holds a single class with id "0", a space-filled title and
     * subtitle, fixed sample text and five remote-only cues at offsets 0, 5, 10, 15 and 20.
     */
    private List<RunningClass> buildLoadingClassListStubData() {
        List<RunningClass> classes = new ArrayList<>();
        for (int i = 0; i < 1; i++) {
            RunningClass runningClass = new RunningClass();
            runningClass.setId(String.valueOf(i));
            runningClass.setTitle("                                   ");
            runningClass.setSubTitle("                        ");
            runningClass.setSummary("45 minute pace workout. You will run at a faster pace for " +
                    "60 seconds followed by a recovery walk of 90 seconds.");
            runningClass.setDistanceDescription("Expect to run 3-5 miles");
            Instructor instructor = new Instructor();
            instructor.setName("Alex Sample");
            instructor.setPhotoUrl("http://photos.example/instructor.jpg");
            runningClass.setInstructor(instructor);
            runningClass.setSpotifyUserId("sample_user");
            runningClass.setSpotifyPlaylistId("7cPd1lCMVfZbeTuf9ROcD6");
            ClassAudioCue introAudioCue = new ClassAudioCue(runningClass.getId(), 0, "https://instaud.io/_/WdZ.mp3", null);
            ClassAudioCue warmupAudioCue = new ClassAudioCue(runningClass.getId(), 5, "https://instaud.io/_/We0.mp3", null);
            ClassAudioCue instructorTipCue = new ClassAudioCue(runningClass.getId(), 10, "https://instaud.io/_/We1.mp3", null);
            ClassAudioCue runIntervalCue = new ClassAudioCue(runningClass.getId(), 15, "https://instaud.io/_/We2.mp3", null);
            ClassAudioCue recoveryIntervalCue = new ClassAudioCue(runningClass.getId(), 20, "https://instaud.io/_/We3.mp3", null);
            List<ClassAudioCue> mockData = new ArrayList<>();
            mockData.add(introAudioCue);
            mockData.add(warmupAudioCue);
            mockData.add(instructorTipCue);
            mockData.add(runIntervalCue);
            mockData.add(recoveryIntervalCue);
            runningClass.setAudioCueList(mockData);
            runningClass.setDifficulty(RunningClass.Difficulty.NONE);
            classes.add(runningClass);
        }
        return classes;
    }

    /**
     * Requests the top size entries, then appends classParticipant, sorts by distance and assigns
     * ranks; for example, server distances 5000 and 3000 plus a participant at 4000 end as 5000,
     * 4000, 3000 with ranks 1, 2, 3.
     */
    private Observable<ClassLeaderboardResponse> generateLeaderboard(String classId, final ClassParticipant classParticipant, int size) {
        return Observable.defer(() -> fromV2(rkWebClient.addTypeAdapter(new RetrofitTypeAdapter(ClassLeaderboardResponse.class, new ClassLeaderboardDeserializer())).buildRequest()
                .getClassLeaderboard(classId, size))
                .map(response -> {
                    List<ClassParticipant> participants = response.getClassParticipants();
                    // Mutates the list held by the response in place, so that list must be
                    // non-null and accept additions.
                    participants.add(classParticipant);
                    sortLeaderboard(participants);
                    updateLeaderBoardRank(participants);
                    response.setClassParticipants(participants);
                    return response;
                })
                .flatMap(Observable::just));
    }

    private void sortLeaderboard(List<ClassParticipant> leaderboardList) {
        // Orders by ClassParticipant.compareTo, largest distance first; Collections.sort is
        // stable, so equal distances keep their server order.
        Collections.sort(leaderboardList);
    }

    private void updateLeaderBoardRank(List<ClassParticipant> leaderboardList) {
        // Ranks follow list position from 1, so tied distances still get consecutive, distinct
        // ranks.
        int currentRank = 1;
        for (ClassParticipant classParticipant : leaderboardList) {
            classParticipant.setRank(currentRank);
            currentRank += 1;
        }
    }

    @Override
    public Completable downloadAudioCues(String classId, List<ClassAudioCue> audioCueList) {
        // The download runs on whatever thread subscribes, and any exception it throws is
        // delivered as onError.
        return Completable.fromAction(() -> ClassAudioCueManager.downloadAudioCues(classId, audioCueList, applicationContext));
    }

    @Override
    public Observable<ClassComparisonResponse> generateComparison(String classId) {
        return Observable.defer(() -> fromV2(rkWebClient.addTypeAdapter(new RetrofitTypeAdapter(ClassComparisonResponse.class, new ClassComparisonDeserializer()))
                .buildRequest()
                .getClassComparison(classId)));
    }

    @Override
    public Observable<ClassLeaderboardResponse> generateLeaderboard(String classId, final ClassParticipant classParticipant) {
        // Fetches 24 server entries, so the result holds up to 25 once the caller's participant is
        // added.
        return generateLeaderboard(classId, classParticipant, 24);
    }

    @Override
    public Observable<List<RunningClass>> getClasses() {
        return Observable.defer(() -> fromV2(rkWebClient.addTypeAdapter(new RetrofitTypeAdapter(ClassListResponse.class, new ClassListDeserializer()))
                .buildRequest()
                .getClassList())
                .map(ClassListResponse::getClassList));
    }

    @Override
    public List<RunningClass> getLoadingClasses() {
        // Builds a new list on every call, so callers may modify it freely.
        return buildLoadingClassListStubData();
    }

    /** An RxJava 1 view of a web call (the web client answers in RxJava 2). */
    private static <T> Observable<T> fromV2(io.reactivex.Observable<T> source) {
        // Subscribes to the RxJava 2 source once per RxJava 1 subscription, forwarding each event,
        // and disposes the resulting Disposable when the subscriber unsubscribes.
        return Observable.create(subscriber -> subscriber.add(rx.subscriptions.Subscriptions.create(
                source.subscribe(subscriber::onNext, subscriber::onError, subscriber::onCompleted)::dispose)));
    }
}
