/*
 * A single-choice list of existing relay events, with one radio-button row per item. checkedIndex
 * records the chosen row, with -1 meaning none. A row tap updates the selection and rebinds the
 * old and new rows so that only one radio shows as checked, then emits the tapped item on
 * checkedChanges. The items list is fixed at construction.
 */
package com.ixmevel.callevel.virtualraces.debug.relay

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.databinding.TextViewWithRadioButtonItemBinding
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

class ExistingRelayEventAdapter(
    private val items: List<ExistingRelayEventItem>
): RecyclerView.Adapter<TextViewWithRadioButtonViewHolder>() {
    /**
     * One choosable event: its external UUID and the name shown in the row.
     */
    data class ExistingRelayEventItem(
        val externalEventUUID: String,
        val name: String
    )

    companion object {
        private const val TAG = "ExistingRelayEventAdapter"
    }

    @Volatile
    private var checkedIndex = -1

    private val checkedChangeRelay: PublishRelay<ExistingRelayEventItem> = PublishRelay.create()
    /**
     * Exposed as a plain Observable so callers can only subscribe, not push items.
     */
    val checkedChanges
        get() = checkedChangeRelay as Observable<ExistingRelayEventItem>

    /**
     * Moves the selection and rebinds both affected rows, so their isSelected state is recomputed.
     * For example, with row 2 checked, tapping row 5 refreshes rows 2 and 5. Tapping the checked
     * row again changes nothing here.
     */
    private fun handleCheckedUpdate(newIndex: Int) {
        if (checkedIndex != newIndex) {
            val oldCheckedIdx = checkedIndex
            checkedIndex = newIndex

            notifyItemChanged(oldCheckedIdx)
            notifyItemChanged(checkedIndex)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: TextViewWithRadioButtonViewHolder, position: Int) {
        val item = items[position]
        // isSelected is derived from checkedIndex on every bind, which is why the
        // notifyItemChanged calls are enough to refresh the radio buttons.
        holder.bindItem(
            name = item.name,
            isSelected = checkedIndex == position
        )
            .doOnNext { handleCheckedUpdate(position) }
            .map { item }
            .doOnNext { LogUtil.d(TAG, "Clicked item at position $position") }
            .subscribe(
                checkedChangeRelay,
                { e -> LogUtil.e(ExistingRelayEventAdapter.TAG, "Error in checked change subscription", e)}
            )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextViewWithRadioButtonViewHolder {
        return TextViewWithRadioButtonViewHolder(
            TextViewWithRadioButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
