package com.ixmevel.callevel.runninggroups.module

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker

/**
 * What the running groups screens need from the app: the photo picker for event covers and the
 * dialog that explains a permission before it is asked for.
 */
interface RunningGroupsModuleDependenciesProvider {
    fun getImagePicker(activity: BaseActivity): ImagePicker

    fun getPermissionRequestDialog(context: Context, title: String, message: String): DialogFragment
}
