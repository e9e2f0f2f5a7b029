/*
 * Loads the phone's contacts for the live-tracking contact picker, lets the view filter them by
 * name, and saves the ones marked selected. Both loads and saves run on an IO thread and deliver
 * results on the main thread, and each subscription goes into one CompositeDisposable that
 * onDestroy clears. The sorted, de-duplicated list in contacts is the source for both filtering
 * and saving, so filterContacts and saveClicked only see data after a load has succeeded.
 */
package com.ixmevel.callevel.live

import android.content.Context
import android.widget.Toast

import com.ixmevel.callevel.live.objects.RKLiveTrackingContact
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.base.BaseActivityPresenter
import com.google.common.base.Optional

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LiveTrackingContactsPresenter(private val view: ILiveTrackingContactsView, private val context: Context, private val liveTrackingManager: ILiveTrackingManager):
    BaseActivityPresenter<ILiveTrackingContactsView>(view) {

    private val compositeDisposable = CompositeDisposable()

    var contacts: List<RKLiveTrackingContact>? = null

    private val selectedContacts: MutableSet<RKLiveTrackingContact> = mutableSetOf()

    fun loadContactsFromPhone() {
        // Resetting to an empty list means a filter or save made before the load finishes works on
        // no contacts instead of skipping because of null.
        contacts = ArrayList()

        val disposable = liveTrackingManager.getAllContacts()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ cList ->
                // Sort by the last word of the name, then drop duplicates by name and number
                contacts = cList.sortedWith(Comparator { a, b ->
                    val splitA = a.name.split(" ")
                    // The sort key is the text after the last space: "Ann Lee" gives "Lee", a name
                    // with no space gives the whole name, and a trailing space gives "". compareTo
                    // is case-sensitive, so "Zed" sorts before "lee".
                    val aValue = splitA[splitA.count() - 1]
                    val splitB = b.name.split(" ")
                    val bValue = splitB[splitB.count() - 1]
                    return@Comparator aValue.compareTo(bValue)
                }).distinctBy { it -> it.name + it.phoneNumber }

                contacts?.let { view.displayContacts(it) }
            }, {
                // On failure, only a toast is shown, and contacts stays as the empty list set
                // above.
                Toast.makeText(context, context.getString(R.string.liveTracking_errorContacts), Toast.LENGTH_SHORT).show()
            })

        compositeDisposable.add(disposable)
    }

    fun filterContacts(name: String) {
        val filteredContacts = if (name.isEmpty()) {
            contacts
        } else {
            // Matching is a case-insensitive substring test on the full name, so "lee" matches
            // "Ann Lee". An empty query returns the whole cached list.
            contacts?.filter { contact -> contact.name.contains(name, ignoreCase = true) }
        }

        filteredContacts?.let { contacts ->
            view.filterContacts(contacts)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes any load or save still running, so its callbacks cannot reach a
        // destroyed view.
        compositeDisposable.clear()
    }

    fun saveClicked() {
        // Selection is read from each contact's isSelected flag. Before any load this is an empty
        // list, and the save still runs.
        val selectedContacts = ArrayList(contacts?.filter { it.isSelected } ?: listOf())
        analyticsSavedClicked(selectedContacts)

        val disposable = liveTrackingManager.saveContacts(selectedContacts)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The view moves to the preferences screen only after the save succeeds. An error
                // shows a toast and leaves the user here.
                view.showPreferencesScreen()
            }, {
                Toast.makeText(context, context.getString(R.string.liveTracking_errorSaving), Toast.LENGTH_SHORT).show()
            })

        compositeDisposable.add(disposable)
    }

    private fun analyticsSavedClicked(selectedContacts: List<RKLiveTrackingContact>?) {
        val prop = mutableMapOf<EventProperty, String>(
            Pair(EventProperty.CLICKED_THING, "saveButton"),
            Pair(EventProperty.CLICK_INTENT, "save contacts")
        )

        val metric = mutableMapOf<String, String>(
            Pair("Number of Contacts Saved", selectedContacts?.size.toString())
        )

        EventLoggerFactory.getEventLogger().logClickEvent("app.start.broadcast-live-add-contacts" + ".save-click",
                "app.start.broadcast-live-add-contacts",
                Optional.of(LoggableType.ACTIVITY_CARDIO),
                Optional.of(metric),
                Optional.of(prop)
            )
    }
}
