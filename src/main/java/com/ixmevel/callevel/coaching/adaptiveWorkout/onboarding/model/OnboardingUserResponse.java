/*
 * Collects the user's onboarding answers (gender, race distance, run days, runs per week, race
 * date and goal time, weekly mileage and recent race times) in one Parcelable, so it can be
 * written to and rebuilt from a Parcel. Recent performances live in a map sorted by answer value,
 * where the sentinel -1 marks a distance the user picked but has not timed; getters that report
 * times filter those out, while getNextUnansweredRecentPerformanceDistance looks for them.
 * writeToParcel and the Parcel constructor must handle fields in exactly the same order.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.trips.training.coaching.adaptiveWorkout.onboarding.model.AdaptiveTrainingRaceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer;
import com.google.common.base.Optional;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * All data input by the user during the Onboarding flow is stored by this object.
 */
public class OnboardingUserResponse implements Parcelable {

    /**
     * Stored as the time of a distance the user selected but has not timed yet.
     */
    private final static Long ABSENT_LONG = -1L;

    private GenderAnswer genderAnswer;
    private AdaptiveTrainingRaceDistanceAnswer adaptiveTrainingRaceDistanceAnswer;
    private List<WhichDaysToRunAnswer> whichDaysToRunAnswer = new ArrayList<>();
    private RunsPerWeekAnswer runsPerWeekAnswer;
    /**
     * Ordered by getValue, which for RecentPerformanceDistanceAnswer is the ordinal, so keys
     * iterate FIVE_K, TEN_K, HALF_MARATHON, MARATHON, NONE; the longest-distance lookup and the
     * next-unanswered search both rely on this order.
     */
    private SortedMap<RecentPerformanceDistanceAnswer, Long> recentPerformances = new TreeMap<>(
            (RecentPerformanceDistanceAnswer answer1, RecentPerformanceDistanceAnswer answer2) -> {
                return Integer.compare(answer1.getValue(), answer2.getValue());
            }
    );
    /**
     * Goal time in seconds as passed to setRaceGoalTime; 0, the default, or anything below reads
     * back as absent.
     */
    private long raceGoalTime;

    @Nullable private String raceDate = null;
    private Distance weeklyMileage;
    /**
     * Pattern of a four-digit year, then month and day, separated by hyphens.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Populates the gender answer, if the given string is a valid one, and the race distance answer.
     */
    public OnboardingUserResponse(@NonNull Optional<String> genderString, AdaptiveTrainingRaceDistanceAnswer raceDistanceAnswer) {
        // Only "M" or "F" reach fromSharedPrefString, so an unknown or missing gender leaves
        // genderAnswer null instead of throwing.
        if (genderString.isPresent() && GenderAnswer.isGenderAnswer(genderString.get())) {
            genderAnswer = GenderAnswer.fromSharedPrefString(genderString.get());
        }

        adaptiveTrainingRaceDistanceAnswer = raceDistanceAnswer;
    }

    /**
     * Calls equals on the value, so a null time here throws NullPointerException.
     */
    private static boolean isPresent(Long value) {
        return !value.equals(ABSENT_LONG);
    }

    /**
     * 0 means no special objects such as file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    @Nullable
    public GenderAnswer getGenderAnswer() {
        return genderAnswer;
    }

    @NonNull
    public Optional<RecentPerformanceDistanceAnswer> getLongestRecentPerformanceDistance() {
        // Works on the filtered copy, so only timed distances count; for example {FIVE_K:1500,
        // TEN_K:-1} filters to {FIVE_K:1500} and yields FIVE_K.
        SortedMap<RecentPerformanceDistanceAnswer, Long> perfs = getRecentPerformances();
        // Assumes last key is largest if keys are sorted in ascending value order
        return perfs.isEmpty() ? Optional.<RecentPerformanceDistanceAnswer>absent() : Optional.of(perfs.lastKey());
    }

    @NonNull
    public Optional<Long> getLongestRecentRacePerformanceTime() {
        Optional<RecentPerformanceDistanceAnswer> rpda = getLongestRecentPerformanceDistance();
        // Looks the key up in a fresh filtered copy; since the key came from such a copy, its time
        // is present.
        return rpda.isPresent() ? Optional.fromNullable(getRecentPerformances().get(rpda.get())): Optional.<Long>absent();
    }

    /**
     * Scans in ascending value order and returns the first distance still holding the sentinel, so
     * {FIVE_K:1500, TEN_K:-1, MARATHON:-1} gives TEN_K; absent once every distance is timed or
     * none is selected.
     */
    public Optional<RecentPerformanceDistanceAnswer> getNextUnansweredRecentPerformanceDistance() {
        for (Map.Entry<RecentPerformanceDistanceAnswer, Long> rpda : recentPerformances.entrySet()) {
            if (!isPresent(rpda.getValue())) {
                return Optional.of(rpda.getKey());
            }
        }
        return Optional.absent();
    }

