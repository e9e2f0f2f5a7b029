/*
 * Acts as the view side of the Find Friends screen: it inflates the layout, builds a
 * FindFriendsPresenter from intent extras in onCreate, and forwards every user and lifecycle event
 * to that presenter. The presenter calls back through the FindFriendsActivityType methods to
 * choose which of the loading, list, error, user-info and connect panels is shown, to swap the
 * list between the contacts and search adapters, to set the invite button's label, and to launch
 * share, email, SMS and profile intents. Results from launched activities and permission requests
 * go back to the presenter. The presenter is assigned before any handler is attached, and
 * presenter.onCreate runs last, so every callback it triggers finds the views already wired.
 */
package com.ixmevel.callevel.friends.add

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.text.style.TextAppearanceSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.api.AppEnvironmentProviderFactory
import com.ixmevel.callevel.core.animation.RKAnimUtils
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.core.extensions.applyTypeface
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FindUsersActivityBinding
import com.ixmevel.callevel.profile.friend.FriendProfileActivity
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.RKTypefaceProvider
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.common.base.Optional
import io.reactivex.Single

/**
 * All screen logic lives in the presenter; this class only touches views, resources and intents,
 * and every handler it attaches calls into the presenter field.
 */
class FindFriendsActivity : BaseActivity(), FindFriendsActivityType {

    /**
     * Both factories set "callingSource". Only the second adds "currentFriends", so an intent from
     * the first gives the presenter a null friends map.
     */
    companion object {
        /**
         * callingSource is recorded as the "Source" analytics attribute.
         */
        @JvmStatic
        fun newIntent(context: Context, callingSource: String): Intent =
            Intent(context, FindFriendsActivity::class.java).putExtra("callingSource", callingSource)

        /**
         * The friends already followed go along as "currentFriends", rkId to name, the map that
         * Friend.isFriend reads.
         */
        @JvmStatic
        fun newIntent(context: Context, friends: List<Friend>?, callingSource: String): Intent {
            // HashMap is Serializable, which lets onCreate read it back with getSerializableExtra.
            val currentFriends = HashMap<Long, String>()
            // For example, friends [(rkId 7, "Ann"), (rkId 9, "Bo")] gives {7="Ann", 9="Bo"}. A
            // repeated rkId keeps the last name, and a null list still sends an empty map.
            friends?.forEach { currentFriends[it.rkId] = it.name }
            return newIntent(context, callingSource).putExtra("currentFriends", currentFriends)
        }
    }

    /**
     * Built on first access, which only launchShareCallevelActivity makes, to read webHost for the
     * referral link.
     */
    private val rkEnvironmentProvider by lazy { AppEnvironmentProviderFactory.create(applicationContext) }

    /**
     * Set in onCreate. Any view access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FindUsersActivityBinding

    /**
     * Also assigned in onCreate. getViewEventName and getLoggableType read it, so they only work
     * once onCreate has run.
     */
    private lateinit var presenter: FindFriendsPresenter

    /**
     * Returns the application context, not the activity, so it carries no activity theme and
     * cannot host dialogs.
     */
    override val context: Context
        get() = applicationContext

    override fun getViewEventName(): Optional<String> = Optional.of(presenter.viewEventName)
    override fun getLoggableType(): Optional<LoggableType> = Optional.of(presenter.loggableType)

    /**
     * Fills the connect panel with the contacts image, texts and button only when the contacts tab
     * is showing. Otherwise it leaves whatever the panel already holds.
     */
    private fun adjustConnectView() {
        if (presenter.isShowingContactsTab) {
            binding.connectViewImage.setImageResource(R.drawable.ic_connect_contacts)
            binding.connectViewText.setText(R.string.findUsers_connectToFollow)
            binding.connectViewSubtitle.setText(R.string.findUsers_connectContactsDescription)
            binding.connectContactsButton.visibility = View.VISIBLE
        }
    }

