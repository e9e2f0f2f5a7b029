/*
 * Checks the audio manager wrapper that AudioManagerApiFactory builds against Robolectric's shadow
 * audio manager. A transient focus request is checked for its result code and its duration hint.
 * The focus changes the platform later delivers to its listener must reach the caller as a stream
 * of AudioFocusChange values. Abandoning must pass that same listener back, and a refused request
 * must come back as FAILED.
 */
package com.ixmevel.callevel.audiocue.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import androidx.test.core.app.ApplicationProvider;

import io.reactivex.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import static org.robolectric.Shadows.shadowOf;

/** Audio focus for the cue players: the platform's answers and focus changes as the app's values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioManagerApiFactoryTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * The shadow records the focus requests and abandons it receives, so the tests read what the
     * wrapper passed to the platform.
     */
    private final ShadowAudioManager shadowAudioManager =
            shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

    @Test
    public void grantedFocusReportsLaterFocusChangesUntilAbandoned() {
        AudioManagerApi audioManagerApi = AudioManagerApiFactory.createInstance(context);

        AudioManagerApi.AudioFocusRequestResult result = audioManagerApi.requestTransientAudioFocus("cue");
        // Subscribing before the listener is called lets the observer catch both changes fired
        // below.
        TestObserver<AudioFocusChange> changes = result.getFocusChanges().test();
        ShadowAudioManager.AudioFocusRequest request = shadowAudioManager.getLastAudioFocusRequest();
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        request.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        audioManagerApi.abandonAudioFocus("cue");

        assertEquals(AudioManagerApi.AudioFocusRequestResultCode.GRANTED, result.getResultCode());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, request.durationHint);
        changes.assertValues(AudioFocusChange.LOSS_TRANSIENT_CAN_DUCK, AudioFocusChange.GAIN);
        // Abandoning must hand back the very listener object that the request registered.
        assertSame(request.listener, shadowAudioManager.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void refusedFocusIsReportedAsFailed() {
        // Only the next request is refused; otherwise the shadow grants focus.
        shadowAudioManager.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);

        AudioManagerApi.AudioFocusRequestResult result =
                AudioManagerApiFactory.createInstance(context).requestTransientAudioFocus("cue");

        assertEquals(AudioManagerApi.AudioFocusRequestResultCode.FAILED, result.getResultCode());
    }
}
