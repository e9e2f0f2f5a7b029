package com.ixmevel.callevel.ui.permissions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixmevel.callevel.core.util.PermissionsFacilitatorRx.Permission
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.databinding.ActivityGenericPermissionRationaleBinding

/**
 * Explains why the app asks for a permission. Allow finishes with RESULT_OK, deny (or back) with
 * RESULT_CANCELED; the caller then asks the OS or not.
 */
class GenericPermissionRationaleActivity : BaseActivity() {

    private lateinit var binding: ActivityGenericPermissionRationaleBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGenericPermissionRationaleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val permission = intent.getSerializableExtra(EXTRA_PERMISSION) as? Permission
        val (title, message) = when (permission) {
            Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION ->
                R.string.permissions_rationaleLocationTitle to R.string.location_permission_text
            Permission.READ_CONTACTS ->
                R.string.findFriends_contacts_permission_connect_contacts to R.string.permissions_contactsPrimingFriends
            Permission.CAMERA ->
                R.string.permissions_rationaleCameraTitle to R.string.permissions_rationaleCameraMessage
            Permission.WRITE_STORAGE ->
                R.string.permissions_rationaleStorageTitle to R.string.permissions_rationaleStorageMessage
            Permission.ACTIVITY_RECOGNITION ->
                R.string.permissions_rationaleActivityTitle to R.string.permissions_rationaleActivityMessage
            Permission.POST_NOTIFICATIONS, null ->
                R.string.permissions_rationaleNotificationsTitle to R.string.permissions_rationaleNotificationsMessage
        }
        binding.genericRationaleTitle.setText(title)
        binding.genericRationaleMessage.setText(message)
        setResult(Activity.RESULT_CANCELED)
        binding.locationRationaleAllowBtn.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.locationRationaleDenyBtn.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    companion object {
        private const val EXTRA_PERMISSION = "EXTRA_PERMISSION"

        @JvmStatic
        fun newIntent(context: Context, permission: Permission): Intent =
            Intent(context, GenericPermissionRationaleActivity::class.java).putExtra(EXTRA_PERMISSION, permission)
    }
}
