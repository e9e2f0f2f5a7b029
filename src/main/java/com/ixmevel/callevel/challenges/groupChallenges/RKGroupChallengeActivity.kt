/*
 * Shows one group challenge as a two-page pager, with chat at position 0 and progress at position
 * 1, and a tab strip kept in step with the pager in both directions. onCreate loads the challenge
 * by its key, taking it from saved state first and the launch intent second, and only builds the
 * pager adapter when a challenge is found. While the screen is resumed it is registered on the
 * event bus and its challenge id is handed to PushNotifMessageParser, and onPause undoes both. The
 * options menu opens RKGroupChallengeOptionsActivity with request code 5, and onActivityResult
 * acts on the result codes that screen returns. Tab changes and menu clicks go through
 * logAnalytics.
 */
package com.ixmevel.callevel.challenges.groupChallenges

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.facebook.FacebookSdk
import com.ixmevel.callevel.RKTransitionIntentUtils
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.groupChallenges.chat.RKGroupChallengeChatFragment
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.database.managers.ChallengesManager
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityRkgroupChallengeBinding
import com.ixmevel.callevel.pushnotifications.PushNotifMessageParser
import com.ixmevel.callevel.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.squareup.otto.Subscribe

class RKGroupChallengeActivity : BaseActivity() {
    private lateinit var binding: ActivityRkgroupChallengeBinding
    /**
     * Stays null when no key was found or ChallengesManager has no challenge for it, and then the
     * pager gets no adapter.
     */
    private var challenge: RKBaseChallenge? = null
    /**
     * Set in onCreateOptionsMenu; onOptionsItemSelected compares against its itemId because the
     * item is added with a title only.
     */
    private var options: MenuItem? = null

    private val eventBus: EventBus = EventBus.getInstance()
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null

    /**
     * Records the pair as an analytics attribute, then sends it twice: once as a click event
     * tagged with this screen's view name "Group Challenge", and once as a generic event of type
     * CLICK. Both use the same name and a one-entry map.
     */
    private fun logAnalytics(eventName: String, key: String, value: String) {
        putAnalyticsAttribute(key, value)

        EventLoggerFactory.getEventLogger().logClickEvent(
                eventName,
                getViewEventName().get(),
                Optional.of(LoggableType.CHALLENGE),
                Optional.of(ImmutableMap.of(key, value)),
                Optional.absent()
        )

        EventLoggerFactory.getEventLogger().logEvent(
                eventName,
                EventType.CLICK,
                Optional.of(LoggableType.CHALLENGE),
                Optional.of(ImmutableMap.of(key, value)),
                Optional.absent()
        )
    }

    /**
     * Called by the event bus only between onResume and onPause, when this activity is registered.
     * The event's contents are ignored, and each delivery flips the local flag rather than setting
     * it.
     */
    @Subscribe
    fun changeNotifState(event: ChallengeCommunicationSettingEvent?) {
        //reverse local notif state.
        challenge?.disableChallengeNotifs = !challenge!!.disableChallengeNotifs
    }

