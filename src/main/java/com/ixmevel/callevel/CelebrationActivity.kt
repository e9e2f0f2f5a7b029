/*
 * Shows a celebration screen for one personal record (or a first run) at a time, taking it from
 * parallel rank, rank-name and record-ordinal lists carried in the launching intent. onCreate
 * takes the head of those lists, writes the remaining ranks and ordinals back onto the same intent
 * and returns that intent as the result, so the caller can launch the screen again for the next
 * record. The medal drops into place while its horizontal scale swings, and the card and
 * description fade in once the drop ends; fireworks run between onStart and onStop. Sharing asks
 * for gallery permission, renders the medal onto a padded coloured bitmap, inserts it into
 * MediaStore and opens a send chooser with text and a trip link. Created, Close and Share
 * analytics events go through eventRelay to the view model subscribed in subscribeToViewModel.
 */
package com.ixmevel.callevel

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.database.managers.RaceRecordsManager
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.databinding.ActivityCelebrationBinding
import com.ixmevel.callevel.raceRecords.RaceRecord
import com.ixmevel.callevel.raceRecords.RaceRecordRank
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.fireworks.FireworkView
import com.ixmevel.callevel.ui.photo.helper.ImagePicker
import com.ixmevel.callevel.ui.photo.helper.ImageSourceOption
import com.ixmevel.callevel.util.SingleBounceInterpolator
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Celebration Activity for first run plus personal records
 */
class CelebrationActivity : BaseActivity() {
    private var raceRecord: RaceRecord? = null
    private lateinit var fireworkViews: List<FireworkView>
    /**
     * Stays -1 with the "1st" and "First Run" defaults below when the intent carries no record
     * lists, as with createFirstRunIntent.
     */
    private var recordRank: Int = -1
    private var recordRankAnalyticsName: String = "1st"
    private var recordTypeAnalyticsName: String = "First Run"
    private lateinit var binding: ActivityCelebrationBinding
    private lateinit var imagePicker: ImagePicker
    /**
     * A PublishRelay keeps nothing for later subscribers, so events accepted before
     * subscribeToViewModel runs are lost.
     */
    private val eventRelay: PublishRelay<CelebrationEvent.View> = PublishRelay.create()

    private val viewModel: CelebrationViewModel by viewModelBuilder {
        CelebrationViewModel(EventLoggerFactory.getEventLogger())
    }
    private var completedTrip: Trip? = null
    /**
     * Set by configureMedalImage and read again when sharing, so the shared image matches the
     * medal on screen.
     */
    private var medalImageResourceId: Int = 0

