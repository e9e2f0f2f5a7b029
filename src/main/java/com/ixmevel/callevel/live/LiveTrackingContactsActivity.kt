/*
 * Lets the user pick contacts from a searchable list, with loading, filtering and saving handed to
 * the presenter that getPresenter builds. Each onResume checks the contacts permission. If it is
 * granted, the presenter loads the phone contacts; if it was never seen, a priming dialog asks
 * first; otherwise the permission dialog is shown. A later grant also starts loading. The
 * presenter answers with displayContacts for the full list and filterContacts for each search
 * result. Backing out when launched with request code 56, or picking any menu item other than
 * save, returns RESULT_OK with a "resultCode" extra of 1.
 */
package com.ixmevel.callevel.live

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.api.retrofit.RKWebService
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.permissions.Permission
import com.ixmevel.callevel.database.managers.ContactsDatabaseManager
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.live.objects.LiveTrackingManagerDTO
import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.permissions.PermissionsFacilitatorFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityLiveTrackingContactsBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BasePresenterActivity
import com.google.common.base.Optional

class LiveTrackingContactsActivity : BasePresenterActivity<LiveTrackingContactsPresenter>(), ILiveTrackingContactsView {

    /**
     * Fixed values handed out by getViewEventName and getLoggableType; they match the names the
     * adapter logs with its click event.
     */
    private val viewEventName: Optional<String> = Optional.of("app.start.broadcast-live-add-contacts")
    private val loggableType: Optional<LoggableType> = Optional.of(LoggableType.ACTIVITY_CARDIO)

    /**
     * Stays null unless the launch intent carries a "requestCode" extra, which is read with -1 as
     * its default; onBackPressed compares it with 56.
     */
    private var requestCode: Int? = null

    private lateinit var viewBinding: ActivityLiveTrackingContactsBinding

