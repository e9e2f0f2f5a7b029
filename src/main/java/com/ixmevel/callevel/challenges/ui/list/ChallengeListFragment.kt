/*
 * Hosts the Explore tab's challenge list as the view of ChallengeListFragmentPresenter. The
 * presenter loads data on each resume or pull-to-refresh and calls back into setOrUpdateAdapter,
 * refreshUpdate and the navigation methods here. User actions from the recycler adapter, the
 * featured pager and the menu are forwarded to the presenter. The binding and the adapter live
 * only as long as the view and are cleared in onDestroyView, so each access goes through safe
 * calls that do nothing while no view exists.
 */
package com.ixmevel.callevel.challenges.ui.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub
import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.databinding.GenericRecyclerRefreshViewBinding
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BasePresenterFragment
import com.google.common.base.Optional

/**
 * The challenges list of the Explore tab (ported from the older RKChallengeListPresenterFragment):
 * the user's active challenges, those to join, group challenge stubs and the featured ones,
 * refreshed on resume and by pulling down, with the history in the options menu.
 */
class ChallengeListFragment : BasePresenterFragment<ChallengeListFragmentPresenter>(), IChallengeListView,
    ChallengeListFeaturedChallengeAdapter.OnFeaturedPageChanged, SwipeRefreshLayout.OnRefreshListener,
    ChallengeListRecyclerAdapter.ItemSelectedCallback {

    private var adapter: ChallengeListRecyclerAdapter? = null
    private var binding: GenericRecyclerRefreshViewBinding? = null
    /**
     * Bound to each new view lifecycle in onViewCreated and passed to every adapter created here.
     */
    private val viewAutoDisposable = AutoDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the history item cannot appear.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Fetched on every resume, so the list shows changes made in the screens opened from here.
        presenter.fetchChallenges()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericRecyclerRefreshViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewAutoDisposable.bindTo(viewLifecycleOwner.lifecycle)
        // A vertical linear layout. The adapter is attached later, once the presenter delivers
        // data.
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.swipeRefreshLayout?.setOnRefreshListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing adapter matters too. The next view gets a fresh RecyclerView, and
        // setOrUpdateAdapter attaches an adapter only when this field is null.
        binding = null
        adapter = null
    }

    override fun getPresenter(): ChallengeListFragmentPresenter =
        ChallengeListFragmentPresenter(
            requireContext(),
            this,
            EventLoggerFactory.getEventLogger(),
            LocalBroadcastManager.getInstance(requireContext()),
            ChallengesFactory.challengesPersister(),
            ChallengesFactory.challengeCreationStubPersister()
        )

    override fun refreshUpdate(isRefreshing: Boolean) {
        binding?.swipeRefreshLayout?.isRefreshing = isRefreshing
        // Rebuilding the menu after each refresh change lets onCreateOptionsMenu recheck
        // hasChallengeHistory against whatever the presenter now holds.
        activity?.invalidateOptionsMenu()
    }

    override fun addAnalytics(category: String, action: String) {
        putAnalyticsAttribute(category, action)
    }

    override fun challengeSelected(challenge: Challenge, viewProgress: Boolean) {
        presenter.challengeSelected(challenge, viewProgress)
    }

    /**
     * A creation stub only shows an informational alert.
     */
    override fun stubSelected(challenge: ChallengeCreationStub) {
        // Dismissing is the only action, and nothing is passed on to the presenter.
        RKAlertDialogBuilder(requireContext())
            .setTitle(R.string.groupChallenge_stub_alert_title)
            .setMessage(R.string.groupChallenge_stub_alert_body)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    override fun onPageChanged() {
        // Logs one analytics attribute on every page swipe of the featured pager.
        addAnalytics("features-cell-swiped", "true")
    }

    override fun onRefresh() {
        // Pull-to-refresh goes through refreshPage rather than fetchChallenges, and the presenter
        // sets the spinner's state through refreshUpdate.
        presenter.refreshPage()
    }

    override fun startNextActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun startNextActivityForResult(intent: Intent, requestCode: Int) {
        // The result comes back through onActivityResult, which hands it to the presenter.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The history item shows only when there are past challenges.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (presenter.hasChallengeHistory()) {
            menu.add(R.string.challenge_history).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item is added without an id, so it is recognised by its title.
        if (getString(R.string.challenge_history) == item.title) {
            presenter.challengeHistorySelected()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun overrideTransition(enterAnim: Int, exitAnim: Int) {
        activity?.overridePendingTransition(enterAnim, exitAnim)
    }

    override fun setOrUpdateAdapter(
        myActiveChallenges: MutableList<Challenge>,
        challengesUpsell: MutableList<Challenge>,
        monthlyStubs: MutableList<ChallengeCreationStub>,
        discoverableChallenges: MutableList<Challenge>
    ) {
        // The first call attaches the adapter; later calls swap its data and redraw the list.
        adapter?.let {
            it.updateData(myActiveChallenges, challengesUpsell, monthlyStubs, discoverableChallenges)
            it.notifyDataSetChanged()
        } ?: run {
            // The fragment serves as both callbacks the adapter takes: item selection and featured
            // page changes.
            adapter = ChallengeListRecyclerAdapter(
                viewAutoDisposable, myActiveChallenges, challengesUpsell, monthlyStubs, discoverableChallenges, this, this
            )
            binding?.recyclerView?.adapter = adapter
        }
    }

    override fun getViewEventName(): Optional<String> = Optional.of("app.challenge.list")

    override fun getLoggableType(): Optional<LoggableType> = presenter.getLoggableType()

    companion object {
        // Arguments are set to an empty Bundle, so the fragment never starts with null arguments.
        @JvmStatic
        fun newInstance(): ChallengeListFragment = ChallengeListFragment().apply { arguments = Bundle() }
    }
}
