/*
 * Describes the recap upsell variants as resource IDs for a title, subtitle and button text.
 * Control and PositionChange carry identical resources, as do CopyChange and
 * CopyAndPositionChange, so any difference between them must come from code that checks which
 * object it has.
 */
package com.ixmevel.callevel.trips.recaps

import com.ixmevel.callevel.trips.R

sealed class RecapGoUpsell {
    /**
     * All three are null only for None.
     */
    abstract val title: Int?
    abstract val subtitle: Int?
    abstract val buttonText: Int?
    data object Control: RecapGoUpsell() {
        override val title = R.string.weekly_recap_get_back_on_track
        override val subtitle = R.string.weekly_recap_running_isnt_perfect
        // Each buttonText here and below is a plurals resource, so resolving it needs a quantity
        // as well as the ID.
        override val buttonText = R.plurals.weekly_recap_free_trial
    }
    data object None: RecapGoUpsell() {
        override val title: Int? = null
        override val subtitle: Int? = null
        override val buttonText: Int? = null
    }
    data object PositionChange: RecapGoUpsell() {
        override val title = R.string.weekly_recap_get_back_on_track
        override val subtitle = R.string.weekly_recap_running_isnt_perfect
        override val buttonText = R.plurals.weekly_recap_free_trial
    }
    data object CopyChange: RecapGoUpsell() {
        override val title = R.string.weekly_recap_we_got_you
        override val subtitle = R.string.weekly_recap_list_gets_busy
        override val buttonText = R.plurals.weekly_recap_try_go
    }
    data object CopyAndPositionChange: RecapGoUpsell() {
        override val title = R.string.weekly_recap_we_got_you
        override val subtitle = R.string.weekly_recap_list_gets_busy
        override val buttonText = R.plurals.weekly_recap_try_go
    }
}
