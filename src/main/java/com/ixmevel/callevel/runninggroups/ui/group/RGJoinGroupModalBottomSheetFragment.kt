/*
 * Shows a modal with a join button, turns a tap into a JoinButtonClicked event on a subject the
 * fragment owns, and then dismisses itself. Callers must subscribe to eventsObservable before the
 * tap, because a PublishSubject replays nothing to late subscribers. As in the sibling sheets,
 * onViewCreated clears the dialog container's background before setUpViews wires the button.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgInteractionModalBottonSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RGJoinGroupModalBottomSheetFragment() : BottomSheetDialogFragment() {
    private lateinit var binding: RgInteractionModalBottonSheetBinding
    private val eventsSubject = PublishSubject.create<JoinGroupModalEvents>()
    /**
     * Returns the same subject typed as Observable, so outside code can subscribe but cannot call
     * onNext.
     */
    val eventsObservable: Observable<JoinGroupModalEvents>
        get() = eventsSubject


    private fun setUpViews() {
        binding.joinGroupCta.setOnClickListener {
            eventsSubject.onNext(JoinGroupModalEvents.JoinButtonClicked)
            dismiss()
        }

        binding.root.setAccessibilityId("Interaction Modal")
        binding.joinGroupCta.setAccessibilityId("Join Group CTA")
        binding.title.setAccessibilityId("Modal title")
        binding.text.setAccessibilityId("Modal text")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RgInteractionModalBottonSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parentView = view.parent as View
        parentView.backgroundTintMode = PorterDuff.Mode.CLEAR
        parentView.backgroundTintList = ColorStateList.valueOf(requireContext().getColor(R.color.transparent))
        parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))
        setUpViews()
    }

    /**
     * The class is sealed, so a when over these events is exhaustive. JoinButtonClicked is a
     * payload-free singleton, so every emission is the same instance.
     */
    sealed class JoinGroupModalEvents {
        object JoinButtonClicked: JoinGroupModalEvents()
    }
}