    override fun getViewEventName(): Optional<String> {
        return Optional.of("Group Challenge")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 5 is the one used when opening the options screen. Result 6 closes this
        // screen, and result 7 flips the notification flag in the same way as changeNotifState.
        when (requestCode) {
            5 ->
                when (resultCode) {
                    6 -> finish()
                    7 -> { challenge?.disableChallengeNotifs = !challenge!!.disableChallengeNotifs }
                }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.getStringExtra("referralSourceExtra")?.apply {
            logAnalytics("app.challenge.chat", "Referral Source", this)
        }

        //set up for this challenge
        val key: String? = if (savedInstanceState != null && savedInstanceState.containsKey("rk_challenge_key")) {
            savedInstanceState.getString("rk_challenge_key")
        } else {
            intent.getStringExtra("rk_challenge_key")
        }
        // key may be null here. The lookup's result decides whether the pager below gets an
        // adapter.
        challenge = ChallengesManager.getInstance(this)!!.getChallengeForId(key)

        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        binding = ActivityRkgroupChallengeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // sets up appropriate UI elements for this challenge
        challenge?.let {
            sectionsPagerAdapter = SectionsPagerAdapter(supportFragmentManager, it)
        }
        binding.viewPager.adapter = sectionsPagerAdapter

        val tabs = binding.challengeTabs
        // The tabs are added in the adapter's page order, so a tab's position can be used directly
        // as the pager item.
        tabs.addTab(binding.challengeTabs.newTab().setText(binding.challengeTabs.resources.getString(R.string.group_challenge_chat_tab)))
        tabs.addTab(binding.challengeTabs.newTab().setText(binding.challengeTabs.resources.getString(R.string.group_challenge_progress_tab)))
        tabs.tabGravity = TabLayout.GRAVITY_FILL
        tabs.setSelectedTabIndicatorColor(binding.challengeTabs.resources.getColor(R.color.asicsBrandColor))
        tabs.setTabTextColors(binding.challengeTabs.resources.getColor(R.color.tertiaryUtilityColor), binding.challengeTabs.resources.getColor(R.color.asicsBrandColor))
        // A tab selection moves the pager to that position. The analytics event name is that of
        // the page being left: choosing tab 0 (chat) logs under the progress name, and choosing
        // tab 1 (progress) logs under the chat name.
        binding.challengeTabs.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.currentItem = tab.position
                when (tab.position) {
                    0 -> logAnalytics("app.challenge.group.progress", "Button Clicked", "Chat Tab")
                    1 -> {
                        // Hide the keyboard when leaving the chat tab
                        val imm = this@RKGroupChallengeActivity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(binding.challengeTabs.windowToken, 0)

                        logAnalytics("app.challenge.chat", "Button Clicked", "Progress Tab")
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // Covers the reverse direction, where a swipe selects the matching tab. The position check
        // means that a page change caused by a tab tap does not select that tab a second time.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (binding.challengeTabs.selectedTabPosition != position) {
                    val challengeTabAtPosition = binding.challengeTabs.getTabAt(position)
                    challengeTabAtPosition?.select()
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        options = menu.add(R.string.challenge_options)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val selectedTab = binding.challengeTabs.selectedTabPosition
        // Names the event after the page currently shown: tab 0 is chat, and any other tab counts
        // as progress.
        val eventName = if (selectedTab == 0) "app.challenge.chat" else "app.challenge.group.progress"
        return if (options != null && item.itemId == options!!.itemId) {
            val intent = Intent(this, RKGroupChallengeOptionsActivity::class.java)
            // Passes a null id when no challenge was loaded.
            intent.putExtra("rk_challenge_key", challenge?.challengeId)
            startActivityForResult(intent, 5)

            logAnalytics(eventName, "Button Clicked", "Challenge Options")

            true
        } else {
            if (item.itemId == android.R.id.home) {
                logAnalytics(eventName, "Button Clicked", "Back")
            }

            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume, so the parser only holds this challenge's id and the bus only
        // delivers to this activity while the screen is in the foreground.
        PushNotifMessageParser.clearChallengeId()
        eventBus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        PushNotifMessageParser.setChallengeId(challenge?.challengeId)
        eventBus.register(this)
    }

    public override fun onSaveInstanceState(savedInstanceState: Bundle) {
        // Written under the same key that onCreate checks first when the activity is recreated.
        savedInstanceState.putString("rk_challenge_key", challenge?.challengeId)

        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * Builds a page's fragment from the challenge when the pager asks for it. It requires a
     * non-null challengeId, since every branch uses challengeId!!.
     */
    private class SectionsPagerAdapter(
            fm: FragmentManager,
            private val challenge: RKBaseChallenge
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            when (position) {
                0 ->
                    return RKGroupChallengeChatFragment.newInstance(challenge.challengeId!!, challenge.startTime?.time ?: Long.MAX_VALUE)
                1 -> return RKGroupChallengeProgressFragment.newInstance(challenge.challengeId!!)
            }
            // Reached only for positions other than 0 and 1, which getCount's value of 2 keeps the
            // pager from asking for. It falls back to the chat page.
            return RKGroupChallengeChatFragment.newInstance(challenge.challengeId!!, challenge.startTime?.time ?: Long.MAX_VALUE)
        }

        override fun getCount(): Int {
            return 2
        }

        override fun getPageTitle(position: Int): CharSequence? {
            when (position) {
                // Reads the strings from FacebookSdk's application context instead of the
                // activity, giving the same texts the tabs use.
                0 -> return FacebookSdk.getApplicationContext().getString(R.string.group_challenge_chat_tab)
                1 -> return FacebookSdk.getApplicationContext().getString(R.string.group_challenge_progress_tab)
            }
            // Positions outside 0 and 1 have no title.
            return null
        }
    }

    companion object {
        fun getStartingIntent(context: Context, challenge: RKBaseChallenge, referralSource: String?): Intent {
            // ChallengesManager picks the intent for this challenge. The referral source is added
            // to it, and onCreate logs that source when it is present.
            val intent = ChallengesManager.getInstance(context).getChallengeActivityIntent(context, challenge)
            intent.putExtra("referralSourceExtra", referralSource)
            RKTransitionIntentUtils.setUsesModalTransitionFlags(intent)
            return intent
        }

        /**
         * The same screen for a challenge known by its id only; onCreate loads it by that id.
         */
        fun getStartingIntent(context: Context, challengeId: String, referralSource: String?): Intent {
            val intent = Intent(context, RKGroupChallengeActivity::class.java)
            // The same extra key that onCreate reads when there is no saved state.
            intent.putExtra("rk_challenge_key", challengeId)
            intent.putExtra("referralSourceExtra", referralSource)
            RKTransitionIntentUtils.setUsesModalTransitionFlags(intent)
            return intent
        }
    }
}
