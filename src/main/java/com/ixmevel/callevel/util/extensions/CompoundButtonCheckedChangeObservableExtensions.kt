package com.ixmevel.callevel.util.extensions

import android.widget.CompoundButton

import rx.Observable

/**
 * Creates Observable of the 'checked' changes of a [CompoundButton].
 *
 * @receiver target compound button.
 * @return Observable of the 'checked' changes of a [CompoundButton].
 */
fun CompoundButton.checkedChanges(): Observable<Boolean> = CompoundButtonCheckedChangeListenerWrapper(this).checkedChanges
