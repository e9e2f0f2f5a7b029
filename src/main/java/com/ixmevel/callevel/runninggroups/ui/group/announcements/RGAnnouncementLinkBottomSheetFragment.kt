/*
 * Shows a bottom sheet where the user types a link, checks it against a character budget passed in
 * the arguments and against a URL pattern, and emits the accepted text to subscribers.
 * onViewCreated makes the sheet's parent transparent and sets the window to resize for the
 * keyboard, then setUpViews wires up the input. Each text change reruns both checks, and only a
 * full URL match enables the add button. Clicking it pushes an AddLinkCtaClicked event through
 * eventsSubject, clears the field and dismisses the sheet.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgAnnouncementLinkBottomSheetBinding
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class RGAnnouncementLinkBottomSheetFragment : BottomSheetDialogFragment() {

    companion object

    private lateinit var binding: RgAnnouncementLinkBottomSheetBinding
    /**
     * A PublishSubject only delivers events emitted after subscription, so callers must subscribe
     * to eventsObservable before the add button is clicked.
     */
    private val eventsSubject = PublishSubject.create<AnnouncementLinkModalEvents>()
    val eventsObservable: Observable<AnnouncementLinkModalEvents> = eventsSubject

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RgAnnouncementLinkBottomSheetBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view.parent as View
        parent.backgroundTintMode = PorterDuff.Mode.CLEAR
        parent.backgroundTintList = ColorStateList.valueOf(
            requireContext().getColor(R.color.transparent)
        )
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        parent.setBackgroundColor(
            requireContext().getColor(R.color.transparent)
        )

        setUpViews()
    }

    private fun setUpViews() {
        // A missing bundle or key gives 0, and a budget of zero or less makes the length filter
        // reject every keystroke, so the error is shown at once.
        val remainingCharactersCount = arguments?.getInt("remainingCharactersCount") ?: 0
        binding.linkEdittext.filters = arrayOf(InputFilter.LengthFilter(remainingCharactersCount))

        if (remainingCharactersCount <= 0) {
            binding.errorText.visibility = View.VISIBLE
        }

        binding.linkEdittext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Runs on every edit, including the programmatic clear after a click.
                validateState(s.toString(), remainingCharactersCount)
                validateLink(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        binding.addLinkCta.setOnClickListener {
            val linkText = binding.linkEdittext.text.toString()
            eventsSubject.onNext(AnnouncementLinkModalEvents.AddLinkCtaClicked(linkText))
            // Clearing the field fires onTextChanged with an empty string, which fails the URL
            // check and disables the button again.
            binding.linkEdittext.setText("")
            dismiss()
        }

        binding.root.setAccessibilityId("Add Link Modal")
        binding.addLinkCta.setAccessibilityId("Add Link CTA")
        binding.title.setAccessibilityId("Modal Title")
        binding.linkEdittext.setAccessibilityId("Modal Input Text")
        binding.errorText.setAccessibilityId("Error Text")
    }

    private fun validateLink(text: String) {
        val urlRegex = Regex("""(?i)\b(?:https?://|www\.)[a-zA-Z0-9.-]+\.[a-zA-Z0-9]+(?:/[a-zA-Z0-9./?#=_%&-]*)?\b""")
        val isValidUrl = text.matches(urlRegex)

        binding.addLinkCta.isEnabled =
            isValidUrl
    }

    /**
     * The error shows when the length reaches the budget, which the filter never lets it pass, or
     * when there is no budget; with a budget of 5, "abcde" shows it and "abcd" hides it.
     */
    private fun validateState(string: String, remainingCharactersCount: Int) {
        binding.errorText.visibility =
            if (string.length == remainingCharactersCount || remainingCharactersCount <= 0) {
                View.VISIBLE
            } else View.GONE
    }

    /**
     * Has a single subtype, so a when over these events needs only one branch to be exhaustive.
     */
    sealed class AnnouncementLinkModalEvents {
        data class AddLinkCtaClicked(val link: String) : AnnouncementLinkModalEvents()
    }
}
