/*
 * Shows the sections of a running group screen in a RecyclerView, one row per component.
 * getItemViewType reports each component's type number. onCreateViewHolder turns that number back
 * into a type and builds the matching holder, and onBindViewHolder passes the component's state to
 * that holder. Every holder shares one event subject, so actions from any row reach a single
 * stream. Only the header holder also receives the disposable and the view model events.
 */
package com.ixmevel.callevel.runningGroups.ui.components

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ixmevel.callevel.core.util.AutoDisposable
import com.ixmevel.callevel.pro.databinding.RunningGroupsEventsComponentViewHolderBinding
import com.ixmevel.callevel.pro.databinding.RunningGroupsGroupDetailsLayoutBinding
import com.ixmevel.callevel.pro.databinding.RunningGroupsInfoCardsComponentViewHolderBinding
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewEvent
import com.ixmevel.callevel.runningGroups.ui.group.RunningGroupsGroupViewModelEvent

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class RunningGroupComponentsAdapter(
    private val eventSubject: PublishSubject<RunningGroupsGroupViewEvent>,
    private val autoDisposable: AutoDisposable,
    private val viewModelEvents: Observable<RunningGroupsGroupViewModelEvent>
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter owns this list. updateComponents copies entries into it, so later changes to the
     * caller's list do not reach it.
     */
    private val components: MutableList<RunningGroupComponent> = mutableListOf()

    override fun getItemCount(): Int = components.size

    override fun getItemViewType(position: Int): Int = components[position].viewType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val component: RunningGroupComponent = components[position]

        // A row is bound only when the component and holder types agree. On a mismatch, every
        // branch is skipped and the row stays unbound.
        if (component is RunningGroupComponent.Header && holder is RunningGroupsHeaderComponentViewHolder) {
            holder.bind(component.runningGroupContent)
        } else if (component is RunningGroupComponent.Events && holder is RunningGroupEventsComponentViewHolder) {
            holder.bind(component.eventState)
        } else if (component is RunningGroupComponent.Info && holder is RunningGroupsInfoCardsComponentViewHolder) {
            holder.bind(component)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // The number always comes from getItemViewType, so it maps to one of the three types.
        // Because the when covers every enum value, it needs no else branch.
        return when (RunningGroupComponent.ViewType.valueOf(viewType)) {
            RunningGroupComponent.ViewType.HEADER -> {
                val binding = RunningGroupsGroupDetailsLayoutBinding.inflate(inflater, parent, false)
                RunningGroupsHeaderComponentViewHolder(binding, eventSubject, autoDisposable, viewModelEvents)
            }
            RunningGroupComponent.ViewType.EVENTS -> {
                val binding = RunningGroupsEventsComponentViewHolderBinding.inflate(inflater, parent, false)
                RunningGroupEventsComponentViewHolder(binding, eventSubject)
            }
            RunningGroupComponent.ViewType.INFO_LIST -> {
                val binding = RunningGroupsInfoCardsComponentViewHolderBinding.inflate(inflater, parent, false)
                RunningGroupsInfoCardsComponentViewHolder(binding, eventSubject)
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun updateComponents(components: List<RunningGroupComponent>) {
        // Clearing before adding replaces the whole contents, so passing an empty list leaves the
        // adapter with no rows.
        this.components.clear()
        this.components.addAll(components)
    }

}
