/*
 * Base for modal managers driven by click events rather than by buildDialog. It keeps
 * BaseModalManager's dialog-event routing and adds clickEvents, a subject that subclasses can feed
 * with ClickEventDto values.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ClickEventDto

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * OnClickModalManager abstract class to be used if the Modal OnClick model is used
 */
abstract class OnClickModalManager(fragmentManager: FragmentManager,
                                   lifecycleObserver: Observable<Lifecycle.Event>,
                                   modalDialogHandler: ModalDialogHandler
) :  BaseModalManager(fragmentManager, lifecycleObserver, modalDialogHandler) {

    /**
     * Clicks event
     */
    val clickEvents: PublishSubject<ClickEventDto> = PublishSubject.create()

    /**
     * Every call throws UnsupportedOperationException, so this manager must not be passed through
     * the buildDialog path.
     */
    override fun buildDialog(): Single<BuildModalResult> {
        throw UnsupportedOperationException("buildDialog should not be used in OnClickModalManager, use buildDialogOnClicks instead")
    }
}
