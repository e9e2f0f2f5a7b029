package com.ixmevel.callevel.friends.tag

import android.app.Activity
import com.ixmevel.callevel.friends.add.ContactsPermissionInterstitialActivity
import com.ixmevel.callevel.friends.add.FriendFlowCustomization
import io.reactivex.Single

/**
 * An interface for classes that handle rationales for friend tagging.
 */
interface FriendTaggingRationaleProvider {

    /**
     * Shows the a rationale if appropriate and retrieves the result of handling the rationale.
     * @param type The type of rationale.
     * @return A Single with a boolean for if the rationale was granted or not.
     */
    fun showRationaleAndRetrieveResult(type: RationaleType): Single<Boolean>

    /**
     * Request codes must be unique across constants, because fromRequestCode returns the first
     * match.
     */
    enum class RationaleType(val rationaleRequestCode: Int) {
        CONTACTS(93){
            override fun startRationaleActivityForResult(activity: Activity) {
                activity.startActivityForResult(
                    ContactsPermissionInterstitialActivity.newIntent(
                        activity,
                        FriendFlowCustomization.FRIEND_INVITE
                    ),
                    rationaleRequestCode
                )
            }
        };

        // Only result code 1 counts as granted. Every other code, including RESULT_OK (-1) and
        // RESULT_CANCELED (0), means not granted.
        fun granted(rationaleResult: Int) = rationaleResult == 1

        abstract fun startRationaleActivityForResult(activity: Activity)

        companion object {
            // Returns null when no type owns the code.
            fun fromRequestCode(requestCode: Int) = values().firstOrNull { it.rationaleRequestCode == requestCode }
        }
    }
}
