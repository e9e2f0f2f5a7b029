/*
 * Declares the control surface for cue playback: starting and stopping, pausing and resuming
 * around a high-priority cue, firing triggers by type, playing single, intro and outro cues, and
 * an Observable of trip pause requests.
 */
package com.ixmevel.callevel.audiocue;

import com.ixmevel.callevel.audiocue.trigger.AbstractTrigger;

import io.reactivex.Observable;

import kotlin.Unit;

public interface IAudioCueManager {
    void startAudioCues();

    void stopAudioCues(boolean keepBackgroundAudioCuePlaying);

    void pauseAudioCues(final AbstractAudioCue highPriorityCue);

    void resumeAudioCues(final AbstractAudioCue highPriorityCue);

    void fireAudioCueTrigger(AbstractTrigger.TriggerType triggerType);

    void playAudioCue(final AbstractAudioCue audioCue);

    void playIntroAudioCues();

    void playOutroAudioCues();

    Observable<Unit> getTripPauseRequests();
}
