/*
 * Plays one randomly picked fun clip, named by a number from 1 to 10, with DROP as both its
 * interrupt and its interrupted policy. The static factories call the matching constructors.
 */
package com.ixmevel.callevel.audiocue;

import android.content.Context;
import android.net.Uri;

import com.ixmevel.callevel.audiocue.language.Language;

import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptPolicy;
import com.ixmevel.callevel.audiocue.scheduler.AudioCueInterruptedPolicy;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class FunAudioCue extends AbstractAudioCue {

    public FunAudioCue() {
        // The URI manager gets true here, where other cues pass the trip's allowFunCues flag.
        super(new AudioCueUriManager(true), AudioCueInterruptPolicy.DROP, AudioCueInterruptedPolicy.DROP);
    }

    /**
     * The form that takes the caller's context instead of the application's.
     */
    public FunAudioCue(Context context) {
        // This base constructor takes the interrupted policy before the interrupt policy, the
        // opposite of the three-argument form. The two policies have distinct types, so they
        // cannot be swapped.
        super(context.getApplicationContext(), Language.getLanguage(), new AudioCueUriManager(true),
                AudioCueInterruptedPolicy.DROP, AudioCueInterruptPolicy.DROP);
    }

    private static int generateRandomFunNumber() {
        // The result always lies between 9999990 and 9999999, so its last digit is uniformly 0 to
        // 9.
        return new Random().nextInt(10) + 9999990;
    }

    public static FunAudioCue getNewFunCue() {
        return new FunAudioCue();
    }

    public static FunAudioCue getNewFunCue(Context context) {
        return new FunAudioCue(context);
    }

    @Override
    public List<Uri> getAudioCues() {
        // For example, nextInt returning 3 gives 9999993; 9999993 % 10 is 3, and adding 1 gives
        // "fun_4".
        String cueName = "fun_" + (generateRandomFunNumber() % 10 + 1);
        return Collections.singletonList(audioCueUriManager.getUriForCueName(cueName));
    }
}
