/*
 * Ends the shoe tracker activity with RESULT_OK and the shoe id in the SHOE_ID extra. A null
 * activity makes each call do nothing.
 */
package com.ixmevel.callevel.shoes.presentation

import android.app.Activity
import android.content.Intent

class ShoeTrackerExitHandler(private val activity: Activity?) {

    fun exitShoeTrackerNewShoeAdded(shoeId: String) {
        activity?.run {
            val intent = Intent()
            intent.putExtra("SHOE_ID", shoeId)
            // Only this exit marks the result as a new shoe; the selection exit leaves NEW_SHOE
            // unset.
            intent.putExtra("NEW_SHOE", true)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * shoeId may be null, and the SHOE_ID extra then holds null.
     */
    fun exitShoeTrackerShoeSelected(shoeId: String?) {
        activity?.run {
            val intent = Intent()
            intent.putExtra("SHOE_ID", shoeId)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }
}
