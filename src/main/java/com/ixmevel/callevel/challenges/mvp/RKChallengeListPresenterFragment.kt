/*
 * Shows a pull-to-refresh list of challenges and acts as the view that a presenter drives. Each
 * time the fragment resumes, it asks the presenter to fetch challenges. The presenter answers
 * through setOrUpdateAdapter, which fills the list, and refreshUpdate, which toggles the spinner.
 * Swipes, item selections, menu choices and activity results all go back to the presenter, which
 * can in turn start activities or set transitions through this fragment. The binding and adapter
 * exist only between onCreateView and onDestroyView, and the nullable accessors let view updates
 * outside that window skip the views.
 */
package com.ixmevel.callevel.challenges.mvp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.challenges.FeaturedChallengeAdapter
import com.ixmevel.callevel.challenges.RKBaseChallenge
import com.ixmevel.callevel.challenges.RKChallengeCreationStub
import com.ixmevel.callevel.challenges.RKChallengeRecyclerAdapter
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BasePresenterFragment
import com.ixmevel.callevel.pro.databinding.GenericRecyclerRefreshViewBinding
import com.google.common.base.Optional

class RKChallengeListPresenterFragment : BasePresenterFragment<RKChallengeListFragmentPresenter>(), IChallengeListView, FeaturedChallengeAdapter.OnFeaturedPageChanged, SwipeRefreshLayout.OnRefreshListener, RKChallengeRecyclerAdapter.ItemSelectedCallback  {

    private val viewEventName: Optional<String> = Optional.of("app.challenge.history")

    /**
     * Lazy, so the presenter is asked only on the first getLoggableType call and that same value
     * is returned afterwards.
     */
    private val loggableTypeValue: Optional<LoggableType> by lazy {
        presenter.getLoggableType()
    }

    private var adapter: RKChallengeRecyclerAdapter? = null

    private var binding: GenericRecyclerRefreshViewBinding? = null

    /**
     * Reads through the binding, so this is null before onCreateView and after onDestroyView.
     */
    private val recyclerView: RecyclerView?
        get() = binding?.recyclerView

    private val swipeRefreshLayout: SwipeRefreshLayout?
        get() = binding?.swipeRefreshLayout

    companion object {
        fun newInstance(): RKChallengeListPresenterFragment {
            val fragment = RKChallengeListPresenterFragment()
            // Starts with an empty Bundle so arguments is non-null from creation, letting
            // updateArguments merge into it rather than replace it.
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Merges the extras of a new selection of the Challenges tab into the arguments (same keys
     * overwritten).
     */
    fun updateArguments(newArguments: Bundle) {
        // Merging keeps earlier keys the new bundle lacks; a key present in both takes the new
        // bundle's value.
        if (arguments != null) {
            requireArguments().putAll(newArguments)
        } else {
            arguments = newArguments
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu is not called, and the presenter would never build
        // the menu.
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list reloads whenever the fragment returns to the
        // foreground, such as after an activity it started finishes.
        presenter.fetchChallenges()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = GenericRecyclerRefreshViewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView?.layoutManager = LinearLayoutManager(context)

        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The custom divider is set only when both a context and the drawable are available;
        // otherwise the decoration keeps its default divider.
        context?.let { ContextCompat.getDrawable(it, R.drawable.cell_divider)?.let { dividerItemDecoration.setDrawable(it)} }
        recyclerView?.addItemDecoration(dividerItemDecoration)

        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setColorSchemeColors(resources.getColor(R.color.primaryColor, null))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding and the list's adapter once the view is gone so the destroyed view
        // hierarchy is not held, and the next view gets an adapter of its own.
        binding = null
        adapter = null
    }

    /**
     * Each call builds a new presenter, which needs an attached context for itself and for the
     * broadcast manager.
     */
    override fun getPresenter(): RKChallengeListFragmentPresenter {
        return RKChallengeListFragmentPresenter(requireContext(), this, EventLoggerFactory.getEventLogger(), LocalBroadcastManager.getInstance(requireContext()))
    }

    override fun refreshUpdate(isRefreshing: Boolean) {
        swipeRefreshLayout?.isRefreshing = isRefreshing
        // Invalidating the menu makes onCreateOptionsMenu run again, so setupMenu sees the current
        // refresh state.
        activity?.invalidateOptionsMenu()
    }

    override fun addAnalytics(key: String, value: String) {
        putAnalyticsAttribute(key, value)
    }

    override fun challengeSelected(challenge: RKBaseChallenge, isActive: Boolean) {
        presenter.challengeSelected(challenge, isActive)
    }

    override fun onPageChanged() {
        // Every swipe of the featured pager records the same attribute with the same value.
        addAnalytics("features-cell-swiped", "true")
    }

    override fun onRefresh() {
        presenter.refreshPage()
    }

    override fun stubSelected(stub: RKChallengeCreationStub) {
        // A creation stub only opens an informational alert whose OK button dismisses it; nothing
        // is passed to the presenter.
        RKAlertDialogBuilder(requireContext())
                .setTitle(R.string.groupChallenge_stub_alert_title)
                .setMessage(R.string.groupChallenge_stub_alert_body)
                .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog.dismiss() }
                .create().show()
    }

    override fun startNextActivity(intent: Intent) {
        startActivity(intent)
    }

    override fun startNextActivityForResult(intent: Intent, code: Int) {
        startActivityForResult(intent, code)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handing the result to the presenter lets it receive results of activities started
        // through startNextActivityForResult.
        presenter.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        presenter.setupMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Items are matched by their displayed title against the challenge_history string. Any
            // other item is ignored but still reported as handled, because the method always
            // returns true.
            getString(R.string.challenge_history) == item.title -> presenter.challengeHistorySelected()
        }
        return true
    }

    override fun overrideTransition(enterAnim: Int, exitAnim: Int) {
        activity?.overridePendingTransition(enterAnim, exitAnim)
    }

    override fun setOrUpdateAdapter(active: List<RKBaseChallenge>, available: List<RKBaseChallenge>, stubs: List<RKChallengeCreationStub>, featured: List<RKBaseChallenge>) {
        // The first call for a view creates and attaches the adapter; later calls swap its data in
        // place and redraw the whole list.
        adapter?.let {
            it.updateData(active, available, stubs, featured)
            it.notifyDataSetChanged()
        } ?: run {
            // The fragment serves as the adapter's listener for item selections and for featured
            // page changes.
            adapter = RKChallengeRecyclerAdapter(active, available, stubs, featured, this, this)
            recyclerView?.adapter = adapter
        }
    }

    override fun getViewEventName(): Optional<String> {
        return viewEventName
    }

    override fun getLoggableType(): Optional<LoggableType> {
        // Returns the lazily cached value, so the presenter is not asked again.
        return loggableTypeValue
    }
}
