/*
 * Hosts the event-editing flow. newInstance packs a group uuid and a parcelable event into the
 * launch intent. onCreate reads both back, fails loudly if either is missing, seeds the shared
 * EditEventViewModel with them and then sets up the toolbar. Back presses go first to any enabled
 * dispatcher callback, then to the nav host's up navigation. The activity is left only when
 * neither handles the press.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityEditEventBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupEvent
import com.ixmevel.callevel.ui.base.BaseActivity

class RunningGroupsEditEventActivity: BaseActivity() {
    private lateinit var binding: ActivityEditEventBinding
    internal lateinit var toolbar: Toolbar

    /**
     * viewModels scopes the instance to this activity, so it survives configuration changes.
     */
    private val sharedViewModel by viewModels<EditEventViewModel>()

    companion object {
        // These keys must match between newInstance and onCreate, or the extras come back null and
        // onCreate throws.
        private const val GROUP_UUID_KEY = "groupUuid"
        private const val EVENT_KEY = "event"

        /**
         * Get an intent for this activity
         */
        fun newInstance(
            context: Context,
            groupUuid: String,
            currentEvent: RunningGroupEvent,
        ): Intent {
            val intent = Intent(context, RunningGroupsEditEventActivity::class.java)
            intent.putExtra(GROUP_UUID_KEY, groupUuid)
            intent.putExtra(EVENT_KEY, currentEvent)
            return intent
        }
    }

    override fun customOnBackPressed() {
        // An enabled callback, such as one a fragment registers to guard unsaved edits, takes
        // precedence over navigation.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            //If there is an active backpress callback, follow it
            super.customOnBackPressed()
        } else if (!findNavController(R.id.edit_event_nav_host_fragment).navigateUp()){
            super.customOnBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing uuid throws and crashes the launch instead of editing with no group.
        val groupUUID = intent.getStringExtra(GROUP_UUID_KEY)  ?: throw Exception("Group uuid not received")

        // The typed getParcelableExtra overload exists only from API 33; older versions use the
        // deprecated untyped call.
        val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EVENT_KEY, RunningGroupEvent::class.java)
        } else {
            intent.getParcelableExtra(EVENT_KEY)
        }

        event ?: throw Exception("Error grabbing the event object")

        sharedViewModel.setEditedEvent(event)
        sharedViewModel.groupUuid = groupUUID

        binding = ActivityEditEventBinding.inflate(layoutInflater )
        setContentView(binding.root)
        //custom toolbar
        // The include's root (the app bar) carries the id toolbar; the Toolbar is inside it.
        toolbar = binding.toolbar.toolbar
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.running_groups_event_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar's up arrow is sent through the same dispatcher as a system back
                // press, so it follows the same callback rules.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
