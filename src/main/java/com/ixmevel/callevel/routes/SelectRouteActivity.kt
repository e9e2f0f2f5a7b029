/*
 * Shows a loading state, refreshes the routes from the web, then reads the routes stored on the
 * device and lists them by name. Tapping a row stores that route as RoutesManager's current route
 * and closes the screen with RESULT_OK and the id as a long extra. A failed database read shows
 * the empty state rather than leaving the loading view up.
 */
package com.ixmevel.callevel.routes

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.database.managers.RoutesManager
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.pro.databinding.RouteSelectionLayoutBinding
import com.ixmevel.callevel.pro.databinding.RouteSelectionRowBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Lets the user pick one of their saved routes. The choice becomes the current route of
 * RoutesManager and goes back under "routeID".
 */
class SelectRouteActivity : BaseActivity() {

    private lateinit var binding: RouteSelectionLayoutBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RouteSelectionLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Loading stays visible and the empty view hidden until showRoutes runs.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.empty.visibility = View.GONE

        // onErrorComplete turns a failed pull into completion so andThen still reads the database;
        // observeOn moves the result to the main thread because showRoutes touches views.
        val routesManager = RoutesManager.getInstance(applicationContext)
        // A failed refresh from the web still shows the routes saved on the device.
        autoDisposable.add(
            routesManager.pullRoutes()
                .doOnError { logE(this, "Could not refresh the routes", it) }
                .onErrorComplete()
                .andThen(DatabaseManager.openDatabase(applicationContext).routes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ routes -> showRoutes(routes) }, { e ->
                    logE(this, "Could not load the routes", e)
                    // An empty list hides the loading view and shows the empty view.
                    showRoutes(emptyList())
                })
        )
    }

    private fun showRoutes(routes: List<RKRoute>) {
        binding.loadingLayout.visibility = View.GONE
        binding.empty.visibility = if (routes.isEmpty()) View.VISIBLE else View.GONE
        binding.list.adapter = RoutesAdapter(routes)
        // The click handler indexes the same list the adapter was built from, so a row's position
        // maps to the route shown in it.
        binding.list.setOnItemClickListener { _, _, position, _ -> onRouteSelected(routes[position]) }
    }

    private fun onRouteSelected(route: RKRoute) {
        // The choice is kept in RoutesManager as well as returned, so code that reads the manager
        // instead of the result sees it too.
        RoutesManager.getInstance(applicationContext).setRouteId(route.routeID)
        setResult(Activity.RESULT_OK, Intent().putExtra(ROUTE_ID, route.routeID))
        finish()
    }

    private inner class RoutesAdapter(private val routes: List<RKRoute>) : BaseAdapter() {
        override fun getCount(): Int = routes.size

        override fun getItem(position: Int): RKRoute = routes[position]

        override fun getItemId(position: Int): Long = routes[position].routeID

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled row is rebound instead of inflated; a new row is inflated against parent
            // for its layout params but not attached, since the list view adds rows itself.
            val row = convertView?.let { RouteSelectionRowBinding.bind(it) }
                ?: RouteSelectionRowBinding.inflate(layoutInflater, parent, false)
            row.item.setTitle(routes[position].name)
            return row.root
        }
    }

    companion object {
        /** The result extra: the id of the chosen route. */
        const val ROUTE_ID = "routeID"
    }
}
