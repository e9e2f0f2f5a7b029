/*
 * Supplies the Running Groups module with the app's image picker, permission dialog and intents
 * into the group screen, implementing both of the module's provider interfaces in one object. Each
 * call builds its result from its own arguments; nothing is kept between calls.
 */
package com.ixmevel.callevel.runninggroups

import android.content.Context
import android.content.Intent
import androidx.fragment.app.DialogFragment
import com.ixmevel.callevel.dialog.PermissionRequestDialogFragment
import com.ixmevel.callevel.photo.helper.ImagePickerManager
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupActivity
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModuleDependenciesProvider
import com.ixmevel.callevel.runninggroups.module.RunningGroupsModuleLaunchIntentsProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.photo.helper.ImagePicker

/**
 * Provides dependencies for the Running Groups module which must be supplied from its host app.
 */
class RunningGroupsModuleDependenciesProviderFromApp(
    @Suppress("unused") private val applicationContext: Context
) : RunningGroupsModuleDependenciesProvider, RunningGroupsModuleLaunchIntentsProvider {

    /**
     * Built for the activity passed in on each call.
     */
    override fun getImagePicker(activity: BaseActivity): ImagePicker = ImagePickerManager.newInstance(activity)

    override fun getPermissionRequestDialog(context: Context, title: String, message: String): DialogFragment =
        PermissionRequestDialogFragment.newInstance(context, title, message)

    override fun runningGroupActivity(context: Context, groupUuid: String): Intent =
        RunningGroupsGroupActivity.newIntent(context, groupUuid)

    /**
     * Opens the same group screen as runningGroupActivity, but built through intentWrapper with
     * the Announcements deep-link navigation, so the screen is told which part to show on open.
     */
    override fun announcementsActivity(context: Context, groupUuid: String): Intent =
        RunningGroupsGroupActivity
            .intentWrapper(groupUuid, RunningGroupsGroupActivity.DeeplinkNavigation.Announcements)
            .buildIntent(context)
}
