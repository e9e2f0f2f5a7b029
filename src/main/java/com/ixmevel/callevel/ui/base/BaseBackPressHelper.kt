package com.ixmevel.callevel.ui.base

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Turns back presses into [customBackPressEvents] for the base activities' customOnBackPressed.
 * After the event the press goes on to the dispatcher's next handler (fragment back stack or
 * finishing the activity), as a plain back press would.
 */
class BaseBackPressHelper(private val dispatcher: OnBackPressedDispatcher) {

    private val backPressSubject = PublishSubject.create<Unit>()
    val customBackPressEvents: Observable<Unit> = backPressSubject

    private val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            backPressSubject.onNext(Unit)
            isEnabled = false
            dispatcher.onBackPressed()
            isEnabled = true
        }
    }

    fun registerCallbacks(owner: LifecycleOwner) {
        dispatcher.addCallback(owner, callback)
    }
}
