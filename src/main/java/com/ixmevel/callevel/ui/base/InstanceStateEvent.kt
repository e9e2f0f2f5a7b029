package com.ixmevel.callevel.ui.base

import android.os.Bundle

/**
 * Emitted by [BaseActivity.instanceStateEvents] when the activity's instance state is restored or saved.
 */
sealed class InstanceStateEvent {
    class RestoreState(val savedState: Bundle?) : InstanceStateEvent()
    class SaveInstanceState(val outState: Bundle) : InstanceStateEvent()
}
