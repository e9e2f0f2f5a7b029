/*
 * Shows the live-tracking settings screen: a switch for the stored live-tracking flag, a list of
 * the saved contacts, and a button that opens the contact picker. The presenter receives toggle
 * changes, fills the list through displayContacts, and is asked to save settings whenever the
 * activity stops. If the activity is started with the CHOOSE_CONTACTS extra, it first opens the
 * picker for a result. When that result carries 1 in its "resultCode" extra, the activity turns
 * the flag off and closes itself. Every switch toggle and edit click is logged as a click event
 * under the "app.start.broadcast-live-enable" screen name.
 */
package com.ixmevel.callevel.live

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.database.interfaces.IContactsManager
import com.ixmevel.callevel.database.managers.ContactsDatabaseManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.live.objects.LiveTrackingManagerDTO
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityLiveTrackingPreferencesBinding
import com.ixmevel.callevel.ui.base.BasePresenterActivity
import com.google.common.base.Optional

class LiveTrackingPreferencesActivity : BasePresenterActivity<LiveTrackingPreferencesPresenter>(), ILiveTrackingPreferencesView {
    private lateinit var viewBinding: ActivityLiveTrackingPreferencesBinding
    private val eventLogger: EventLogger by lazy { EventLoggerFactory.getEventLogger() }
    private val viewEventName = Optional.of("app.start.broadcast-live-enable")

    private val loggableType: Optional<LoggableType> = Optional.of(LoggableType.ACTIVITY_CARDIO)

    override fun getViewEventName(): Optional<String> = viewEventName

    override fun getLoggableType(): Optional<LoggableType> = loggableType
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityLiveTrackingPreferencesBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // This runs before the listeners below are attached, so the picker opens on top of this
        // screen when it is first created.
        if (intent.getBooleanExtra(LiveTrackingManager.CHOOSE_CONTACTS, false)) {
            showChooseContactsScreen()
        }

        viewBinding.editContactsButton.setOnClickListener {
            analyticsEditClicked()
            startActivity(Intent(this, LiveTrackingContactsActivity::class.java))
        }
        // The stored value is applied before the listener exists, so restoring it neither logs a
        // toggle nor calls the presenter.
        viewBinding.cellEnable.isChecked = RKPreferenceManager.getInstance(this).rkLiveTracking
        viewBinding.cellEnable.setOnCheckedChangedListener { _, isChecked ->
            analyticsLiveTrackingToggled(isChecked)
            presenter.setLiveTrackingOn(isChecked)
        }
    }

    override fun onStop() {
        super.onStop()
        // Settings are saved on every stop, including when the picker is opened from this screen.
        presenter.saveUserSettings()
    }

    private fun showChooseContactsScreen() {
        val intent = Intent(this, LiveTrackingContactsActivity::class.java)
        // The request code is also put in an extra, and onActivityResult compares against the same
        // constant.
        intent.putExtra("requestCode", LIVE_TRACKING_CHOOSE_CONTACTS_REQUEST_CODE)
        startActivityForResult(intent, LIVE_TRACKING_CHOOSE_CONTACTS_REQUEST_CODE)
    }

    override fun displayContacts(contacts: List<RKLiveTrackingContact>) {
        // The count fills the format string, so three contacts pass 3 to the placeholder.
        viewBinding.numberContactsTextView.text = String.format(
            getString(R.string.liveTracking_numberOfContacts),
            contacts.size
        )
        viewBinding.contactsListView.layoutManager = LinearLayoutManager(this)
        viewBinding.contactsListView.adapter = LiveTrackingPreferencesAdapter(this, contacts)
        val itemDecorator = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.cell_divider)
        // If the divider drawable cannot be loaded, the decoration keeps its default divider.
        if (dividerDrawable != null) {
            itemDecorator.setDrawable(dividerDrawable)
        }
        viewBinding.contactsListView.addItemDecoration(itemDecorator)
    }

    override fun setLiveTrackingSwitch(isOn: Boolean) {
        viewBinding.cellEnable.isChecked = isOn
    }

    override fun getPresenter(savedInstanceState: Bundle?): LiveTrackingPreferencesPresenter {
        // The presenter and its manager are built from the application context. The manager also
        // gets the contacts database, the web service, the preference manager and the content
        // resolver.
        return LiveTrackingPreferencesPresenter(this, applicationContext, preferenceManager,
            LiveTrackingManager(LiveTrackingManagerDTO(
                    applicationContext, ContactsDatabaseManager.getInstance(DatabaseManager.openDatabase(applicationContext)) as IContactsManager, WebServiceFactory.getRKWebService(applicationContext), preferenceManager, contentResolver
            )))
    }

    companion object {
        /**
         * This is the request code both sent and checked for the picker result.
         */
        const val LIVE_TRACKING_CHOOSE_CONTACTS_REQUEST_CODE = 56
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == LIVE_TRACKING_CHOOSE_CONTACTS_REQUEST_CODE && data != null) {
            // The contacts screen reports 1 when no contacts were chosen
            val numContacts = data.getIntExtra("resultCode", 2)
            if (numContacts
                == 1
            ) {
                // When no contacts were chosen, tracking is turned off directly in preferences and
                // the screen closes. If the picker returns without data, this whole check is
                // skipped.
                preferenceManager.rkLiveTracking = false
                finish()
            }
        }
    }

    private fun analyticsEditClicked() {
        val properties = mutableMapOf<EventProperty, String>(
            Pair(EventProperty.CLICKED_THING, "editContactsButton"),
            Pair(EventProperty.CLICK_INTENT, "edit contacts"),
            Pair(EventProperty.CLICK_SOURCE, "edit contacts button")
        )

        // The edit click is logged with properties but no metrics.
        eventLogger.logClickEvent("app.start.broadcast-live-enable.edit-contacts-click",
            "app.start.broadcast-live-enable",
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.absent(),
            Optional.of(properties)
        )
    }

    private fun analyticsLiveTrackingToggled(isChecked: Boolean) {
        val prop = mutableMapOf<EventProperty, String>(
            Pair(EventProperty.CLICKED_THING, "enableLiveTrackingToggle"),
            Pair(EventProperty.CLICK_INTENT, "turn live tracking on or off")
        )

        // The metric records the new switch position as "true" or "false".
        val metric = mutableMapOf<String, String>(
            Pair("Goal State", isChecked.toString())
        )

        eventLogger.logClickEvent("app.start.broadcast-live-enable" + ".toggle",
            "app.start.broadcast-live-enable",
            Optional.of(LoggableType.ACTIVITY_CARDIO),
            Optional.of(metric),
            Optional.of(prop)
        )
    }
}