    /**
     * ACTION_SEND gets MIME type text/plain so any text share target can answer. ACTION_SENDTO
     * gets a bare mailto: URI so only email apps match. Any other action gets neither. EXTRA_EMAIL
     * must be a String array, and it is left out when email is null.
     */
    private fun createInviteChooserIntent(action: String, email: String?, subject: String, text: String): Intent {
        val intent = Intent(action).apply {
            if (action == Intent.ACTION_SEND) {
                type = "text/plain"
            } else if (action == Intent.ACTION_SENDTO) {
                data = Uri.parse("mailto:")
            }

            if(email != null) {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            }

            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, text)
        }
        return Intent.createChooser(intent, resources.getString(R.string.findUsers_inviteShareVia))
    }

    private fun setActivityCreationAnalytics() {
        // A missing "callingSource" extra is recorded as "Unknown".
        putAnalyticsAttribute("Source", intent.getStringExtra("callingSource") ?: "Unknown")
    }

    private fun setEventHandlers() {
        // The lambda returns the presenter's Boolean, which tells the TextView whether the IME
        // action was consumed.
        binding.searchBar.searchView.setOnEditorActionListener { _, actionId, _ ->
            presenter.onEditorAction(actionId)
        }

        binding.searchBar.searchView.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every edit, including the setText("") in exitSearchMode, so the
                // presenter also sees the query being cleared.
                presenter.onSearchViewTextChanged(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}

        })

        binding.searchBar.searchView.setOnFocusChangeListener { _, hasFocus ->
            presenter.onSearchViewFocusChange(hasFocus)
        }

        binding.inviteButton.setOnClickListener {
            presenter.onInviteClicked()
        }
    }

    private fun setupConnectView() {
        // The presenter's connect flow starts first, then a PermissionButtonPressed event is
        // logged with the localized contacts label as its property.
        binding.connectContactsButton.setOnClickListener {
            presenter.launchContactsConnect()
            val eventLogger = EventLoggerFactory.getEventLogger()
            val properties = ActionEventNameAndProperties.PermissionButtonPressed(getString(R.string.findFriends_contacts))
            eventLogger.logEventExternal(properties.name, properties.properties)
        }
    }

    private fun setupRecyclerView() {
        // The list starts on the contacts adapter. enterSearchMode and exitSearchMode swap between
        // it and the search adapter.
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = presenter.contactsAdapter
    }

    private fun setupSearchBar() {
        binding.searchBar.cancelButton.setOnClickListener {
            // This has no effect outside search mode, because exitSearchMode is guarded by
            // compareAndSetInSearchMode.
            exitSearchMode()
        }
    }

    private fun setupTabs() {
        // Only selection is forwarded, by tab position. Reselecting or unselecting a tab does
        // nothing, and a null tab is skipped.
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) = Unit

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    presenter.updateTab(tab.position)
                }
            }
        })
    }

    /**
     * Yes runs onPositive and No cancels the dialog. The dialog must be created and shown on the
     * main thread, so a call from any other thread is posted with runOnUiThread.
     */
    private fun showAlertDialog(messageRes: Int, onPositive: () -> Unit) {
        val builder = RKAlertDialogBuilder(this).apply {
            setMessage(messageRes)
            setPositiveButton(R.string.global_yes) { _, _ -> onPositive() }
            setNegativeButton(R.string.global_no) { dialog, _ -> dialog.cancel() }
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            builder.create().show()
        } else {
            runOnUiThread {
                builder.create().show()
            }
        }
    }

    /**
     * Maps each section to its title string. The checkbox mask is handed to the adapter unchanged.
     */
    override fun addAdapterSection(adapter: FriendsAdapter, section: FindFriendsActivityType.AdapterSection, checkboxStateMask: Long) {
        adapter.addSection(
            when (section) {
                FindFriendsActivityType.AdapterSection.Callevel -> R.string.findUsers_callevelSection
                FindFriendsActivityType.AdapterSection.Contacts -> R.string.findUsers_contactsSection
                FindFriendsActivityType.AdapterSection.Suggested -> R.string.findFriends_suggestedOnCallevel
                FindFriendsActivityType.AdapterSection.Friends -> R.string.followersPreferencesCategory_title
                FindFriendsActivityType.AdapterSection.Other -> R.string.findFriends_othersOnCallevel
            },
            checkboxStateMask
        )
    }

    override fun changeTab(i: Int) {
        // getTabAt returns null for an index out of range, so such a call selects nothing.
        binding.tabs.getTabAt(i)?.select()
    }

    override fun createSectionTitle(i: Int): String {
        // i both picks the plural form and fills the number. For example, i = 3 picks the form for
        // 3 and inserts "3".
        return resources.getQuantityString(R.plurals.findFriends_callevelContactsSection, i, i)
    }

    override fun customOnBackPressed() {
        // The base back handling runs only when the presenter returns false. The slide-right
        // transition is applied in both cases.
        if (!presenter.onBackPressed()) {
            super.customOnBackPressed()
        }
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
    }

    override fun dismiss(resultCode: Int?, animate: Boolean) {
        // A null resultCode leaves any result set earlier in place.
        resultCode?.let { setResult(it) }
        if (animate) {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        }
        finish()
    }

    override fun enterSearchMode() {
        // The compare-and-set makes this act only on the false-to-true change, so repeated focus
        // or editor events do not clear the list again. Old search items are cleared before the
        // swap so stale results never flash.
        if (presenter.compareAndSetInSearchMode(false, true)) {
            binding.searchBar.searchView.requestFocus()
            presenter.searchAdapter.clearItems()
            // Passing true to swapAdapter removes and recycles the current item views instead of
            // reusing them for the new adapter.
            binding.recyclerView.swapAdapter(presenter.searchAdapter, true)
            RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.VISIBLE)
            presenter.switchSearchMode()
        }
    }

    override fun exitSearchMode() {
        // This is the reverse of enterSearchMode and is likewise guarded. Focus is cleared before
        // the text so the keyboard and focus listener settle first. The setText("") then reaches
        // the presenter through the TextWatcher.
        if (presenter.compareAndSetInSearchMode(true, false)) {
            binding.searchBar.searchView.clearFocus()
            binding.searchBar.searchView.setText("")
            presenter.searchAdapter.clearItems()
            binding.recyclerView.swapAdapter(presenter.contactsAdapter, true)
            RKAnimUtils.fadeVisibilityChange(binding.searchBar.cancelButton, View.GONE)
            // Tabs are faded back in here because showUserInfo may have hidden them during the
            // search.
            RKAnimUtils.fadeVisibilityChange(binding.tabs, View.VISIBLE)
            // Runs after the contacts adapter is back, so the presenter refreshes the main views
            // against the list that is now shown.
            presenter.updateMainViews()
            presenter.switchSearchMode()
        }
    }

    override fun getFriendSuggestionsObservable(friendFlow: FriendFlowCustomization, isChallengeFlow: Boolean): Single<List<Friend>> {
        // Only the group challenge invitation flow uses the group challenge suggestion source.
        // Every other flow uses the general user suggestions. Both receive isChallengeFlow.
        return if (friendFlow == FriendFlowCustomization.GROUP_CHALLENGE_INVITATION) {
            GetGroupChallengeInviteSuggestions.getSuggestedFriendsObservable(applicationContext, isChallengeFlow)
        } else {
            GetUserSuggestions.getSuggestedFriendsObservable(applicationContext, isChallengeFlow)
        }
    }

    override val searchText: String
        get() = binding.searchBar.searchView.text.toString()

    override fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.searchBar.searchView.windowToken, 0)
    }

    override fun launchEmailInviteActivity(requestCode: Int, inviteLink: String) {
        // The recipient is whatever is typed in the search box, so an email address the user
        // searched for becomes the EXTRA_EMAIL address.
        val receipient = searchText
        val subject = resources.getString(R.string.findUsers_inviteEmailSubject)
        val text = resources.getString(R.string.findFriends_inviteEmailBody, inviteLink)

        startActivityForResult(createInviteChooserIntent(Intent.ACTION_SENDTO, receipient, subject, text), requestCode)
    }

    override fun launchProfileActivity(requestCode: Int, friend: Friend, remainingChallengeInvites: Int, inGroupChallengeInviteFlow: Boolean, isRequestResponse: Boolean, isRequestPending: Boolean, isSuggestion: Boolean) {
        // These extra keys are read by FriendProfileActivity. Its result comes back through
        // onActivityResult to the presenter under the same requestCode.
        startActivityForResult(Intent(this, FriendProfileActivity::class.java)
                .putExtra("userId", friend.rkId)
                .putExtra("inGroupChallengeInviteFlow", inGroupChallengeInviteFlow)
                .putExtra("remainingChallengeInvites", remainingChallengeInvites)
                .putExtra("requestResponse", isRequestResponse)
                .putExtra("requestPending", isRequestPending)
                .putExtra("requestSuggested", isSuggestion),
                requestCode)
    }

    override fun launchShareCallevelActivity() {
        val createSubject = resources.getString(R.string.rkGoSignup_promoPostHeader)
        val createBody = resources.getString(R.string.rkGoSignup_promoPostBody)
        val url =
                String.format(rkEnvironmentProvider.webHost + "app?c=%1\$d&pid=FriendReferral", preferenceManager.userId)
        // Started without a request code, so the presenter gets no result for this share.
        startActivity(createInviteChooserIntent(Intent.ACTION_SEND, null, createSubject, createBody + "\n\n" + url))
    }

    override fun launchSmsInviteActivity(requestCode: Int, inviteLink: String) {
        val smsSubject = resources.getString(R.string.findUsers_inviteEmailSubject)
        val smsText = resources.getString(R.string.findUsers_inviteSmsBody, inviteLink)

        // Uses ACTION_SEND with text/plain, so the chooser offers every text target, not only SMS
        // apps. The subject reuses the email invite subject.
        startActivityForResult(createInviteChooserIntent(Intent.ACTION_SEND, null, smsSubject, smsText), requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result, including those from profile and invite intents, reaches the presenter
        // after the base class has handled it.
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = FindUsersActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Stays null when the screen was not opened for a challenge.
        val challengeIDFromCallingIntent: String? = intent.getStringExtra("challengeId")
        // The flow name comes from the intent, with FRIEND_INVITE passed as the fallback argument.
        val friendFlowCustomization = FriendFlowCustomization.valueOf(intent.getStringExtra("friendFlowCustomization"),FriendFlowCustomization.FRIEND_INVITE)

        presenter = FindFriendsPresenter.create(
            applicationContext,
            this,
            challengeIDFromCallingIntent,
            friendFlowCustomization,
            preferenceManager,
            permissionsFacilitator,
            intent.getSerializableExtra("currentFriends") as? HashMap<Long, String>,
            intent.getIntExtra("challengeInviteRemainingInvites", 99),
        )

        // Handlers are attached only after the presenter exists, because every one of them calls
        // into it.
        setEventHandlers()
        setActivityCreationAnalytics()

        setupRecyclerView()
        setupSearchBar()
        setupTabs()
        setupConnectView()
        // Called last so every view, adapter and listener is in place before the presenter starts
        // driving the screen.
        presenter.onCreate()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.add_friends_menu, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is told after the base class's own teardown.
        presenter.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the toolbar home item goes to the presenter, and its Boolean says whether the
        // selection was handled.
        return if (item.itemId == android.R.id.home) {
            presenter.onOptionsItemSelected(FindFriendsPresenter.OptionItemSelection.Home)
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request code is passed on. The permissions and grant results are not given to
        // the presenter.
        presenter.onRequestPermissionsResult(requestCode)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // Always call the superclass so it can restore the view hierarchy
        super.onRestoreInstanceState(savedInstanceState)
        // Runs after the superclass has restored the view state, so the presenter sees the
        // restored views.
        presenter.onRestoreInstanceState()
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun putAnalytics(key: String, attr: String) {
        putAnalyticsAttribute(key, attr)
    }

    /**
     * Shows an explanation before the permission step. OK runs positiveFn and then dismisses,
     * while Cancel only dismisses and never calls positiveFn.
     */
    override fun requestContactsPermission(positiveFn: () -> Unit) {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.permissions_contactsPrimingFriends)
            .setPositiveButton(R.string.global_ok) { dialog, _ ->
                positiveFn()
                dialog.dismiss()
            }
            .setNegativeButton(R.string.global_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun sendQueuedFriendRequests(friendRequestQueue: FriendRequestQueue) {
        // The queue is sent first and cleared afterward, so clearing cannot drop requests that
        // were not yet sent.
        friendRequestQueue.sendRequestsAndInvites(this)
        friendRequestQueue.clearRequests()
    }

    override fun setInviteButtonEnabled(enabled: Boolean) {
        binding.inviteButton.isEnabled = enabled
    }

    override fun setInviteButtonText(type: FindFriendsActivityType.InviteText, totalInvites: Int, selectedInvites: Int) {
        // The app's locale, not the device's, sets the uppercasing rules for the button text.
        val appLocale = LocaleFactory.provider(this).getAppLocale()

        when (type) {
            FindFriendsActivityType.InviteText.InviteThemToJoin -> binding.inviteButton.setText(R.string.findFriends_emailSearchInviteButton)
            // Builds a two-line label. For example, totalInvites 5 and selectedInvites 2 give the
            // uppercased plural text for 2 on line one and the subtext formatted with 3 on line
            // two. With 0 selected, the no-selection string is used instead.
            FindFriendsActivityType.InviteText.SendInvites -> {

                val inviteBtnText = if (selectedInvites > 0) {
                    resources.getQuantityString(
                        R.plurals.groupChallenge_invitation_flow_invite_button,
                        selectedInvites,
                        selectedInvites)
                } else {
                    resources.getString(R.string.groupChallenge_invitation_flow_invite_button_no_selected)
                }.uppercase(appLocale)

                val inviteBtnSubtext = resources.getString(
                    R.string.groupChallenge_invitation_flow_invite_button_subtext,
                    (totalInvites - selectedInvites))

                val builder = RkSpannableStringBuilder()

                builder.append(
                    inviteBtnText,
                    TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_TwoLine)
                )
                builder.append(
                    "\n",
                    TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_TwoLine)
                )
                builder.append(
                    inviteBtnSubtext,
                    TextAppearanceSpan(this, R.style.TextAppearance_ButtonText_SubText)
                )
                // isAllCaps is turned off because it would uppercase the subtext too. The first
                // line is already uppercased by hand.
                binding.inviteButton.isAllCaps = false
                binding.inviteButton.text = builder.applyTypeface(RKTypefaceProvider.getMediumFont(this))
            }
        }
    }

    override fun setInviteButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the button's space is given back to the layout.
        RKAnimUtils.fadeVisibilityChange(binding.inviteButton, if (visible) View.VISIBLE else View.GONE)
    }

    override fun setUserInfo(username: String?, email: String?) {
        binding.username.setText(username)
        binding.email.setText(email)
    }

    /**
     * Like showError, showLoadingView and showRecyclerView, this fades one of the five content
     * panels in and the other four out. The tabs are left as they are.
     */
    override fun showConnectView() {
        adjustConnectView()
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.VISIBLE)
    }

    /**
     * Gives the error state of the Find Friends Screen
     */
    fun showError() {
        // This is not part of FindFriendsActivityType. Both showError overloads and showQueryError
        // call it after setting the message text.
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
    }

    override fun showError(error: FindFriendsActivityType.ErrorMessage) {
        // Each ErrorMessage case picks its own string, and then the error panel is shown.
        binding.errorView.setText(when(error) {
            FindFriendsActivityType.ErrorMessage.NoSearchResults -> R.string.findUsers_noneFound
            FindFriendsActivityType.ErrorMessage.NoContactsFound -> R.string.findUsers_noContactsFound
            FindFriendsActivityType.ErrorMessage.NoConnection -> R.string.findUsers_noConnection
            FindFriendsActivityType.ErrorMessage.TooManySearchResults -> R.string.findUsers_tooManyResults
        })

        showError()
    }

    override fun showLoadingView() {
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
    }

    override fun showQueryError(queryText: String) {
        val errorQueryString = resources.getString(R.string.findUsers_emailSearchInviteText)
        // The placeholder's position is found in the unformatted template. Since the query
        // replaces "%s" at that same index, the span there covers exactly the query. For example,
        // "No user %s" with "bob" gives start 8 and a span from 8 to 11 over "bob".
        val errorQueryStart = errorQueryString.indexOf("%s")

        val builder = RkSpannableStringBuilder()
        val formattedQueryString = String.format(errorQueryString, queryText)
        builder.append(formattedQueryString)
        builder.setSpan(TextAppearanceSpan(this, R.style.Friends_Connect_Error_Highlight),
                errorQueryStart,
                errorQueryStart + queryText.length,
                0)

        binding.errorView.text = builder

        showError()
    }

    override fun showRecyclerView() {
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
    }

    override fun showRemoveFriendAlertDialog(onPositive: () -> Unit) {
        // Goes through showAlertDialog, so this may be called from a background thread.
        showAlertDialog(R.string.profile_removeFriendMessage, onPositive)
    }

    override fun showUserInfo() {
        // This is the only panel switch that also hides the tabs. They come back in
        // exitSearchMode.
        RKAnimUtils.fadeVisibilityChange(binding.tabs, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.loadingView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.recyclerView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.errorView, View.GONE)
        RKAnimUtils.fadeVisibilityChange(binding.currentUserInfo, View.VISIBLE)
        RKAnimUtils.fadeVisibilityChange(binding.connectView, View.GONE)
    }
}
