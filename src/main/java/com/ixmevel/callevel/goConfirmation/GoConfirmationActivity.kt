/*
 * Plays a one-off celebration screen: on creation it binds the header text, three icon-and-text
 * cells, a done button and seven firework views, and builds a fade-and-rise animator for each
 * component it finds. Each onStart launches the fireworks with staggered start offsets, starts the
 * component animators, and after FIREWORK_DURATION schedules the fireworks to stop one by one
 * through the shared handler. onStop clears every pending handler callback and halts the
 * fireworks, so the sequence runs again on the next onStart. The done button just backs out of the
 * screen.
 */
package com.ixmevel.callevel.goConfirmation

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.component.GoConfirmationCell
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.fireworks.FireworkView

class GoConfirmationActivity: BaseActivity() {

    /**
     * With 2500 ms here, FIREWORK_INTERVAL works out to 500 ms and FIREWORK_DELAY to 250 ms, the
     * gap used both between firework starts and between firework stops.
     */
    private val FIREWORK_DURATION: Long = 2500
    private val FIREWORK_INTERVAL = FIREWORK_DURATION.toInt() / 5
    private val FIREWORK_DELAY: Long = FIREWORK_DURATION / 10

    /**
     * Each component animates for 250 ms and starts half that, 125 ms, after the one before it,
     * rising to a translationY of -25 while fading from alpha 0 to 1.
     */
    private val TRANSLATION_DURATION: Long = 250
    private val TRANSLATION_DELTA = -25F
    private val TRANSPARENT_ALPHA = 0F
    private val OPAQUE_ALPHA = 1F

    /************************* Views ***********************/
    private var whatsNewText: TextView? = null
    private var statsGoCell: GoConfirmationCell? = null
    private var guidanceGoCell: GoConfirmationCell? = null
    private var broadcastGoCell: GoConfirmationCell? = null
    private var doneButton: Button? = null
    private var statusText: TextView? = null

    /**
     * Filled in onCreate, in layout order; entries may be null when an id is not in the layout,
     * and the start and stop loops skip them.
     */
    private lateinit var fireworkViews: ArrayList<FireworkView?>
    private lateinit var componentAnimators: ArrayList<ValueAnimator>
    /**
     * Runs the stop chain; onStop clears it so no queued stop runs after the screen is hidden.
     */
    private val handler = Handler()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.callevel_go_confirmation)
        // Both lists must exist before initializeAnimation fills them and before onStart reads
        // them.
        fireworkViews = ArrayList()
        componentAnimators = ArrayList()
        initializeWidgets()
        // Runs after initializeWidgets because the component list reuses the view fields that call
        // sets.
        initializeAnimation()
    }

    public override fun onStart() {
        super.onStart()
        // Started here rather than in onCreate, so the fireworks and component animators run again
        // each time the screen becomes visible.
        startAnimation()
    }

    public override fun onStop() {
        handler.removeCallbacksAndMessages(null)
        // The removed stop chain would have ended the endless bursts; onStart starts them again.
        fireworkViews.forEach { it?.stopAnimation() }
        super.onStop()
    }

    private fun initializeWidgets() {
        whatsNewText = findViewById(R.id.go_whats_new_text)
        statsGoCell  = findViewById(R.id.go_stats_cell)
        guidanceGoCell = findViewById(R.id.go_guidance_cell)
        broadcastGoCell = findViewById(R.id.go_broadcast_cell)
        doneButton = findViewById(R.id.go_done_button)
        statusText = findViewById(R.id.go_status_text)
        initializeCellContent()
        initializeDoneButton()
    }

    private fun initializeCellContent() {

        statsGoCell?.initializeCell(
                R.drawable.charts_icon,
                R.string.go_stats_format
        )

        guidanceGoCell?.initializeCell(
                R.drawable.whistle_icon,
                R.string.go_guidance_format
        )

        broadcastGoCell?.initializeCell(
                R.drawable.live_tracking_icon,
                R.string.go_broadcast_format
        )
    }

    private fun initializeDoneButton() {
        // Done closes the screen the same way the back key does.
        doneButton?.setOnClickListener { onBackPressed() }
    }

    private fun initializeAnimation() {
        fireworkViews.addAll(listOf(
            findViewById<FireworkView>(R.id.firework1),
            findViewById<FireworkView>(R.id.firework2),
            findViewById<FireworkView>(R.id.firework3),
            findViewById<FireworkView>(R.id.firework4),
            findViewById<FireworkView>(R.id.firework5),
            findViewById<FireworkView>(R.id.firework6),
            findViewById<FireworkView>(R.id.firework7)
        ))

        // Null entries are dropped by createAnimators, which also makes each kept view transparent
        // until its animator runs.
        val componentsToAnimate = listOf<View?>(
                findViewById(R.id.go_welcome_text),
                findViewById(R.id.go_rk_logo),
                findViewById(R.id.go_celebration),
                whatsNewText,
                statsGoCell as View,
                guidanceGoCell as View,
                broadcastGoCell as View,
                doneButton,
                statusText
        )

        componentAnimators.addAll(createAnimators(componentsToAnimate))
    }

    /**
     * Builds one animator per non-null view in list order; for the third kept view, index 2 gives
     * a start delay of 2 × 250 / 2 = 250 ms.
     */
    private fun createAnimators(views: List<View?>): List<ValueAnimator> {

        val animators = ArrayList<ValueAnimator>()

        // only views that exist advance the stagger index
        var index = 0
        for(v in views) {
            if(v == null) continue

            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.setDuration(TRANSLATION_DURATION)
            animator.setStartDelay(index * TRANSLATION_DURATION / 2)
            animator.addUpdateListener {
                val progress = it.animatedFraction
                // At progress 0.5 the view sits at translationY -12.5 with alpha 0.5.
                v.translationY = progress * TRANSLATION_DELTA
                v.alpha = progress * OPAQUE_ALPHA
                // A finished animator delivers no further frames, so it stops touching the view
                // until it is started again.
            }
            // Hidden at once so each component stays invisible between onCreate and its animator's
            // first frame.
            v.alpha = TRANSPARENT_ALPHA
            animators.add(animator)
            index++
        }

        return animators
    }

    private fun startAnimation() {
        // only existing fireworks advance the stagger index
        var index = 0
        for(firework in fireworkViews) {
            if(firework == null) continue
            // Passes a start offset of index × 250 ms, so the fourth existing firework gets 750,
            // along with the 500 ms FIREWORK_INTERVAL.
            firework.startAnimation(index * FIREWORK_DELAY.toInt(), FIREWORK_INTERVAL)
            index++
        }

        for(componentAnimator in componentAnimators) {
            componentAnimator.start()
        }

        // Stopping begins 2500 ms after the start; with all seven fireworks present, the last one
        // stops at 2500 + 7 × 250 = 4250 ms.
        handler.postDelayed({
            stopFirework(0)
        }, FIREWORK_DURATION)
    }

    /**
     * Walks the list recursively: an out-of-range index ends the chain, a null slot is skipped at
     * once without waiting, and each existing firework is stopped FIREWORK_DELAY after the
     * previous step before the walk moves on.
     */
    private fun stopFirework(index: Int) {
        if(index < 0 || index >= fireworkViews.size) {
            return
        }

        val firework = fireworkViews[index]
        if(firework == null) {
            stopFirework(index + 1)
            return
        }

        handler.postDelayed({
            firework.stopAnimation()
            stopFirework(index + 1)
        }, FIREWORK_DELAY)
    }
}
