package com.ixmevel.callevel.audiocue.trigger;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.ixmevel.callevel.audiocue.AbstractAudioCue;
import com.ixmevel.callevel.audiocue.AudioCueList;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueScheduler;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerImpl;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueSchedulerRequestMapper;
import com.ixmevel.callevel.core.util.Mapper;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.audiocue.ActiveTripStatsProvider;
import com.ixmevel.callevel.trips.audiocue.AudioCueTriggersActiveTripStats;

import kotlin.Unit;

/**
 * Base for all triggers. Holds the bound cues and hands them to the scheduler as one request when
 * fired while active.
 */
public abstract class AbstractTrigger {
    /**
     * An enumeration for all the AudioCue TriggerTypes
     */
    public enum TriggerType {
        ON_DEMAND,
        TIME,
        DISTANCE,
        WORKOUT_SUMMARY,
        CALORIE
    }

    protected final Context context;
    protected final SharedPreferences preferences;

    protected final AudioCueScheduler audioCueScheduler;
    protected final Mapper<AbstractAudioCue, AudioCueScheduler.Request, Unit> audioCueSchedulerRequestMapper;
    protected final AudioCueList audioCueList;
    protected Trip currentTrip;
    protected boolean active = false;

    protected AbstractTrigger(Context context) {
        this(context, false);
    }

    protected AbstractTrigger(Context context, boolean isAllowFunCues) {
        this.context = context;
        this.audioCueSchedulerRequestMapper = AudioCueSchedulerRequestMapper.newInstance();
        // Without an application context, preferences, scheduler and cue list stay null. Binding,
        // firing and the preference getters all dereference these fields, so they rely on this
        // branch not being taken.
        if(context.getApplicationContext()!=null){
            this.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            this.audioCueScheduler = AudioCueSchedulerImpl.getInstance(context);
            this.audioCueList = new AudioCueList(isAllowFunCues);
        }
        else{
            this.preferences = null;
            this.audioCueScheduler = null;
            this.audioCueList = null;
        }
    }

    /**
     * Bind an audio cue to the trigger
     *
     * @param audioCue
     */
    public void bindAudioCue(AbstractAudioCue audioCue) {
        // Binding an equal cue again leaves a single entry, so each fire maps it only once.
        if (!audioCueList.contains(audioCue)) {
            audioCueList.add(audioCue);
        }
    }

    /**
     * Fire the trigger manually; does nothing unless overridden
     */
    public void fire() {
    }

    /**
     * Get the type of the trigger
     *
     * @return
     */
    public abstract TriggerType getTriggerType();

    /**
     * Pause the trigger
     */
    public void pause() {
        active = false;
    }

    /**
     * Resume the trigger
     */
    public void resume() {
        active = true;
    }

    /**
     * Shutdown the trigger
     */
    public void shutdown() {
        active = false;
    }

    /**
     * Start the trigger
     */
    public void start(Trip trip) {
        active = true;
        currentTrip = trip;
    }

    /**
     * Start the trigger on the live stats of the active trip
     */
    public void start(ActiveTripStatsProvider activeTripStatsProvider) {
        active = true;
    }

    public void start(AudioCueTriggersActiveTripStats activeTripStats) {
        start((ActiveTripStatsProvider) activeTripStats);
    }

    /**
     * Ignored while paused or shut down. Otherwise every bound cue is mapped into one scheduler
     * request.
     */
    void internalFire() {
        if (active) {
            AudioCueScheduler.Request requests = audioCueSchedulerRequestMapper.mapItem(this.audioCueList, Unit.INSTANCE);
            audioCueScheduler.schedule(requests);
            LogUtil.i("Interval Fire", "Interval was fired");
        }
    }

    /**
     * Retrieve an associated preference value for the shared preference table
     *
     * @param preferenceKeyId   - Message preference key string resource id
     * @param defaultValue      - Preference default value
     * @return Requested preference value
     */
    boolean getBooleanPreference(int preferenceKeyId, boolean defaultValue) {
        // The preference key is the string behind the resource id, not the id itself.
        return preferences.getBoolean(context.getResources().getString(preferenceKeyId), defaultValue);
    }

    /**
     * Retrieve an associated string preference value for the shared preference table
     *
     * @param preferenceKeyId   - Message preference key string resource id
     * @param defaultValue      - Preference default value
     * @return Requested preference value
     */
    String getStringPreference(int preferenceKeyId, String defaultValue) {
        return preferences.getString(getStringResource(preferenceKeyId), defaultValue);
    }

    /**
     * Retrieve an associated string preference value for the string table
     *
     * @param stringResourceId - Message preference key string resource id
     * @return Requested string value
     */
    String getStringResource(int stringResourceId) {
        return context.getResources().getString(stringResourceId);
    }
}