    public int getNumberOfRunsPerWeek() {
        // Precondition: a runs-per-week answer was set or restored from a Parcel, otherwise this
        // throws NullPointerException.
        return runsPerWeekAnswer.getValue();
    }

    public Optional<String> getRaceDate() {
        return Optional.fromNullable(raceDate);
    }

    public AdaptiveTrainingRaceDistanceAnswer getRaceDistanceAnswer() {
        return adaptiveTrainingRaceDistanceAnswer;
    }

    public Optional<Long> getRaceGoalTime() {
        return raceGoalTime > 0 ? Optional.of(raceGoalTime) : Optional.<Long>absent();
    }

    @NonNull
    public Set<RecentPerformanceDistanceAnswer> getRecentPerformanceDistances() {
        // Returns the map's live key set, unanswered distances included, so removing from it
        // removes the entry from this object.
        return recentPerformances.keySet();
    }

    @NonNull
    public SortedMap<RecentPerformanceDistanceAnswer, Long> getRecentPerformances() {
        // Builds a new map with the same ordering that holds only timed entries, so edits to the
        // result do not reach this object.
        TreeMap<RecentPerformanceDistanceAnswer, Long> rv = new TreeMap<>(recentPerformances.comparator());
        for (Map.Entry<RecentPerformanceDistanceAnswer, Long> pair : recentPerformances.entrySet()) {
            if (isPresent(pair.getValue())) {
                rv.put(pair.getKey(), pair.getValue());
            }
        }
        return rv;
    }

    public List<String> getRunDaysAsStrings() {
        List<String> runDaysAsStrings = new ArrayList<>(whichDaysToRunAnswer.size());
        for (WhichDaysToRunAnswer whichDaysToRunAnswer : whichDaysToRunAnswer) {
            runDaysAsStrings.add(whichDaysToRunAnswer.getServerName());
        }

        return runDaysAsStrings;
    }

    public RunsPerWeekAnswer getRunsPerWeekAnswer() {
        return runsPerWeekAnswer;
    }

    public Distance getWeeklyMileage() {
        return weeklyMileage;
    }

    public List<WhichDaysToRunAnswer> getWhichDaysToRunAnswer() {
        // Returns the stored list itself, so changes made by the caller alter this response.
        return whichDaysToRunAnswer;
    }

    public boolean hasRecentPerformanceDistances() {
        // Counts unanswered distances too, since it uses the unfiltered key set.
        return !getRecentPerformanceDistances().isEmpty();
    }

    public boolean hasUnansweredRecentPerformanceDistance() {
        return getNextUnansweredRecentPerformanceDistance().isPresent();
    }

    public void removeRecentPerformanceTime(RecentPerformanceDistanceAnswer recentPerformance) {
        recentPerformances.remove(recentPerformance);
    }

    public void setRaceDate(String raceDate) {
        this.raceDate = raceDate;
    }

    public void setRaceDistanceAnswer(@NonNull AdaptiveTrainingRaceDistanceAnswer raceDistanceAnswer) {
        adaptiveTrainingRaceDistanceAnswer = raceDistanceAnswer;
    }

    public void setRaceGoalTime(long totalSeconds) {
        raceGoalTime = totalSeconds;
    }

    public void setRecentPerformanceDistances(Set<RecentPerformanceDistanceAnswer> recentRunTimes) {
        // Clearing first discards every earlier time, including for distances that are also in the
        // new set; each new distance then starts unanswered.
        this.recentPerformances.clear();
        for (RecentPerformanceDistanceAnswer distance: recentRunTimes) {
            setRecentPerformanceTimeAbsent(distance);
        }
    }

    public void setRecentPerformanceTime(@NonNull RecentPerformanceDistanceAnswer recentPerformance, @NonNull Long totalSeconds) {
        // Replaces any earlier time for the same distance.
        recentPerformances.put(recentPerformance, totalSeconds);
    }

    public void setRecentPerformanceTimeAbsent(RecentPerformanceDistanceAnswer recentPerformance) {
        setRecentPerformanceTime(recentPerformance, ABSENT_LONG);
    }

