/*
 * Plays one local audio resource chosen by id, with caller-chosen interrupt and interrupted
 * policies. Both constructors take the policies in the same order. The context form hands them to
 * its base constructor with the interrupted policy first, which their distinct types enforce.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.audiocue.language.Language;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;

import java.util.Collections;
import java.util.List;

public class ResourceAudioCue extends AbstractAudioCue {

    /**
     * The field is protected and not final, so subclasses may read or replace the resource; it is
     * read on each getAudioCues call.
     */
    protected int resourceId;

    public ResourceAudioCue(int resourceId, boolean allowFunCues,
                            AudioCueInterruptPolicy interruptPolicy,
                            AudioCueInterruptedPolicy interruptedPolicy) {
        super(new AudioCueUriManager(allowFunCues), interruptPolicy, interruptedPolicy);
        this.resourceId = resourceId;
    }

    /**
     * The form that takes the caller's context instead of the application's.
     */
    public ResourceAudioCue(int resourceId, boolean allowFunCues,
                            AudioCueInterruptPolicy interruptPolicy,
                            AudioCueInterruptedPolicy interruptedPolicy,
                            Context context) {
        super(context.getApplicationContext(), Language.getLanguage(), new AudioCueUriManager(allowFunCues),
                interruptedPolicy, interruptPolicy);
        this.resourceId = resourceId;
    }

    @Override
    public List<Uri> getAudioCues() {
        // Collections.singletonList is immutable, so callers cannot append to the returned list.
        return Collections.singletonList(
            audioCueUriManager.getUriForLocalAudioCueResource(resourceId));
    }
}
