/*
 * Lists AutoCompleteWrapper rows from a list owned by the caller and marks the row whose idx
 * matches selectedResult. Taps are only published on searchResultClickObservable; the adapter
 * never changes the selection itself. The owner must assign selectedResult and call
 * notifyDataSetChanged.
 */
package com.ixmevel.callevel.component.autoCompleteSearch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.pro.databinding.AutoCompleteListItemBinding
import io.reactivex.subjects.PublishSubject

class AutoCompleteSearchResultsAdapter(
    private val results: List<AutoCompleteWrapper>,
    var selectedResult: AutoCompleteWrapper?
) : RecyclerView.Adapter<SearchResultsViewHolder>() {

    val searchResultClickObservable: PublishSubject<AutoCompleteWrapper> = PublishSubject.create()

    init {
        // Stable ids come from idx, so idx values must be unique within the list.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = results.size

    override fun getItemId(position: Int): Long = results.get(position).idx

    override fun onBindViewHolder(holder: SearchResultsViewHolder, position: Int) {
        val item = results.get(position)
        // Rows are matched by idx rather than by object equality, and a null selection leaves no
        // row marked.
        val selected = item.idx == selectedResult?.idx
        holder.bind(item, selected)

        // The listener is set again on each bind, so a recycled holder emits the item it now
        // shows.
        holder.binding.root.setOnClickListener {
            searchResultClickObservable.onNext(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultsViewHolder {
        val viewBinding = AutoCompleteListItemBinding.inflate(LayoutInflater.from(parent.context),
                                                    parent, false)
        return SearchResultsViewHolder(viewBinding)
    }
}
