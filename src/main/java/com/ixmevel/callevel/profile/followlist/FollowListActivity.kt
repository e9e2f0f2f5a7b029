/*
 * Hosts a follow list screen. It reads the list type, display name and user id from its launch
 * extras, then shows a tab fragment for that user. It also binds a view model to a relay of view
 * events, and menu clicks are pushed into that relay after onCreate has subscribed the view model.
 * The companion builds the launch extras that onCreate and requestedUserId read back.
 */
package com.ixmevel.callevel.profile.followlist

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import com.ixmevel.callevel.api.retrofit.WebServiceFactory
import com.ixmevel.callevel.core.intent.IntentWrapper
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FollowListActivityBinding
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListEvent
import com.ixmevel.callevel.profile.followlist.viewmodel.FollowListViewModel
import com.ixmevel.callevel.profile.followlist.viewmodel.ListType
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.users.FollowsFactory
import com.jakewharton.rxrelay2.PublishRelay

class FollowListActivity : BaseActivity() {

    private val viewEventRelay: PublishRelay<FollowListEvent.View> = PublishRelay.create()
    /**
     * Read on first use; it is -1 when the launch extras carry no user id.
     */
    private val requestedUserId: Long by lazy { intent.getLongExtra("userId", -1) }
    /**
     * Stored user id from preferences, compared with requestedUserId to decide whether the follow
     * menu appears.
     */
    private val myUserId: Long by lazy { RKPreferenceManager.getInstance(applicationContext).userId }

    // View model scoped to this activity's store, built by a factory that creates it on demand
    private val viewModel: FollowListViewModel by ViewModelLazy(
        FollowListViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                /**
                 * The cast is unchecked because this factory builds a FollowListViewModel whatever
                 * class is requested.
                 */
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Dependencies are built inside create, so they are fetched only when the
                    // store holds no view model yet.
                    val webService = WebServiceFactory.getRKWebService(this@FollowListActivity)
                    val eventLogger = EventLoggerFactory.getEventLogger()
                    val followsRepository = FollowsFactory.getRepository(this@FollowListActivity)
                    return FollowListViewModel(
                        myUserId,
                        requestedUserId,
                        followsRepository,
                        eventLogger,
                        webService
                    ) as T
                }
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = FollowListActivityBinding.inflate(layoutInflater)

        val name = intent.getStringExtra("nameOfUser")
        // A missing or wrongly typed listType extra stops the launch here, because the tab
        // fragment cannot be built without it.
        val listType = intent.getSerializableExtra("listType") as? ListType
            ?: throw IllegalStateException("List type not provided")

        setContentView(binding.root)
        setTitle(name)

        // replace swaps out whatever fragment is already in the container instead of adding a
        // second one over it.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, FollowListTabFragment.newInstance(listType, requestedUserId))
            .commit()

        // Runs on every onCreate, so each new activity's relay is bound to the view model, which
        // may outlive the activity.
        subscribeViewModelToViewEvents()
    }

    private fun subscribeViewModelToViewEvents() {
        viewModel.bindToViewEvents(viewEventRelay)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The follow-users menu is inflated only for one's own list: viewing user 42 while the
        // stored id is 7 leaves the menu empty.
        if (requestedUserId == myUserId) {
            menuInflater.inflate(R.menu.follow_users_menu, menu)
        }
        // Returning true lets the menu be shown even when nothing was inflated.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.followUsers) {
            // The click becomes a view event, and the view model decides how to react to it.
            viewEventRelay.accept(FollowListEvent.View.FindFriendsClicked)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        fun callingIntent(
            context: Context,
            listToFocus: ListType,
            nameOfUser: String,
            userId: Long
        ): Intent {
            return intentWrapper(listToFocus, nameOfUser, userId).buildIntent(context)
        }

        fun intentWrapper(
            listToFocus: ListType,
            nameOfUser: String,
            userId: Long
        ): IntentWrapper {
            // These keys must match the ones onCreate and requestedUserId read back.
            val bundle = Bundle()
            bundle.putSerializable("listType", listToFocus)
            bundle.putString("nameOfUser", nameOfUser)
            bundle.putLong("userId", userId)
            return NavIntentWrapper(FollowListActivity::class.java, bundle)
        }
    }
}
