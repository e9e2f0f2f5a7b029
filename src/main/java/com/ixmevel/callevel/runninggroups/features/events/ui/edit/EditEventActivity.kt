/*
 * Hosts the event-editing flow: it reads a group uuid and an Event from its launching intent,
 * stores both in an activity-scoped view model, and shows a navigation host under a toolbar titled
 * for editing. newInstance builds the intent that onCreate requires. Back presses go first to any
 * enabled dispatcher callback, then to popping the navigation stack, and only then to the base
 * activity.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.edit

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController

import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.ActivityEditRgEventBinding
import com.ixmevel.callevel.runninggroups.features.events.domain.Event
import com.ixmevel.callevel.ui.base.BaseActivity

class EditEventActivity : BaseActivity() {
    private lateinit var binding: ActivityEditRgEventBinding
    private val sharedViewModel: EditEventViewModel by viewModels()
    internal lateinit var toolbar: Toolbar

    override fun customOnBackPressed() {
        // Enabled callbacks take priority; otherwise a false result from navigateUp means the
        // stack is at its start destination, so the base handling runs.
        if (onBackPressedDispatcher.hasEnabledCallbacks())
            super.customOnBackPressed()
        else if (findNavController(R.id.edit_event_nav_host_fragment).navigateUp().not())
            super.customOnBackPressed()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras make onCreate throw IllegalStateException through error(), so launch this
        // activity through newInstance.
        val groupUuid = intent.getStringExtra(GROUP_UUID_KEY) ?: error("Group uuid not received")

        // API 33 added the class-typed getParcelableExtra; older versions need the untyped
        // overload.
        val event = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getParcelableExtra(EVENT_KEY, Event::class.java)
        else
            intent.getParcelableExtra<Event>(EVENT_KEY)) ?: error("Error grabbing the event object")

        // Values are set before the layout is inflated, so destinations created by the nav host
        // find them already present.
        sharedViewModel.setEditedEvent(event)
        sharedViewModel.setGroupUuid(groupUuid)
        binding = ActivityEditRgEventBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.title = getString(R.string.running_groups_event_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Treats the toolbar's up button as a back press
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {
        const val GROUP_UUID_KEY = "groupUuid"
        const val EVENT_KEY = "event"

        fun newInstance(
            context: Context,
            groupUuid: String,
            currentEvent: Event,
        ): Intent {
            val intent = Intent(context, EditEventActivity::class.java)
            intent.putExtra(GROUP_UUID_KEY, groupUuid)
            intent.putExtra(EVENT_KEY, currentEvent)
            return intent
        }
    }
}
