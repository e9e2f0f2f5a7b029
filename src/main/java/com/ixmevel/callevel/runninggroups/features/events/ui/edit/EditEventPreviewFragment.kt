/*
 * Shows a read-only preview of an edited running-group event and lets the user either submit it or
 * go back to the form. The data comes from the activity-scoped EditEventViewModel's previewState.
 * onViewCreated wires the two buttons and then fills the views. The view binding exists only
 * between onCreateView and onDestroyView. Confirming sends the group uuid, the edited event's uuid
 * and the event payload through EventApiHandler. Success finishes the activity, and failure shows
 * an error dialog and logs the throwable.
 */
package com.ixmevel.callevel.runninggroups.features.events.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.FragmentEditRgEventPreviewBinding
import com.ixmevel.callevel.runninggroups.features.events.handlers.EventApiHandler
import com.ixmevel.callevel.runninggroups.features.events.ui.create.EventPreviewViewState
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.header.HeaderData

class EditEventPreviewFragment : BaseFragment() {
    private var _binding: FragmentEditRgEventPreviewBinding? = null
    /**
     * Non-null accessor that throws if it is read before onCreateView or after onDestroyView has
     * cleared _binding.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the activity, so the form fragment and this preview read and write the same
     * instance, and edits survive navigating between them.
     */
    private val sharedViewModel: EditEventViewModel by activityViewModels()

    /**
     * Treats null as empty. With both values present it formats them into one string resource,
     * level first; with only one present it returns that one; with neither it returns an empty
     * string. For example, a null level and terrain "Trail" give "Trail".
     */
    private fun getLevelTerrainStr(level: String?, terrain: String?): String {
        val tLevel = level.orEmpty()
        val tTerrain = terrain.orEmpty()

        return if (tLevel.isNotEmpty() && tTerrain.isNotEmpty()) {
            getString(R.string.running_groups_event_level_terrain, tLevel, tTerrain)
        } else if (tLevel.isNotEmpty()) {
            tLevel
        } else {
            tTerrain
        }
    }

    private fun populateData() {
        val previewState = sharedViewModel.previewState

        // A local Uri is set directly. A remote Url is loaded with Glide, which shows the default
        // banner while loading, on error, and for a null url. Any other image state also gets the
        // default banner.
        when (val image = previewState.headerImg) {
            is EventPreviewViewState.Image.Uri -> {
                binding.headerPhoto.setImageURI(image.uri)
            }
            is EventPreviewViewState.Image.Url -> {
                Glide.with(binding.root.context)
                    .load(image.url)
                    .placeholder(R.drawable.ic_rg_default_event_banner)
                    .error(R.drawable.ic_rg_default_event_banner)
                    .fallback(R.drawable.ic_rg_default_event_banner)
                    .into(binding.headerPhoto)
            }
            else -> binding.headerPhoto.setImageDrawable(
                AppCompatResources.getDrawable(
                    requireContext(),
                    R.drawable.ic_rg_default_event_banner
                )
            )
        }

        binding.sectionHeader.setData(HeaderData(previewState.name))

        binding.timeFormatText.text = previewState.eventTime.getEventTimeString(requireContext())

        binding.locationFormatText.text = previewState.location.fullDisplayName()

        // Terrain and level are turned into text only when present. The level's string id is
        // converted with toInt before the lookup.
        setActivityTypeTerrainLevelViewBindings(
            previewState.activityType.getActivityUiString(requireContext()),
            previewState.terrain?.let { getString(it.eventTerrainUiString) },
            previewState.level?.levelUiStringId?.let { getString(it.toInt()) }
        )

        binding.activityTypeIcon.setImageDrawable(
            ContextCompat.getDrawable(requireContext(), previewState.activityType.iconResId)
        )

        // The email cell and its divider are shown or hidden together, so a hidden email never
        // leaves a divider behind.
        if (!previewState.email.isNullOrEmpty()) {
            binding.emailCell.visibility = View.VISIBLE
            binding.eventPreviewEmailDivider.visibility = View.VISIBLE
            binding.emailCell.setTitle(previewState.email)
        } else {
            binding.emailCell.visibility = View.GONE
            binding.eventPreviewEmailDivider.visibility = View.GONE
        }

        binding.rgEventPreviewRunningGroupCell.setTitle(previewState.hostName)

        binding.rgEventPreviewRunningGroupCell
            .loadRoundedStartIcon(previewState.hostLogo, R.drawable.ic_rg_group_default_icon)

        // The description cell, its text and the host divider share one visibility, chosen by
        // whether a description exists.
        if (!previewState.description.isNullOrEmpty()) {
            binding.descriptionCell.visibility = View.VISIBLE
            binding.descriptionText.visibility = View.VISIBLE
            binding.hostDivider.visibility = View.VISIBLE
            binding.descriptionText.text = previewState.description
        } else {
            binding.descriptionCell.visibility = View.GONE
            binding.descriptionText.visibility = View.GONE
            binding.hostDivider.visibility = View.GONE
        }
    }

    private fun setActivityTypeTerrainLevelViewBindings(
        activityType: String,
        terrain: String?,
        level: String?
    ) {
        // With no terrain and no level, the activity type moves into the level/terrain text view
        // and its own view is hidden. Otherwise it gets its own line above the combined
        // level/terrain string.
        if (terrain.isNullOrEmpty() && level.isNullOrEmpty()) {
            binding.activityTypeText.visibility = View.GONE
            binding.activityLevelAndTerrainText.text = activityType
        } else {
            binding.activityTypeText.visibility = View.VISIBLE
            binding.activityLevelAndTerrainText.text = getLevelTerrainStr(level, terrain)
            binding.activityTypeText.text = activityType
        }
    }

    private fun setupUI() {
        // One handler is built per view creation and is captured by the confirm click listener.
        val apiHandler = EventApiHandler(RunningGroupsFactory.getEventManager(requireContext()))
        binding.confirmButton.setOnClickListener {
            // edit the event

            autoDisposable.add(
                apiHandler.editEvent(
                    sharedViewModel.groupUuid.orEmpty(),
                    sharedViewModel.editedEvent?.uuid.toString(),
                    sharedViewModel.eventPayload
                ).subscribe(
                    {
                        // Success closes the whole hosting activity, which ends the edit flow
                        // instead of returning to the form.
                        requireActivity().finish()
                    },
                    { throwable ->
                        showErrorDialog()
                        // The error dialog is shown before the log call, and only OK is offered,
                        // which simply cancels it.
                        logE("Error editing the event", throwable)
                    }
                )
            )
        }

        binding.makeChangesButton.setOnClickListener {
            // Returns to the form. Because the view model is activity-scoped, the values already
            // entered are still there.
            findNavController().navigate(R.id.action_previewFragment_to_formFragment)
        }
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(requireContext())
            .setTitle(R.string.running_groups_error_dialog_title)
            .setMessage(R.string.error_photo_upload)
            .setPositiveButton(R.string.global_ok) { dialog, _ ->
                dialog?.cancel()
            }.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        _binding = FragmentEditRgEventPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so no view references are held after the view is destroyed.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls go through the binding, which onCreateView has already set by this point.
        setupUI()
        populateData()
    }
}