    public void setRunsPerWeekAnswer(RunsPerWeekAnswer runsPerWeekAnswer) {
        this.runsPerWeekAnswer = runsPerWeekAnswer;
    }

    public void setWeeklyMileage(Distance weeklyMileage) {
        this.weeklyMileage = weeklyMileage;
    }

    public void setWhichDaysToRunAnswer(List<WhichDaysToRunAnswer> whichDaysToRunAnswers) {
        // Keeps the caller's list itself rather than a copy.
        this.whichDaysToRunAnswer = whichDaysToRunAnswers;
    }

    public static final Parcelable.Creator<OnboardingUserResponse> CREATOR =
            new Parcelable.Creator<OnboardingUserResponse>() {
        public OnboardingUserResponse createFromParcel(Parcel in) {
            return new OnboardingUserResponse(in);
        }
        public OnboardingUserResponse[] newArray(int size) {
            return new OnboardingUserResponse[size];
        }
    };

    @SuppressWarnings("unchecked")
    private OnboardingUserResponse(Parcel in) {
        int genderAnswerRelativeId = in.readInt();
        // -1 stands for null; any other int indexes values(), so it must be the ordinal that
        // writeToParcel wrote.
        genderAnswer = genderAnswerRelativeId == -1 ? null : GenderAnswer.values()[genderAnswerRelativeId];

        int adaptiveTrainingRaceDistanceAnswerRelativeId = in.readInt();
        adaptiveTrainingRaceDistanceAnswer =
                adaptiveTrainingRaceDistanceAnswerRelativeId == -1 ? null : AdaptiveTrainingRaceDistanceAnswer.values()[adaptiveTrainingRaceDistanceAnswerRelativeId];

        int runsPerWeekAnswerRelativeId = in.readInt();
        runsPerWeekAnswer = runsPerWeekAnswerRelativeId == -1 ? null : RunsPerWeekAnswer.values()[runsPerWeekAnswerRelativeId];

        whichDaysToRunAnswer = new ArrayList<>();
        in.readList(whichDaysToRunAnswer, WhichDaysToRunAnswer.class.getClassLoader());

        raceDate = in.readString();
        raceGoalTime = in.readLong();
        // -1 is written when no weekly mileage was set
        double weeklyMileageMiles = in.readDouble();
        // Weekly mileage comes back in miles, the unit it was written in.
        weeklyMileage = weeklyMileageMiles == -1 ? null : new Distance(weeklyMileageMiles, Distance.DistanceUnits.MILES);

        // Field initializers run before this body, so recentPerformances already holds the empty
        // map, and its comparator can be reused for the rebuilt one.
        recentPerformances = new TreeMap<>(recentPerformances.comparator());
        int numberOfRecentPerformances = in.readInt();
        for (int i = 0; i < numberOfRecentPerformances ; i++) {
            // Keys were written as ordinals and values with writeValue, so sentinel -1 entries
            // come back and unanswered distances stay unanswered.
            RecentPerformanceDistanceAnswer key = RecentPerformanceDistanceAnswer.values()[in.readInt()];
            Long value = (Long) in.readValue(Long.class.getClassLoader());
            recentPerformances.put(key, value);
        }
    }

    public void writeToParcel(Parcel out, int flags) {
        // Write order must match the Parcel constructor's read order field by field; a null enum
        // is written as -1.
        out.writeInt(genderAnswer == null ? -1 : genderAnswer.ordinal());
        out.writeInt(adaptiveTrainingRaceDistanceAnswer == null ? -1 : adaptiveTrainingRaceDistanceAnswer.ordinal());
        out.writeInt(runsPerWeekAnswer == null ? -1 : runsPerWeekAnswer.ordinal());
        out.writeList(whichDaysToRunAnswer);
        out.writeString(raceDate);
        out.writeLong(raceGoalTime);
        // Converted to miles so the reader can rebuild it in MILES units.
        out.writeDouble(weeklyMileage == null ? -1 : weeklyMileage.getDistanceMagnitude(Distance.DistanceUnits.MILES));

        // The count goes first so the reader knows how many key and value pairs follow; the whole
        // map is written, sentinel entries included.
        out.writeInt(recentPerformances.size());
        for (Map.Entry<RecentPerformanceDistanceAnswer, Long> e : recentPerformances.entrySet()) {
            out.writeInt(e.getKey().ordinal());
            out.writeValue(e.getValue());
        }
    }
}
