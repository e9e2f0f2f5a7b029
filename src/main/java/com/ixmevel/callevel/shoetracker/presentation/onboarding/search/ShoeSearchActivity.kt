/*
 * Lists entries from the shoe catalogue and returns the one tapped. onCreate wires the list, the
 * search bar and the buttons, then loads the catalogue once off the main thread into entries.
 * showEntries re-filters entries after the load and on each text change and feeds ResultsAdapter,
 * whose row clicks go to returnResult. The search kind and brand come from the launching intent's
 * extras and are read lazily on their first use in onCreate.
 */
package com.ixmevel.callevel.shoetracker.presentation.onboarding.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.AddShoeType
import com.ixmevel.callevel.shoes.ShoeTrackerConstants.ShoeDetailsLocation
import com.ixmevel.callevel.shoetracker.R
import com.ixmevel.callevel.shoetracker.ShoeTrackerModule
import com.ixmevel.callevel.shoetracker.databinding.ActivityShoeSearchBinding
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * The shoe search that the setup step opens (ShoeSetupFragment, request 138): the brands of the
 * shoe catalogue (ShoesRepository.allBrands) for a brand search, or the models of the brand
 * passed in for a model search, narrowed by the search bar's text. A picked entry comes back as a
 * ShoeSearchResult (getResultFromIntent); Skip and back return nothing. Written from its caller's
 * calls (callingIntent, getResultFromIntent) and the search layout's binding.
 */
class ShoeSearchActivity : BaseActivity() {

    companion object {
        private const val TAG = "ShoeSearchActivity"
        /**
         * Extra keys shared by callingIntent, the lazy readers below and getResultFromIntent; the
         * caller's intent and this activity must use the same strings.
         */
        private const val EXTRA_TYPE = "ADD_SHOE_TYPE"
        private const val EXTRA_BRAND = "BRAND"
        private const val EXTRA_MODEL = "MODEL"
        private const val EXTRA_WHERE_ADD_SHOE = "WHERE_ADD_SHOE"
        private const val EXTRA_RESULT = "SHOE_SEARCH_RESULT"

        /**
         * Enums travel as their names; the type's name is turned back into an AddShoeType with
         * valueOf.
         */
        fun callingIntent(
            context: Context,
            type: AddShoeType,
            brand: String,
            model: String,
            whereAddShoe: ShoeDetailsLocation
        ): Intent = Intent(context, ShoeSearchActivity::class.java)
            .putExtra(EXTRA_TYPE, type.name)
            .putExtra(EXTRA_BRAND, brand)
            .putExtra(EXTRA_MODEL, model)
            .putExtra(EXTRA_WHERE_ADD_SHOE, whereAddShoe.name)

        /**
         * API 33 and up use the typed lookup, older versions the deprecated untyped one; either
         * way null comes back when no result was put in, as after Skip or cancel.
         */
        @Suppress("DEPRECATION")
        fun getResultFromIntent(intent: Intent): ShoeSearchResult? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_RESULT, ShoeSearchResult::class.java)
            } else {
                intent.getParcelableExtra(EXTRA_RESULT)
            }
    }

    private lateinit var binding: ActivityShoeSearchBinding
    private val adapter = ResultsAdapter { picked -> returnResult(picked) }
    private var entries: List<String> = emptyList()

    private val type: AddShoeType by lazy {
        // A missing type extra means a brand search; a string that is not an AddShoeType name
        // would make valueOf throw, but callingIntent always writes an enum's name.
        AddShoeType.valueOf(intent.getStringExtra(EXTRA_TYPE) ?: AddShoeType.Brand.name)
    }
    /**
     * Used both to find this brand's models and as the brand of a model search's result.
     */
    private val brand: String by lazy { intent.getStringExtra(EXTRA_BRAND) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShoeSearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.searchResultsView.layoutManager = LinearLayoutManager(this)
        binding.searchResultsView.adapter = adapter
        // The hint follows the search kind: brand hint for a brand search, model hint otherwise.
        binding.searchBar.searchView.hint = getString(if (type == AddShoeType.Brand) R.string.shoes_brand_hint else R.string.shoes_model_hint)
        binding.searchBar.searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // Re-filters on every edit; before the catalogue arrives entries is empty, so typing
            // shows nothing.
            override fun afterTextChanged(s: Editable?) = showEntries()
        })
        // Cancel finishes without calling setResult, which Android reports as RESULT_CANCELED, the
        // same code Skip sets.
        binding.searchBar.cancelButton.setOnClickListener { finish() }
        binding.skipButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        // A brand search lists every brand's name; a model search lists the models of the first
        // brand whose name equals brand exactly, case included, and an empty list when none does.
        // E.g. brand "Trail" with models "One" and "Two" gives entries [One, Two].
        autoDisposable.add(
            ShoeTrackerModule.getShoesRepository(this).allBrands()
                .map { brands ->
                    if (type == AddShoeType.Brand) brands.map { it.name }
                    else brands.firstOrNull { it.name == brand }?.models?.map { it.name } ?: emptyList()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Stored before filtering, so the list applies whatever the user already typed
                    // while the load ran.
                    entries = it
                    binding.errorView.root.visibility = View.GONE
                    showEntries()
                }, { error ->
                    LogUtil.e(TAG, "Error loading the shoe catalogue", error)
                    // On failure entries stay as they were and the error view shows; nothing here
                    // retries the load.
                    binding.errorView.root.visibility = View.VISIBLE
                })
        )
    }

    /** The entries that contain the search text (any case); all of them with no text. */
    private fun showEntries() {
        // Trimmed and lowercased in the default locale, with null text counted as empty. E.g. "
        // Tra " becomes "tra", which keeps "Trail" and "Ultra".
        val query = binding.searchBar.searchView.text?.toString()?.trim()?.lowercase(Locale.getDefault()) ?: ""
        adapter.submit(entries.filter { query.isEmpty() || it.lowercase(Locale.getDefault()).contains(query) })
    }

    private fun returnResult(picked: String) {
        // A brand pick becomes the result's brand with no model; a model pick keeps the brand
        // passed in and adds the picked model.
        val result = if (type == AddShoeType.Brand) ShoeSearchResult(picked) else ShoeSearchResult(brand, picked)
        // The result is put under EXTRA_RESULT, where getResultFromIntent reads it back.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESULT, result))
        finish()
    }

    /**
     * Rows are plain full-width TextViews built in code; each tap is handed to onPicked.
     */
    private class ResultsAdapter(private val onPicked: (String) -> Unit) : RecyclerView.Adapter<ResultsAdapter.Holder>() {
        private var items: List<String> = emptyList()

        fun submit(newItems: List<String>) {
            // Replaces the whole list and redraws every row, with no diffing.
            items = newItems
            @Suppress("NotifyDataSetChanged")
            notifyDataSetChanged()
        }

        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            })

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.text.text = item
            // Set again on each bind, so a recycled row reports the item it shows now.
            holder.text.setOnClickListener { onPicked(item) }
        }

        override fun getItemCount(): Int = items.size
    }
}
