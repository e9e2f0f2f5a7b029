package com.ixmevel.callevel.audiocue.runningClasses;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;

/**
 * Helper class that plays audio files.
 */
public class AudioResourcePlayer implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener {
    private Context applicationContext;
    private AudioManager audioManager;

    public AudioResourcePlayer(Context context) {
        // Keeps the application context so a long-running playback does not hold on to an
        // Activity.
        applicationContext = context.getApplicationContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Playback continues even if focus is lost.
     */
    public void onAudioFocusChange(int focusChange) {
        // Focus changes are ignored.
    }

    public void onCompletion(MediaPlayer mediaPlayer) {
        // When the audio is finished playing, unblock the audio thread
        synchronized (mediaPlayer) {
            // Wakes the thread blocked in play(). notifyAll requires holding the player's monitor.
            mediaPlayer.notifyAll();
        }
    }

    /**
     * Plays the audio cue at the given path
     *
     * @param resourceUri uri path for resource to play
     */
    public void playResource(final Uri resourceUri) {
        // Resource loading + playback happen on an async thread.
        AsyncTask.execute(() -> {
            // Transient focus with ducking, so other audio is lowered rather than stopped while
            // the cue plays.
            int audioFocusGranted = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            if (audioFocusGranted == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                play(resourceUri);
            }

            // Runs whether or not focus was granted, and only after play() has returned.
            audioManager.abandonAudioFocus(this);
        });
    }

    /**
     * Plays the resource, and blocks the current thread while playback occurs.
     *
     * @param resourceUri uri path for resource to play
     */
    private synchronized void play(final Uri resourceUri) {
        // play is synchronized on this instance, so overlapping playResource calls play one after
        // another. create returns null when the resource cannot be loaded, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(applicationContext, resourceUri);

        if (player != null) {
            try {
                player.setWakeMode(applicationContext, PowerManager.PARTIAL_WAKE_LOCK);
                player.setOnCompletionListener(this);

                // Wait until the audio has completed playing before continuing...
                synchronized (player) {
                    // Started under the player's monitor, so onCompletion cannot notify before the wait.
                    player.start();
                    player.wait(); // onCompletion notifies the player when we can resume. We have to already hold monitor on it.
                }
            } catch (Exception e) {
                Log.d("AudioResourcePlayer", "Error playing resource: " + e);
            } finally {
                // Frees the player whether playback finished, failed or was interrupted.
                player.release();
            }
        }
    }
}
