/*
 * Base for displayers whose modals are built in response to clicks rather than through
 * buildDialog.
 */
package com.ixmevel.callevel.ui.modals

import com.ixmevel.callevel.modals.modal.OnClickModalManager

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

abstract class OnClickModalDisplayer(
        fragmentManager: FragmentManager,
        lifecycleObserver: Observable<Lifecycle.Event>,
        modalType: ModalType
) : BaseModalDisplayer(fragmentManager, lifecycleObserver, modalType) {
    /**
     * Subscribers receive only click events emitted after they subscribe.
     */
    val clickEvents: PublishSubject<ClickEventDto> = PublishSubject.create()

    override fun buildDialog(): Single<ModalDisplayer.BuildResult> {
        // Throws on every call, so this displayer cannot go through the normal build-then-show
        // path.
        throw UnsupportedOperationException("buildDialog should not be used in OnClickModalManager, use buildDialogOnClicks instead")
    }
}
