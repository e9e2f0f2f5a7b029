/*
 * Plays the video whose URL arrives in the intent extra "rk_video_url_key" on a SurfaceView, and
 * also serves as the MediaPlayerControl behind an on-screen MediaController. onCreate reads the
 * URL and onResume registers for surface callbacks. surfaceCreated then builds the player and
 * prepares it asynchronously, and onPrepared starts playback. onPause only pauses the video, while
 * onStop and surfaceDestroyed release the player. The nullable mediaPlayer field is the shared
 * state: null means there is no player, and the control methods check it before use.
 */
package com.ixmevel.callevel.challenges

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.widget.MediaController
import com.ixmevel.callevel.pro.databinding.MediaPlayerFullscreenLayoutBinding
import com.ixmevel.callevel.ui.base.BaseActivity

/**
 * This class provides a fullscreen video player for the video URL passed in the intent.
 */
class RKMediaPlayerActivity : BaseActivity(), SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl {

    private lateinit var binding: MediaPlayerFullscreenLayoutBinding

    private var mediaPlayer: MediaPlayer? = null
    private var vidHolder: SurfaceHolder? = null
    private var mediaController: MediaController? = null

    private var videoUrl: String? = null

    override fun canPause(): Boolean {
        return true
    }

    /**
     * Returning false here and in canSeekForward makes the MediaController disable its rewind and
     * fast-forward buttons.
     */
    override fun canSeekBackward(): Boolean {
        return false
    }

    override fun canSeekForward(): Boolean {
        return false
    }

    override fun getAudioSessionId(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.audioSessionId else 0
    }

    /**
     * Always 0, so the controller never shows any buffered progress.
     */
    override fun getBufferPercentage(): Int {
        return 0
    }

    override fun getCurrentPosition(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.currentPosition else 0
    }

    /**
     * -1 stands for an unknown duration while no player exists.
     */
    override fun getDuration(): Int {
        return if (mediaPlayer != null) mediaPlayer!!.duration else -1
    }

    override fun isPlaying(): Boolean {
        return if (mediaPlayer != null) mediaPlayer!!.isPlaying else false
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Rewinds to the start without replaying, and the player stays prepared, so the
        // controller's play button can start it again.
        mp.seekTo(0)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = MediaPlayerFullscreenLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Read only here, and later given to setDataSource in createMediaPlayer.
        videoUrl = intent.getStringExtra("rk_video_url_key")
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call the
        // completion listener if one has been set.
        return false
    }

    override fun onPause() {
        super.onPause()
        // Only pauses and keeps the prepared player; the release happens in onStop.
        pauseVideo()
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (mediaPlayer != null) {
            // The completion listener is attached only once preparation has finished.
            mediaPlayer?.setOnCompletionListener(this)
        }
        if (mediaController != null) {
            mediaController?.show()
        }
        mp.start()
    }

    override fun onResume() {
        super.onResume()

        // Registering here makes surfaceCreated, not onCreate, the trigger for building the
        // player.
        vidHolder = binding.surfView.holder

        if (vidHolder != null) {
            vidHolder?.setSizeFromLayout()
            vidHolder?.addCallback(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing here means a return to the screen builds a new player through surfaceCreated,
        // and playback starts again from the beginning.
        killMediaPlayer()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (mediaController != null) {
            mediaController?.show()
        }
        // Shows the controls on any touch but leaves the event unconsumed.
        return false
    }

    override fun pause() {
        pauseVideo()
    }

    override fun seekTo(position: Int) {
        if (mediaPlayer != null) {
            mediaPlayer?.seekTo(position)
        }
    }

    override fun start() {
        if (mediaPlayer != null) {
            mediaPlayer?.start()
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
    }

    override fun surfaceCreated(surfer: SurfaceHolder) {
        createMediaPlayer()
    }

    override fun surfaceDestroyed(surferDude: SurfaceHolder) {
        killMediaPlayer()
    }

    /**
     * Does nothing while a player exists, so a second surfaceCreated never creates a second
     * player. Any exception during setup is logged and releases the half-built player, so the
     * next surfaceCreated can try again.
     */
    private fun createMediaPlayer() {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()

                // The controller drives playback through this activity's MediaPlayerControl
                // methods and is anchored to the surface view.
                mediaController = MediaController(this, false).apply {
                    setMediaPlayer(this@RKMediaPlayerActivity)
                    isEnabled = true
                    setAnchorView(binding.surfView)
                }

                mediaPlayer?.apply {
                    // Uses the holder taken in onResume, whose surface exists once surfaceCreated
                    // has been called.
                    setDisplay(vidHolder)
                    setScreenOnWhilePlaying(true)
                    setDataSource(videoUrl)
                    setOnPreparedListener(this@RKMediaPlayerActivity)
                    setOnErrorListener(this@RKMediaPlayerActivity)
                    setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                    // Returns at once, and playback begins in onPrepared.
                    prepareAsync()
                }
            }
        } catch (e: Exception) {
            Log.e("RKMediaPlayerActivity", "Could not set up video playback", e)
            killMediaPlayer()
        }
    }

    private fun killMediaPlayer() {
        if (mediaPlayer != null) {
            // stop is called only on a playing player; release is called either way.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
        }
        // Clearing the field lets the next createMediaPlayer build a fresh player and makes the
        // control methods fall back to their defaults.
        mediaPlayer = null
    }

    private fun pauseVideo() {
        if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer!!.pause()
        }
    }
}
