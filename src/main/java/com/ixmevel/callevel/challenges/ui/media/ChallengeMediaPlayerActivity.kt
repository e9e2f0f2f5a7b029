package com.ixmevel.callevel.challenges.ui.media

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
 * Challenge Activity to play any media file passed in to this activity
 */
class ChallengeMediaPlayerActivity : BaseActivity(), SurfaceHolder.Callback,
    MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaController.MediaPlayerControl {
    /**
     * MediaController instance for controlling the media player
     */
    private var mediaController: MediaController? = null

    /**
     * MediaPlayer instance used to stream the media content
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * SurfaceHolder to bind the media view with
     */
    private var vidHolder: SurfaceHolder? = null

    /**
     * The url of the media file to play
     */
    private var videoUrl: String? = null

    /**
     * Set in onCreate. onResume and createMediaPlayer read it, so both rely on onCreate having run
     * first.
     */
    private lateinit var binding: MediaPlayerFullscreenLayoutBinding

    /**
     *
     * 1. create a MediaController for control over the media player
     * 2. attach the mc to the surface view via setAnchorView
     * 3. set the data source of the MediaPlayer to the video url
     * 4. call prepareAsync on the media player
     */
    private fun createMediaPlayer() {
        try {
            // Guards against a second player if the surface is created again. killMediaPlayer
            // resets this to null so a new one can be built.
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer()
                mediaController = MediaController(this, false)
                mediaController?.setMediaPlayer(this@ChallengeMediaPlayerActivity)
                mediaController?.isEnabled = true
                mediaController?.setAnchorView(binding.surfView)
                if (mediaPlayer != null) {
                    // vidHolder is assigned in onResume before the surface callback is added, so
                    // it is set by the time surfaceCreated calls here.
                    mediaPlayer!!.setDisplay(vidHolder)
                    mediaPlayer!!.setScreenOnWhilePlaying(true)
                    mediaPlayer!!.setDataSource(videoUrl)
                    mediaPlayer!!.setOnPreparedListener(this@ChallengeMediaPlayerActivity)
                    mediaPlayer!!.setOnErrorListener(this@ChallengeMediaPlayerActivity)
                    mediaPlayer!!.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                    )
                    // Preparation does not block the calling thread; playback starts in
                    // onPrepared.
                    mediaPlayer!!.prepareAsync()
                }
            }
        } catch (e: Exception) {
            Log.e(javaClass.simpleName, "Unable to prepare media player for $videoUrl", e)
        }
    }

    override fun canPause(): Boolean {
        return true
    }

    /**
     * Seeking from the controller is disabled, though seekTo still forwards to the player.
     */
    override fun canSeekBackward(): Boolean {
        return false
    }

    override fun canSeekForward(): Boolean {
        return false
    }

    override fun getAudioSessionId(): Int {
        return mediaPlayer?.audioSessionId ?: 0
    }

    override fun getBufferPercentage(): Int {
        return 0
    }

    override fun getCurrentPosition(): Int {
        return mediaPlayer?.currentPosition ?: 0
    }

    /**
     * Reports -1 while no player exists; position and audio session report 0 in that case.
     */
    override fun getDuration(): Int {
        return mediaPlayer?.duration ?: -1
    }

    override fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying ?: false
    }

    /**
     * when the media has completed, seek back to a playable range
     */
    override fun onCompletion(mp: MediaPlayer) {
        // Rewinds without releasing, so the controller's play button restarts from the beginning.
        mp.seekTo(0)
    }

    /**
     * On the initial creation, inflate the layout and read the media url from the intent
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val contentView = MediaPlayerFullscreenLayoutBinding.inflate(layoutInflater)
        binding = contentView
        setContentView(binding.root)

        // get intent object with info about the media
        val playMedia = intent
        // Null when the launching intent lacks the extra.
        videoUrl = playMedia.getStringExtra(CHALLENGE_MEDIA_URL_KEY)
    }

    /**
     * Returning false means the error is not handled. Under the MediaPlayer contract the
     * completion listener, if set, is then called.
     */
    override fun onError(mp: MediaPlayer, whatError: Int, extra: Int): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    override fun onPrepared(mp: MediaPlayer) {
        if (mediaPlayer != null) {
            // The completion listener is attached only once preparation succeeds.
            mediaPlayer!!.setOnCompletionListener(this)
        }
        if (mediaController != null) {
            mediaController!!.show()
        }
        mp.start()
    }

    /*
     * On resume, grab the surface view and add this Activity as a callback
     */
    override fun onResume() {
        super.onResume()
        // Player creation waits for the surface: surfaceCreated builds it once this callback is
        // registered.
        vidHolder = binding.surfView.holder
        if (vidHolder != null) {
            vidHolder!!.setSizeFromLayout()
            vidHolder!!.addCallback(this)
        }
    }

    /*
     * When the Activity stops, call killMediaPlayer to stop playback
     */
    override fun onStop() {
        super.onStop()
        // Stopping releases the player, while onPause only pauses it.
        killMediaPlayer()
    }

    // @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // display the media controller
        if (mediaController != null) {
            mediaController!!.show()
        }
        // Returns false so the touch is not consumed.
        return false
    }

    /**
     * @see android.widget.MediaController.MediaPlayerControl.pause
     */
    override fun pause() {
        pauseVideo()
    }

    /**
     * @see android.widget.MediaController.MediaPlayerControl.seekTo
     */
    override fun seekTo(i: Int) {
        mediaPlayer?.seekTo(i)
    }

    /**
     * @see android.widget.MediaController.MediaPlayerControl.start
     */
    override fun start() {
        mediaPlayer?.start()
    }

    override fun surfaceChanged(
        holder: SurfaceHolder,
        format: Int,
        width: Int,
        height: Int
    ) {
    }

    /**
     * On surface creation, create the media player
     */
    override fun surfaceCreated(surfer: SurfaceHolder) {
        createMediaPlayer()
    }

    /**
     * On surface destruction, call killMediaPlayer to kill playback
     */
    override fun surfaceDestroyed(suff: SurfaceHolder) {
        killMediaPlayer()
    }

    /**
     * This method is responsible for stopping the MediaPlayer and setting the reference to
     * the player to null.
     * it calls mediaPlayer->stop() and mediaPlayer->release and garbage collects any reference
     */
    private fun killMediaPlayer() {
        if (mediaPlayer != null) {
            // Stop is only called while playing. Release always runs, and the reference is cleared
            // so the next surfaceCreated builds a fresh player.
            if (mediaPlayer!!.isPlaying) {
                mediaPlayer!!.stop()
            }
            mediaPlayer!!.release()
        }
        mediaPlayer = null
    }

    /**
     * Method to pause video
     * it calls mediaPlayer->pause()
     */
    private fun pauseVideo() {
        mediaPlayer?.run {
            if (isPlaying()) {
                pause()
            }
        }
    }

    companion object {
        /**
         * Key value for looking up / storing the video url
         */
        private const val CHALLENGE_MEDIA_URL_KEY = "rk_video_url_key"
    }

}
