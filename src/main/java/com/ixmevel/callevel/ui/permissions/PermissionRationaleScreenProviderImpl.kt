/*
 * Launches the rationale activity for a permission through the result facilitator and turns the
 * returned result code into a boolean.
 */
package com.ixmevel.callevel.ui.permissions

import android.app.Activity
import android.content.Context
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx
import com.ixmevel.callevel.ui.base.ActivityResultFacilitator
import io.reactivex.Single

/**
 * Opens [GenericPermissionRationaleActivity] through the host's activity results; its allow button
 * answers RESULT_OK.
 */
class PermissionRationaleScreenProviderImpl(
    private val context: Context,
    private val activityResultFacilitator: ActivityResultFacilitator
) : PermissionRationaleScreenProvider {

    /**
     * Only RESULT_OK maps to true; the deny button, back or any other code gives false.
     */
    override fun showRationaleScreen(permission: PermissionsFacilitatorRx.Permission): Single<Boolean> =
        activityResultFacilitator
            .startActivityForResultRx(GenericPermissionRationaleActivity.newIntent(context, permission), REQUEST_CODE)
            .map { it.resultCode == Activity.RESULT_OK }

    companion object {
        /**
         * Passed with every launch of the rationale screen.
         */
        private const val REQUEST_CODE = 4321
    }
}
