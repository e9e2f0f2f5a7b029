/*
 * Base class for spoken cues: each subclass supplies the list of audio Uris to play. This class
 * holds the shared context, language and Uri manager, plus the two policies a scheduler can query.
 * Every constructor chains down to the package-private five-argument one. The shorter forms fill
 * in the application context from CalleVelApplication, the current Language, or DROP for both
 * policies. The string accessors map the Uri lists through toString and keep null entries as null.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.audiocue.language.Language;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;

import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractAudioCue {
    protected static final AudioCueInterruptedPolicy DEFAULT_INTERRUPTED_POLICY = AudioCueInterruptedPolicy.DROP;
    protected static final AudioCueInterruptPolicy DEFAULT_INTERRUPT_POLICY = AudioCueInterruptPolicy.DROP;

    protected final AudioCueUriManager audioCueUriManager;

    private final AudioCueInterruptedPolicy interruptedPolicy;
    private final AudioCueInterruptPolicy interruptPolicy;

    /**
     * This is set before any subclass constructor body runs, so subclasses can read it in their
     * own constructors to reach preferences.
     */
    protected Context context;

    /**
     * Captured once from Language.getLanguage() or the caller at construction.
     */
    protected final Language language;

    /**
     * Set on a cue that must be heard (a guided workout's interval cues); off by default.
     */
    private boolean indispensable;

    /**
     * The five-argument form takes interruptedPolicy before interruptPolicy, while the three- and
     * four-argument forms take them in the reverse order.
     */
    AbstractAudioCue(Context applicationContext,
                     Language language,
                     AudioCueUriManager audioCueUriManager,
                     AudioCueInterruptedPolicy interruptedPolicy,
                     AudioCueInterruptPolicy interruptPolicy) {
        this.interruptedPolicy = interruptedPolicy;
        this.interruptPolicy = interruptPolicy;
        this.language = language;
        this.context = applicationContext;
        this.audioCueUriManager = audioCueUriManager;
    }

    /**
     * Uses the application-wide context and current language, with DROP for both policies.
     */
    public AbstractAudioCue(AudioCueUriManager audioCueUriManager) {
        this(audioCueUriManager,
            DEFAULT_INTERRUPT_POLICY,
            DEFAULT_INTERRUPTED_POLICY);
    }

    protected AbstractAudioCue(AudioCueUriManager audioCueUriManager,
                               AudioCueInterruptPolicy interruptPolicy,
                               AudioCueInterruptedPolicy interruptedPolicy) {
        this(CalleVelApplication.getCallevelApplication(),
            Language.getLanguage(),
            audioCueUriManager,
            interruptedPolicy,
            interruptPolicy);
    }

    /**
     * Interval cues pass the context they run in; the interrupt policies default to DROP.
     */
    protected AbstractAudioCue(Context applicationContext, AudioCueUriManager audioCueUriManager) {
        this(applicationContext, audioCueUriManager, DEFAULT_INTERRUPT_POLICY, DEFAULT_INTERRUPTED_POLICY);
    }

    protected AbstractAudioCue(Context applicationContext,
                               AudioCueUriManager audioCueUriManager,
                               AudioCueInterruptPolicy interruptPolicy,
                               AudioCueInterruptedPolicy interruptedPolicy) {
        this(applicationContext, Language.getLanguage(), audioCueUriManager, interruptedPolicy, interruptPolicy);
    }

    /**
     * By default this gives the same list as getAudioCues; AudioCueList overrides it to gather its
     * members' alternatives.
     */
    public List<Uri> getAlternativeAudioCues() {
        return getAudioCues();
    }

    /**
     * Null Uris become null strings rather than being removed, so positions match the Uri list.
     */
    public List<String> getAlternativeAudioCuesAsStrings() {
        return getAlternativeAudioCues().stream()
            .map(audioCue -> audioCue != null ? audioCue.toString() : null)
            .collect(Collectors.toList());
    }

    /**
     * The subclasses here each build a new list on every call, so the result reflects the values
     * at the time of the call.
     */
    public abstract List<Uri> getAudioCues();

    public List<String> getAudioCuesAsStrings() {
        return getAudioCues().stream()
            .map(audioCue -> audioCue != null ? audioCue.toString() : null)
            .collect(Collectors.toList());
    }

    public AudioCueInterruptPolicy getInterruptPolicy() {
        return interruptPolicy;
    }

    public AudioCueInterruptedPolicy getInterruptedPolicy() {
        return interruptedPolicy;
    }

    /**
     * This is false until setIndispensable(true) is called.
     */
    public boolean isIndispensable() {
        return indispensable;
    }

    public void setIndispensable(boolean indispensable) {
        this.indispensable = indispensable;
    }

    /**
     * Always true here; a subclass can override it to report false.
     */
    public boolean isAvailable() {
        return true;
    }
}
