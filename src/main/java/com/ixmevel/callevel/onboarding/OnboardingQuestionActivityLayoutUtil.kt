package com.ixmevel.callevel.onboarding

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixmevel.callevel.pro.R
import com.google.common.collect.ImmutableMap

/**
 * Fills the shared onboarding question layout. The same click listener serves the skip button and
 * every answer button, so it must tell them apart by view tag or text.
 */
class OnboardingQuestionActivityLayoutUtil(private val targetActivity: Activity, private val clickListener: View.OnClickListener) {
    private fun initButtons(buttonInfoMap: ImmutableMap<Int, String>) {
        val buttonLayout = targetActivity.findViewById<LinearLayout>(R.id.button_layout)
        val skipButton = targetActivity.findViewById<Button>(R.id.skip_btn)
        // Guava's ImmutableMap keeps insertion order, so the map's order decides which button gets
        // which text.
        val buttonIds = buttonInfoMap.keys.toIntArray()

        //Init skip button
        skipButton.setOnClickListener(clickListener)
        skipButton.tag = "The user doesn't want to share their goal"

        // The i-th map entry goes to the i-th child of button_layout. The layout therefore needs
        // at least as many Button children as the map has entries.
        for (i in buttonIds.indices) {
            val currButton = buttonLayout.getChildAt(i) as Button
            currButton.setText(targetActivity.getText(buttonIds[i]))  //Set the button text
            currButton.tag = buttonInfoMap.get(buttonIds[i])  //Store additional info in tag
            currButton.setOnClickListener(clickListener)
        }
    }

    private fun setHeaderText(headerStrResID: Int) {
        targetActivity.findViewById<TextView>(R.id.header_text).setText(headerStrResID)
    }

    private fun setImageSource(imgResID: Int) {
        targetActivity.findViewById<ImageView>(R.id.image).setImageResource(imgResID)
    }

    private fun setSummaryText(summaryStrResID: Int) {
        targetActivity.findViewById<TextView>(R.id.summary_text).setText(summaryStrResID)
    }

    /**
     * Helper function to initialize dynamic UI elements for the OnboardingQuestionnaire layout
     * @param imgResID the ID of the image to display
     * @param buttonInfoMap a map from the string resource ID of each button's text to an additional
     * info string. The info string is a bit of extra information that can provide additional context
     * for the button text.
     *
     * For example:
     * Button text: "Run a race"
     * Additional info: "The user's goal is to run a race"
     *
     * The additional info is stored as the button's tag so that the click listener can read it
     * when the button is clicked.
     *
     * @param headerStrResID the ID of the header text to display
     * @param summaryStrResID the ID of the summary text to display
     */
    fun setupUIElements(imgResID: Int, buttonInfoMap: ImmutableMap<Int, String>, headerStrResID: Int, summaryStrResID: Int) {
        // Set before the content view so that the left-slide animation is used when this screen
        // opens.
        targetActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
        // Must come before the setters below, because they look up views in this layout.
        targetActivity.setContentView(R.layout.onboarding_question_layout)
        setImageSource(imgResID)
        setHeaderText(headerStrResID)
        setSummaryText(summaryStrResID)
        initButtons(buttonInfoMap)
    }
}
