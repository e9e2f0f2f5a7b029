/*
 * Groups cues so several can be scheduled as one. Its Uri lists are the members' lists joined in
 * insertion order. Each of its two policies is the most important among the members, starting from
 * DROP. The getters that walk the members are synchronized on the instance.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.language.Language;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of AudioCues to implement the composite pattern.
 */
public class AudioCueList extends AbstractAudioCue {
    /**
     * Members stay in insertion order, and duplicates are kept because add goes straight to
     * ArrayList.add.
     */
    private final List<AbstractAudioCue> audioCueList = new ArrayList<>();
    private final boolean allowFunCues;

    /**
     * The policies stored in the superclass are DROP, but the overriding getters compute them from
     * the members instead.
     */
    AudioCueList(Language language, Context applicationContext, boolean allowFunCues) {
        super(
                applicationContext,
                language,
                new AudioCueUriManager(allowFunCues),
                AudioCueInterruptedPolicy.DROP,
                AudioCueInterruptPolicy.DROP);
        this.allowFunCues = allowFunCues;
    }

    /**
     * The form that takes the caller's context instead of the application's.
     */
    public AudioCueList(Context context, boolean allowFunCues) {
        // The caller's context is converted with getApplicationContext before it is stored.
        this(Language.getLanguage(), context.getApplicationContext(), allowFunCues);
    }

    public AudioCueList(boolean allowFunCues) {
        this(Language.getLanguage(), CalleVelApplication.getCallevelApplication(), allowFunCues);
    }

    public boolean add(AbstractAudioCue audioCueToAdd) {
        return audioCueList.add(audioCueToAdd);
    }

    public boolean contains(AbstractAudioCue audioCueToFind) {
        return audioCueList.contains(audioCueToFind);
    }

    /**
     * Collects the alternative Uris of every AudioCue in this list.
     *
     * @return The alternative Uris of all contained AudioCues, in list order
     */
    @Override
    public synchronized List<Uri> getAlternativeAudioCues() {
        List<Uri> alternativeAudioCues = new ArrayList<>();
        for (AbstractAudioCue audioCueToPlay : audioCueList) {
            alternativeAudioCues.addAll(audioCueToPlay.getAlternativeAudioCues());
        }
        return alternativeAudioCues;
    }

    public synchronized List<AbstractAudioCue> getAudioCueList() {
        // Returns a copy, so callers can iterate without holding the lock and without changing the
        // members.
        return new ArrayList<>(audioCueList);
    }

    @Override
    public synchronized List<Uri> getAudioCues() {
        List<Uri> audioCues = new ArrayList<>();
        for (AbstractAudioCue audioCueToPlay : audioCueList) {
            audioCues.addAll(audioCueToPlay.getAudioCues());
        }
        return audioCues;
    }

    @Override
    public synchronized AudioCueInterruptPolicy getInterruptPolicy() {
        // A member's policy replaces the current pick only when isMoreImportantThan returns true,
        // so an empty list yields DROP.
        AudioCueInterruptPolicy overallPolicy = AudioCueInterruptPolicy.DROP;
        for (AbstractAudioCue audioCue : audioCueList) {
            if (audioCue.getInterruptPolicy().isMoreImportantThan(overallPolicy)) {
                overallPolicy = audioCue.getInterruptPolicy();
            }
        }
        return overallPolicy;
    }

    @Override
    public synchronized AudioCueInterruptedPolicy getInterruptedPolicy() {
        // This works like getInterruptPolicy, applied to the interrupted policy.
        AudioCueInterruptedPolicy overallPolicy = AudioCueInterruptedPolicy.DROP;
        for (AbstractAudioCue audioCue : audioCueList) {
            if (audioCue.getInterruptedPolicy().isMoreImportantThan(overallPolicy)) {
                overallPolicy = audioCue.getInterruptedPolicy();
            }
        }
        return overallPolicy;
    }

    public boolean isAllowFunCues() {
        return allowFunCues;
    }
}
