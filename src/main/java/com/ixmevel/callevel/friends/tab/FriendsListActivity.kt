/*
 * Shows the user's friends in a scrolling list, linking a presenter, a RecyclerView adapter and
 * event logging. On every resume the activity asks its presenter to load friends. The presenter
 * calls back into updateFriendsList, which builds the adapter on the first call and refreshes it
 * in place afterwards. The adapter reports taps through IFriendsListParent: opening a profile,
 * opening friend search, or closing the invite footer. For the footer close, the presenter stores
 * the banner preference as off and resends the cached list without the footer.
 */
package com.ixmevel.callevel.friends.tab

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.database.managers.FriendsManager
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.add.FindFriendsActivity
import com.ixmevel.callevel.friends.interfaces.IFriendsListView
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FriendsListActivityBinding
import com.ixmevel.callevel.ui.base.BasePresenterActivity
import com.google.common.base.Optional

class FriendsListActivity : BasePresenterActivity<FriendsListPresenter>(),
    IFriendsListView,
    IFriendsListParent {

    private lateinit var viewBinding: FriendsListActivityBinding
    /**
     * Builds the presenter with this activity as its view, and with friends and preference
     * managers fetched from the application context.
     */
    override fun getPresenter(savedInstanceState: Bundle?): FriendsListPresenter {
        val app = applicationContext
        val friendsManager = FriendsManager.getInstance(app)
        val rkPreferenceManager = RKPreferenceManager.getInstance(app)
        return FriendsListPresenter(this, friendsManager, rkPreferenceManager)
    }

    private var friendsListAdapter: FriendsListAdapter? = null
    /**
     * Event logger shared through the factory, used for page views and for the two add-friends
     * click events.
     */
    private var eventsLogger: EventLogger = EventLoggerFactory.eventLogger
    override fun getViewEventName(): Optional<String> =
        Optional.of(PAGE_NAME)

    override fun getLoggableType(): Optional<LoggableType> = Optional.of(LoggableType.FEED)

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so the closing slide-right animation replaces the default exit; the
        // home button path below applies the same pair.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set to "false" on every creation; closeFindFriends flips it to "true" when the user
        // dismisses the invite banner.
        putAnalyticsAttribute("Invite Friends Banner Close", "false")
        viewBinding = FriendsListActivityBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        supportActionBar?.title = getString(R.string.friendsCategory_title)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.feed_fragment_menu, menu)
        // The shared feed menu carries an entry for this very list, so it is hidden here.
        menu?.findItem(R.id.friendsList)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes with the same slide as back, and addFriends counts as a toolbar
        // (non-banner) click; both still fall through to super for the return value.
        if (item.itemId == android.R.id.home) {
            finish()
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        } else if (item.itemId == R.id.addFriends) {
            openFindFriends(false)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means that coming back from friend search or a profile shows
        // the current list.
        presenter.loadFriends()
        logFriendListPageEvent()
    }

    private fun logFriendListPageEvent() {
        val friendListProperties = ViewEventNameAndProperties.FriendsListPageViewed()
        eventsLogger.logEventExternal(friendListProperties.name, friendListProperties.properties.toMutableMap())
    }

    override fun updateFriendsList(friendsList: List<CalleVelFriend>, showFooter: Boolean) {
        // The first call sets up the layout manager, the divider and the adapter; later calls only
        // swap the data into the existing adapter.
        if (friendsListAdapter == null) {
            val layoutManager = LinearLayoutManager(applicationContext)
            viewBinding.friendsListRecyclerView.layoutManager = layoutManager

            val separator = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            // If the drawable lookup returns null, the divider keeps its default drawable.
            ContextCompat.getDrawable(this, R.drawable.cell_divider)?.let {
                separator.setDrawable(it)
            }

            viewBinding.friendsListRecyclerView.addItemDecoration(separator)

            friendsListAdapter = FriendsListAdapter(friendsList, applicationContext, this, showFooter)
            viewBinding.friendsListRecyclerView.adapter = friendsListAdapter
        } else {
            // The whole list and footer flag are replaced, and notifyDataSetChanged rebinds every
            // row, including the footer's visibility.
            this.friendsListAdapter?.friendsList = friendsList
            this.friendsListAdapter?.showFooter = showFooter
            friendsListAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * The event name records whether the tap came from the invite banner or the toolbar; both then
     * open FindFriendsActivity with the presenter's cached friends, which are still null if no
     * load has finished yet.
     */
    override fun openFindFriends(fromInviteBanner: Boolean) {
        if (fromInviteBanner) {
            this.eventsLogger.logClickEvent("app.feed.friend-list.invite-banner-add-friends-click",
                PAGE_NAME,
                Optional.of(LoggableType.FEED),
                Optional.absent(),
                Optional.absent()
            )
        } else {
            this.eventsLogger.logClickEvent("app.feed.friend-list.add-friends-click",
                PAGE_NAME,
                Optional.of(LoggableType.FEED),
                Optional.absent(),
                Optional.absent()
            )
        }

        val findFriendsIntent = FindFriendsActivity.newIntent(
            applicationContext,
            presenter.friends,
            "Feed Blank Slate"
        )
        startActivity(findFriendsIntent)
    }

    override fun closeFindFriends() {
        // Marks the banner as closed for analytics, then has the presenter persist the choice and
        // redraw without the footer.
        putAnalyticsAttribute("Invite Friends Banner Close", "true")
        presenter.closeFindFriendsFooter()
    }

    override fun openFriendsProfile(intent: Intent) {
        startActivity(intent)
    }

    companion object {
        /**
         * Used both as the view event name and as the page for the click events.
         */
        private const val PAGE_NAME = "app.feed.friend-list"
    }
}
