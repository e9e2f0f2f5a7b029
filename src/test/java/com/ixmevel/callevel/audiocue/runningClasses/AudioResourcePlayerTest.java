/*
 * Checks that AudioResourcePlayer gives its audio focus back even when a cue ends before the
 * thread playing it begins to wait for the end. The create listener parks the thread that makes
 * the MediaPlayer. The test then holds that player's monitor while the cue starts and its 100 ms
 * run is finished on the main looper. Afterwards it polls until the shadow audio manager shows the
 * player as the abandoned focus listener.
 */
package com.ixmevel.callevel.audiocue.runningClasses;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The running classes' cue player: each cue is played to its end, then the audio focus is given back. */
@RunWith(AndroidHostRunner.class)
public class AudioResourcePlayerTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final ShadowAudioManager shadowAudioManager =
            shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));

    @Test
    public void aShortCueThatEndsBeforeThePlayerWaitsStillGivesTheFocusBack() throws Exception {
        Uri cue = Uri.parse("file:///data/classes/class-7/cue1.mp3");
        // A 100 ms cue with no preparation delay, so the one second of main-looper time below is
        // enough to finish it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, cue), new ShadowMediaPlayer.MediaInfo(100, 0));
        AtomicReference<MediaPlayer> created = new AtomicReference<>();
        AtomicReference<Thread> playing = new AtomicReference<>();
        CountDownLatch made = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        // Runs on the thread that makes the player: it records that player and thread, then blocks
        // for at most 10 s until the test is holding the player's monitor.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            created.set(player);
            playing.set(Thread.currentThread());
            made.countDown();
            try {
                held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the player's own code still sees the interrupt.
                Thread.currentThread().interrupt();
            }
        });
        AudioResourcePlayer audioResourcePlayer = new AudioResourcePlayer(context);

        audioResourcePlayer.playResource(cue);
        // Without this wait, created and playing could still be empty.
        assertTrue("the cue's player was made", made.await(10, TimeUnit.SECONDS));
        MediaPlayer player = created.get();
        try {
            // The cue starts and ends while the player's thread has not yet begun to wait for it.
            synchronized (player) {
                held.countDown();
                long started = System.currentTimeMillis();
                // Polls for up to 2 s, in 10 ms steps, for playback to start.
                while (!player.isPlaying() && System.currentTimeMillis() - started < 2_000) {
                    Thread.sleep(10);
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            long deadline = System.currentTimeMillis() + 10_000;
            // Polls for up to 10 s; each round lets main-looper work run so the completion path
            // can reach the focus release.
            while (shadowAudioManager.getLastAbandonedAudioFocusListener() != audioResourcePlayer
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Thread.sleep(10);
            }

            assertSame(audioResourcePlayer, shadowAudioManager.getLastAbandonedAudioFocusListener());
        } finally {
            // A player's thread left waiting for a cue that has ended is let go.
            if (shadowAudioManager.getLastAbandonedAudioFocusListener() != audioResourcePlayer) {
                playing.get().interrupt();
            }
        }
    }
}
