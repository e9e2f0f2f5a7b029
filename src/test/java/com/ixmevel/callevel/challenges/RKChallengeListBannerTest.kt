package com.ixmevel.callevel.challenges

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.ixmevel.callevel.AndroidHostRunner
import com.ixmevel.callevel.challenges.mvp.RKChallengeListPresenterFragment
import com.ixmevel.callevel.friends.SocialServer
import com.ixmevel.callevel.friends.waitUntil
import com.ixmevel.callevel.pro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The challenges list's featured banner (a class of its own: the app's challenge services keep the
 * first test's server for the process): a challenge its organiser features after the list opened
 * joins the banner that the list shows once the user refreshes the list.
 */
@RunWith(AndroidHostRunner::class)
class RKChallengeListBannerTest {
    private val social = SocialServer()

    @After
    fun tearDown() = social.stop()

    @Test
    fun aChallengeFeaturedLaterJoinsTheShownBannerOnRefresh() {
        social.logIn(social.createAccount("featured@example.com", "Runner"))
        val now = System.currentTimeMillis()
        fun featured(name: String) = mapOf(
            "name" to name, "startTime" to now - 86_400_000L, "finishTime" to now + 30 * 86_400_000L,
            "optInDeadline" to now + 20 * 86_400_000L, "durationInMillis" to 31 * 86_400_000L,
            "challengeTeams" to emptyList<Any>(), "triggers" to emptyList<Any>(), "featureCampaign" to true,
            "localizedData" to mapOf("name" to name, "challengeDesc" to "Run 100 km.")
        )
        social.server.addChallenge("ch-8", featured("Spring 100K"))

        val activity = Robolectric.buildActivity(RKChallengeListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The banner as the list shows it: the pager of its first row's holder.
        fun bannerPages() = list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ViewPager>(R.id.pager)?.adapter?.count ?: 0
        waitUntil { bannerPages() == 1 }
        assertEquals(1, bannerPages())

        // The organiser features a second challenge; the user pulls the list down to refresh it.
        social.server.addChallenge("ch-9", featured("Summer 100K"))
        val listFragment = activity.supportFragmentManager.fragments.first { it is RKChallengeListPresenterFragment }
        (listFragment as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { bannerPages() == 2 }
        assertEquals(2, bannerPages())
    }
}
