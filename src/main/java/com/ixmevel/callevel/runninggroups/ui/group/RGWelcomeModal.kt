/*
 * Shows a bottom-sheet welcome for a running group, with the group's logo loaded by Glide (hidden
 * when there is none) and a title that includes the user name when one is given. onCreateView
 * inflates the binding. onViewCreated then makes the sheet's container transparent, dims the
 * enclosing FrameLayout, adds a full-size FireworkShow that plays once, and only then fills the
 * views. binding is lateinit, so the setters work only after onCreateView.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RgWelcomeModalBinding
import com.ixmevel.callevel.ui.fireworks.FireworkShow
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RGWelcomeModal(
    private val groupLogo: String?,
    private val userName: String?
) : BottomSheetDialogFragment() {

    private lateinit var binding: RgWelcomeModalBinding

    private fun setGroupLogo() {
        if (!groupLogo.isNullOrEmpty()) {
            binding.welcomeBottomSheetRgLogo.visibility = View.VISIBLE

            // The same globe icon is used while loading, on error and for a null model, so the
            // logo slot never shows empty.
            Glide.with(requireContext())
                .load(groupLogo)
                .circleCrop()
                .placeholder(R.drawable.ic_globe_grey)
                .error(R.drawable.ic_globe_grey)
                .fallback(R.drawable.ic_globe_grey)
                .into(binding.welcomeBottomSheetRgLogo)
        } else {
            binding.welcomeBottomSheetRgLogo.visibility = View.GONE
        }
    }

    private fun setTitle() {
        // Only a single space counts as blank here; other whitespace-only names still go into the
        // formatted title.
        if (userName.isNullOrEmpty().not() && userName != " ") {
            binding.welcomeBottomSheetTitle.text = getString(
                R.string.rg_welcome_modal_title_with_username,
                userName
            )
        } else {
            binding.welcomeBottomSheetTitle.text =
                getString(R.string.rg_welcome_modal_title_no_username)
        }
    }

    private fun setUpViews() {
        setGroupLogo()
        setTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RgWelcomeModalBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parentView = view.parent as View
        // Clearing the sheet container's colour leaves only the inflated layout's own background
        // visible.
        parentView.setBackgroundColor(requireContext().getColor(R.color.transparent))

        // If the ancestor two levels up is not a FrameLayout, no dimming or fireworks are added,
        // but the views are still filled.
        val layout = parentView.parent.parent as? FrameLayout

        layout?.let {
            it.background = ColorDrawable(Color.BLACK)
            // Alpha 70 of 255 is black at about 27% opacity.
            it.background.alpha = 70
            val displayShow = FireworkShow(requireActivity())
            // Match-parent sizing lets the fireworks cover the whole frame behind and around the
            // sheet.
            displayShow.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            it.addView(displayShow)
            displayShow.startAnimationOnce()
        }

        setUpViews()
    }
}