    /**
     * Fades the medal card and description from transparent to opaque over 600 ms, making both
     * visible as the fade begins.
     */
    private fun buildBackgroundFadeAnim(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 600L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.medalCard.visibility = View.VISIBLE
                binding.medalDescription.visibility = View.VISIBLE
            }
        })

        animator.addUpdateListener { animation ->
            val value = animation.animatedFraction
            binding.medalCard.alpha = value
            binding.medalDescription.alpha = value
        }

        return animator
    }

    /**
     * The -1..1 values are not read; the listener maps animatedFraction through getMedalWidth onto
     * scaleX, so negative values mirror the medal.
     */
    private fun buildMedalRotationAnim(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(-1.0f, 1.0f)
        animator.duration = 2500L
        animator.startDelay = 200L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.celebrationMedal.visibility = View.VISIBLE
            }
        })
        animator.addUpdateListener { animation ->
            val value = getMedalWidth(animation.animatedFraction)
            binding.celebrationMedal.scaleX = value
        }

        return animator
    }

    /**
     * Drops the medal container from one root height above its place down to rest; at fraction 0
     * with a root height of 2000 the offset is -2000, and at fraction 1 it is 0.
     */
    private fun buildMedalTranslationAnim(): ValueAnimator {
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 2500L
        animator.startDelay = 200L
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                binding.celebrationMedal.visibility = View.VISIBLE
            }
        })
        // The fraction the update listener reads is the output of SingleBounceInterpolator, so the
        // drop follows that curve rather than a straight line.
        animator.interpolator = SingleBounceInterpolator()
        animator.addUpdateListener { animation ->
            val translation = binding.root.height * (animation.animatedFraction - 1)
            binding.medalContainer.translationY = translation
        }

        return animator
    }

    /**
     * A null record falls back to the first-run badge; otherwise the record picks its medal by the
     * metric-units preference.
     */
    private fun configureMedalImage(record: RaceRecord?) {
        medalImageResourceId = if (record == null) {
            LogUtil.i("TAG", "Race Record is NULL")
            com.ixmevel.callevel.pro.R.drawable.ic_badge_first_run
        } else {
            record.getCelebrationMedalResource(RKPreferenceManager.getInstance(this).metricUnits)
        }
        binding.celebrationMedal.setImageResource(medalImageResourceId)
    }

    /**
     * The drawable must exist and have positive intrinsic size, or the !! or createBitmap throws.
     */
    private fun getBitmapFromVectorDrawable(context: Context, resId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, resId)

        val bitmap = Bitmap.createBitmap(drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)

        return bitmap
    }

    /**
     * Gives scaleX in three phases: 0 to 1 over fractions 0–0.2, 1 to -1 over 0.2–0.6, then -1
     * back to 1 over 0.6–1. For example 0.1 gives 0.5, 0.4 gives 0, and 0.8 gives 0.
     */
    private fun getMedalWidth(animationFraction: Float): Float {
        return if (animationFraction < 0.0f) {
            0.0f
        } else if (animationFraction < 0.2f) {
            val distance = percentDistance(0.0f, 0.2f, animationFraction)
            1.0f * distance
        } else if (animationFraction < 0.6f) {
            val distance = percentDistance(0.2f, 0.6f, animationFraction)
            1.0f * (1.0f - (2.0f * distance))
        } else if (animationFraction < 1.0f){
            val distance = percentDistance(0.6f, 1.0f, animationFraction)
            1.0f * (-1.0f + (2.0f * distance))
        } else {
            1.0f
        }
    }

    /**
     * Returns the MediaStore content URI string for the padded medal image, or null for drawable
     * types other than bitmap or vector, in which case nothing is shared. A vector medal is
     * re-rendered from medalImageResourceId, not from the passed drawable.
     */
    private fun getURIForDrawable(drawable: Drawable): String? {
        val bitmap: Bitmap?
        val imageURI: String?=
            when(drawable) {
                is BitmapDrawable -> {
                    bitmap = drawable.bitmap
                    MediaStore.Images.Media.insertImage(
                        contentResolver,
                        setBitmapBackground(bitmap),
                        null,
                        null
                    )
                }
                is VectorDrawable -> {
                    MediaStore.Images.Media.insertImage(
                        contentResolver,
                        setBitmapBackground(
                            getBitmapFromVectorDrawable(
                                this,
                                medalImageResourceId
                            )
                        ),
                        null,
                        null
                    )
                }
                else ->
                    null
            }

        return imageURI
    }

    @SuppressLint("CheckResult")
    private fun onCloseClick() {
        eventRelay.accept(CelebrationEvent.View.Close(recordTypeAnalyticsName, recordRankAnalyticsName))

        finish()
    }

    /**
     * The share only starts after the permission request succeeds; a failure is logged and nothing
     * is shared.
     */
    private fun onShareClick() {
        autoDisposable.add(
            imagePicker.requestPermissions(ImageSourceOption.Gallery)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    startShareIntent()
                }, { e: Throwable? ->
                    LogUtil.e("TAG", "Error requesting permissions", e)
                })
        )
    }

    /**
     * Maps value to its position between start and end, clamped to 0..1; for start 0.2, end 0.6
     * and value 0.5 it gives 0.75.
     */
    private fun percentDistance(start: Float, end: Float, value: Float): Float {
        return when {
            value < start -> 0.0f
            value > end -> 1.0f
            else -> (value - start) / (end - start)
        }
    }

    private fun runMedalAnimations(rank: Int, record: RaceRecord?) {
        configureMedalImage(record)
        // Each view is hidden here and shown again by the start listener of the animator that
        // drives it, so nothing shows before its animation begins.
        binding.celebrationMedal.visibility = View.INVISIBLE
        binding.medalCard.visibility = View.INVISIBLE
        binding.medalDescription.visibility = View.INVISIBLE
        val translationAnim = buildMedalTranslationAnim()
        val rotationAnim = buildMedalRotationAnim()
        translationAnim.start()
        rotationAnim.start()

        record?.let {
            binding.medalDescription.text = it.getRecordDescriptionText(this, rank)
        }

        val bgFadeAnim = buildBackgroundFadeAnim()

        // Attached after start, this still fires because the drop lasts 2700 ms with its delay, so
        // the card fades in only after the medal lands.
        translationAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                bgFadeAnim.start()
            }
        })
    }

    /**
     * Pads the image by 20 percent of its size on each side: a 100x100 medal becomes 140x140,
     * drawn at offset 20,20 over the primary colour.
     */
    private fun setBitmapBackground(originalImage: Bitmap): Bitmap {
        val scale = 0.2
        val newImageBorder = (1 + 2 * scale)
        val bmWidth = originalImage.width
        val bmHeight = originalImage.height
        val newBitmap = Bitmap.createBitmap(
                (bmWidth * newImageBorder).toInt(),
                (bmHeight * newImageBorder).toInt(),
                originalImage.config
        )
        val canvas = Canvas(newBitmap)
        canvas.drawColor(getColor(com.ixmevel.callevel.pro.R.color.primaryColor))
        canvas.drawBitmap(originalImage, (bmWidth * scale).toInt().toFloat(), (bmHeight * scale).toInt().toFloat(), null)
        return newBitmap
    }

    private fun setupUI() {
        binding.closeButton.setOnClickListener { onCloseClick() }
        binding.shareButton.setOnClickListener { onShareClick() }

        // The order sets each firework's start delay in onStart.
        fireworkViews = listOf(
            binding.firework1,
            binding.firework2,
            binding.firework3,
            binding.firework4,
            binding.firework5,
            binding.firework6,
            binding.firework7
        )
    }

    private fun shareCelebration(imageUri: String) {
        val locale = LocaleFactory.provider(this).appLocale

        val webHost = AppEnvironmentProviderFactory.create(applicationContext).webHost
        // The %1$s placeholder takes the completed trip's uuid in the String.format call below.
        val shareUrl = "${webHost}cardio/%1\$s"

        val tripUrl = String.format(shareUrl, completedTrip?.uuid.toString())
        // The description is lowercased with the app locale so it reads as part of the share
        // sentence.
        val personalRecord = binding.medalDescription.text.toString().lowercase(locale)
        val shareText =
                String.format(
                        locale,
                        getString(com.ixmevel.callevel.pro.R.string.me_personalRecords_shareMedal),
                        personalRecord,
                        tripUrl)

        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            putExtra(Intent.EXTRA_TEXT, shareText)
            putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri))
            // Lets the receiving app read the MediaStore image behind the URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = "image/*"
        }

        startActivity(Intent.createChooser(shareIntent, resources.getString(com.ixmevel.callevel.pro.R.string.global_share)))

        eventRelay.accept(CelebrationEvent.View.Share(recordTypeAnalyticsName, recordRankAnalyticsName))
    }

    private fun startShareIntent() {
        // A null drawable or a null URI from the MediaStore insert ends the share silently.
        val drawable = ContextCompat.getDrawable(this, medalImageResourceId)
        if (drawable != null) {
            getURIForDrawable(drawable)?.let {
                shareCelebration(it)
            }
        }
    }

    private fun subscribeToViewModel() {
        autoDisposable.add(
            viewModel
                .bindToViewEvents(eventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // no-op
                }, { error: Throwable ->
                    logE("Error in view model event subscription", error)
                })
        )
    }

    override fun getCallbackActivity(): FragmentActivity {
        return this@CelebrationActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityCelebrationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        imagePicker = ImagePickerManager.newInstance(this)
        imagePicker.restoreImageUriFromBundle(savedInstanceState)

        completedTrip = intent.getParcelableExtra("completedTripObject")
        val ranks = intent.getIntegerArrayListExtra("recordRank")
        val rankNames = intent.getStringArrayListExtra("recordRankNames")
        val raceRecordOrdinals = intent.getIntegerArrayListExtra("recordTypeOrdinal")

        // Take the next record off the queue and hand the remainder back to the caller
        if (savedInstanceState != null) {
            // Recreated: the intent was already trimmed, so the shown record comes from the state.
            recordRank = savedInstanceState.getInt("shownRecordRank", recordRank)
            recordRankAnalyticsName = savedInstanceState.getString("shownRecordRankName") ?: recordRankAnalyticsName
            val shownOrdinal = savedInstanceState.getInt("shownRecordTypeOrdinal", -1)
            // An ordinal of -1, saved when the record was null or not found, restores a null
            // record and so the first-run medal.
            raceRecord = if (shownOrdinal < 0) null else RaceRecordsManager.RECORD_VALUES[shownOrdinal]
            raceRecord?.let {
                recordTypeAnalyticsName = it.recordType.getAnalyticsName()
            }
        } else if (!ranks.isNullOrEmpty() && !raceRecordOrdinals.isNullOrEmpty()) {
            // Uses the first entry of each list as the record for this screen.
            recordRank = ranks.removeAt(0)
            rankNames?.let {
                recordRankAnalyticsName = it.removeAt(0)
            }
            val raceRecordOrdinal = raceRecordOrdinals.removeAt(0)
            raceRecord = if (raceRecordOrdinal < 0) {
                null
            } else {
                RaceRecordsManager.RECORD_VALUES[raceRecordOrdinal]
            }
            raceRecord?.let {
                recordTypeAnalyticsName = it.recordType.getAnalyticsName()
            }
            // The rank-name list is not written back here; only ranks and ordinals are.
            intent.putIntegerArrayListExtra("recordRank", ranks)
            intent.putIntegerArrayListExtra("recordTypeOrdinal", raceRecordOrdinals)
        }

        // Also runs after recreation, when the intent already holds the trimmed lists.
        if (ranks.isNullOrEmpty() || raceRecordOrdinals.isNullOrEmpty()) {
            intent.removeExtra("recordRank")
            intent.removeExtra("recordTypeOrdinal")
        }

        // Hands the intent, with whatever records remain, back to the launching activity.
        setResult(Activity.RESULT_OK, intent)

        setupUI()
        // Must come before the Created event below, or the relay would drop it.
        subscribeToViewModel()
        runMedalAnimations(recordRank, raceRecord)

        eventRelay.accept(CelebrationEvent.View.Created(recordTypeAnalyticsName, recordRankAnalyticsName))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        imagePicker.saveImageUriToBundle(outState)
        outState.putInt("shownRecordRank", recordRank)
        outState.putString("shownRecordRankName", recordRankAnalyticsName)
        // Saves the record as its index in RECORD_VALUES; indexOfFirst gives -1 for a null record.
        outState.putInt(
            "shownRecordTypeOrdinal",
            RaceRecordsManager.RECORD_VALUES.indexOfFirst { recordType -> recordType == raceRecord }
        )
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        // Seven fireworks give a 3500 ms timespan, with start delays of 0, 500, … 3000 ms.
        val timespan = (fireworkViews.size * 500)
        var delayBetweenFireworks: Int = 0

        fireworkViews.forEach {
            it.startAnimation(delayBetweenFireworks, timespan)
            delayBetweenFireworks += 500
        }
    }

    override fun onStop() {
        super.onStop()
        fireworkViews.forEach {
            it.stopAnimation()
        }
    }

    companion object {
        /**
         * Copies every extra of data onto an intent for this activity, so first-run launches carry
         * no record lists.
         */
        fun createFirstRunIntent(context: Context?, data: Intent): Intent =
            Intent(context, CelebrationActivity::class.java).apply {
                putExtras(data)
            }

        /**
         * Builds three parallel lists where index i describes the same record; a record not found
         * in RECORD_VALUES gets ordinal -1 and shows the first-run medal.
         */
        fun createRaceRecordIntent(
            context: Context?,
            data: Intent,
            recordRanks: List<RaceRecordRank>
        ): Intent {
            val recordRankAnalyticsNameList = ArrayList<String>()
            val recordRankList = ArrayList<Int>()
            val recordTypeOrdinalList = ArrayList<Int>()

            recordRanks.forEach {
                recordRankList.add(it.rank)
                recordRankAnalyticsNameList.add(it.analyticsName)
                recordTypeOrdinalList.add(
                    RaceRecordsManager.RECORD_VALUES.indexOfFirst { recordType ->
                        recordType == it.raceRecord
                    }
                )
            }

            return createFirstRunIntent(context, data).apply {
                putIntegerArrayListExtra("recordRank", recordRankList)
                putStringArrayListExtra("recordRankNames", recordRankAnalyticsNameList)
                putIntegerArrayListExtra("recordTypeOrdinal", recordTypeOrdinalList)
            }
        }
    }
}