    /**
     * Sets the result before finish() so the caller receives RESULT_OK with "resultCode" = 1
     * rather than a cancelled result.
     */
    private fun abandonOnboarding() {
        val intent = Intent()
        intent.putExtra("resultCode", 1)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    private fun onSearchBarTextChanged(query: String) {
        presenter.filterContacts(query)
    }

    private fun setUpSearchBar() {
        val searchMagnifyingGlass = ContextCompat.getDrawable(this, R.drawable.ic_search_white_24dp)

        // getDrawable can return null, in which case the bar simply has no icon; the text listener
        // below is attached either way.
        if (searchMagnifyingGlass != null) {
            val wrappedMagnifyingGlass = DrawableCompat.wrap(searchMagnifyingGlass)
            // setCompoundDrawables draws with the drawable's current bounds, so without these
            // bounds the icon would have zero size and not appear.
            wrappedMagnifyingGlass.setBounds(0, 0, wrappedMagnifyingGlass.intrinsicWidth, wrappedMagnifyingGlass.intrinsicHeight)
            DrawableCompat.setTint(wrappedMagnifyingGlass, ContextCompat.getColor(this, R.color.tertiaryUtilityColor))
            viewBinding.liveTrackingSearchBar.setCompoundDrawables(wrappedMagnifyingGlass, null, null, null)
        }

        viewBinding.liveTrackingSearchBar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            // Sends the whole current text on every change, so typing "a" then "n" filters by "a"
            // and then by "an".
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                if (text != null) {
                    onSearchBarTextChanged(text.toString())
                }
            }
            override fun afterTextChanged(editable: Editable?) {}
        })

        viewBinding.liveTrackingSearchBar.clearFocus()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityLiveTrackingContactsBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setUpSearchBar()

        // The hasExtra check keeps requestCode null when the extra is absent, so the -1 default is
        // only used for an extra that is present but not an int.
        if (intent.hasExtra("requestCode")) {
            requestCode = intent.getIntExtra("requestCode", -1)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.live_tracking_contacts_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Save goes to the presenter. Any other item, including the toolbar's up arrow, first
        // records the abandon result and then falls through to the default handling.
        if (item.itemId == R.id.save_button) {
            presenter.saveClicked()
            return true
        }
        abandonOnboarding()
        return super.onOptionsItemSelected(item)
    }

    override fun getViewEventName(): Optional<String> {
        return viewEventName
    }

    override fun getLoggableType(): Optional<LoggableType> {
        return loggableType
    }

    override fun onBackPressed() {
        // Only the 56 launch sets a result before the default back behaviour; other launches close
        // with whatever result was set before, if any.
        if (requestCode == 56) {
            abandonOnboarding()
        }
        super.onBackPressed()
    }

    override fun permissionsGranted(permissions: List<Permission>) {
        presenter.loadContactsFromPhone()
    }

    override fun showPreferencesScreen() {
        finish()
    }

    /**
     * Runs on every return to the foreground, so contacts can be loaded several times;
     * displayContacts is written to cope with repeated calls.
     */
    override fun onResume() {
        super.onResume()
        val permissionsFacilitator = PermissionsFacilitatorFactory.create(this)
        if (permissionsFacilitator.checkPermission(Permission.READ_CONTACTS)) {
            presenter.loadContactsFromPhone()
        } else if (!permissionsFacilitator.hasSeenPermission(Permission.READ_CONTACTS)) {
            RKAlertDialogBuilder(this)
                    .setTitle(R.string.findFriends_contacts_permission_connect_contacts)
                    .setMessage(R.string.permissions_contactsPrimingLiveTracking)
                    .setPositiveButton(R.string.global_ok) { dialog, _ ->
                        permissionsFacilitator.requestPermission(Permission.READ_CONTACTS)
                        dialog.dismiss()
                    }
                    .setNegativeButton(R.string.global_cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
        } else {
            permissionsFacilitator.showPermissionDialog(Permission.READ_CONTACTS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results are empty when the permission request was interrupted
        if (grantResults.isNotEmpty() && grantResults[0] == 0) {
            presenter.loadContactsFromPhone()
        }
    }

    override fun displayContacts(contactList: List<RKLiveTrackingContact>) {
        val contactsListView = viewBinding.contactsListView
        // A fresh layout manager and adapter are set on each call. The divider is added only while
        // the list has no decorations, so repeated loads do not stack dividers.
        contactsListView.layoutManager = LinearLayoutManager(this)
        contactsListView.adapter = LiveTrackingContactsAdapter(this, contactList)
        val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        ContextCompat.getDrawable(this, R.drawable.cell_divider)?.let { divider.setDrawable(it) }
        if (contactsListView.itemDecorationCount == 0) {
            contactsListView.addItemDecoration(divider)
        }
    }

    override fun filterContacts(contactList: List<RKLiveTrackingContact>) {
        val contactsListView = viewBinding.contactsListView
        // Each filter result gets a new adapter over the filtered list. Passing false tells
        // RecyclerView not to remove and recycle the views it already shows.
        contactsListView.swapAdapter(LiveTrackingContactsAdapter(this, contactList), false)
    }

    override fun getCallbackActivity(): FragmentActivity = this

    /**
     * Builds the presenter's dependencies from this activity's database, web service, preference
     * manager and content resolver. The activity itself is passed as both of the first two
     * presenter arguments.
     */
    override fun getPresenter(savedInstanceState: Bundle?): LiveTrackingContactsPresenter {
        val contactsDatabaseManager: ContactsDatabaseManager = ContactsDatabaseManager.getInstance(DatabaseManager.openDatabase(this))
        val webServiceFactory: RKWebService = WebServiceFactory.getRKWebService(this)
        val dto = LiveTrackingManagerDTO(this, contactsDatabaseManager, webServiceFactory, preferenceManager, contentResolver)
        val liveTrackingManager = LiveTrackingManager.getInstance(dto)
        return LiveTrackingContactsPresenter(this, this, liveTrackingManager)
    }
}
