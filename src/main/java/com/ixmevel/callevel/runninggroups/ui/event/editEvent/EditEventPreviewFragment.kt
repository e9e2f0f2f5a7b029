/*
 * Shows a read-only preview of an edited running-group event and lets the user either submit the
 * edit or go back to the form. All displayed data and the payload that is sent come from an
 * activity-scoped view model, so this screen sees whatever the other fragments of the same
 * activity stored there. onCreateView inflates the binding, and onViewCreated wires the buttons
 * and then fills the views once from a snapshot of the preview state. The binding is cleared in
 * onDestroyView, so every view access must happen between those two callbacks.
 */
package com.ixmevel.callevel.runningGroups.ui.event.editEvent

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
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentEditEventPreviewBinding
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.admin.RunningGroupsEventPreviewViewState
import com.ixmevel.callevel.runningGroups.ui.event.handlers.RGEventApiHandler
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.header.HeaderData

class EditEventPreviewFragment: BaseFragment() {
    /**
     * Scoped to the host activity, so the state survives navigating between this fragment and the
     * form.
     */
    private val sharedViewModel: EditEventViewModel by activityViewModels()

    private var _binding: FragmentEditEventPreviewBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    private val binding: FragmentEditEventPreviewBinding
        get() = _binding!!

    // Combines level and terrain, falling back to whichever one is present
    private fun getLevelTerrainStr(level: String?, terrain: String?): String {
        var levelStr = level ?: ""
        var terrainStr = terrain ?: ""

        // For example, level "Beginner" and terrain "Trail" go through the format resource, while
        // an empty level with terrain "Trail" yields "Trail". An empty terrain with level
        // "Beginner" yields "Beginner", and both empty yields an empty string.
        if (levelStr.isNotEmpty() && terrainStr.isNotEmpty()) {
            levelStr = getString(R.string.running_groups_event_level_terrain,
                levelStr,
                terrainStr)
        } else if (levelStr.isEmpty()) {
            levelStr = terrainStr
        }

        return levelStr
    }

    private fun populateData() {
        // Read once rather than observed, so later changes to the state are not shown until the
        // view is recreated.
        val previewViewState = sharedViewModel.getPreviewState()
        val headerImg = previewViewState.headerImg

        // A remote URL is loaded through Glide, with the default banner for loading, failure and a
        // null URL. A local URI is set directly, and any other case shows the default banner.
        if (headerImg is RunningGroupsEventPreviewViewState.Image.Url) {
            Glide.with(binding.root.context)
                .load(headerImg.url)
                .placeholder(R.drawable.ic_rg_default_event_banner)
                .error(R.drawable.ic_rg_default_event_banner)
                .fallback(R.drawable.ic_rg_default_event_banner)
                .into(binding.headerPhoto)
        } else if (headerImg is RunningGroupsEventPreviewViewState.Image.Uri) {
            binding.headerPhoto.setImageURI(previewViewState.headerImg.uri)
        } else {
            binding.headerPhoto.setImageDrawable(AppCompatResources.getDrawable(requireContext(),
                R.drawable.ic_rg_default_event_banner))
        }

        binding.sectionHeader.setData(HeaderData(previewViewState.name))

        binding.timeFormatText.text = previewViewState.eventTime.getEventTimeString(requireContext())

        binding.locationFormatText.text = previewViewState.location.fullDisplayName()

        val activityTypeString = previewViewState.activityType.getActivityUiString(requireContext())
        // Resource ids become strings only when terrain or level is set, so a missing value stays
        // null for the binding helper below.
        val terrainString = previewViewState.terrain?.eventTerrainUiString?.let{ getString(it) }
        val levelString = previewViewState.level?.levelUiStringId?.let{ getString(it) }
        setActivityTypeTerrainLevelViewBindings(activityTypeString, terrainString, levelString)

        binding.activityTypeIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(),
            previewViewState.activityType.iconResId))

        // The email row and its divider are shown or hidden together, and only a non-empty email
        // shows them.
        if (previewViewState.email != null && previewViewState.email.isNotEmpty()) {
            binding.emailCell.visibility = View.VISIBLE
            binding.eventPreviewEmailDivider.visibility = View.VISIBLE
            binding.emailCell.setTitle(previewViewState.email)
        } else {
            binding.emailCell.visibility = View.GONE
            binding.eventPreviewEmailDivider.visibility = View.GONE
        }

        binding.rgEventPreviewRunningGroupCell.setTitle(previewViewState.hostName)
        binding.rgEventPreviewRunningGroupCell.loadRoundedStartIcon(
            previewViewState.hostLogo,
            R.drawable.ic_rg_group_default_icon)

        // The description, its text and the host divider share one visibility, driven by a
        // non-empty description.
        if ((previewViewState.description != null) && previewViewState.description.isNotEmpty()) {
            binding.descriptionCell.visibility = View.VISIBLE
            binding.descriptionText.visibility = View.VISIBLE
            binding.hostDivider.visibility = View.VISIBLE

            binding.descriptionText.text = previewViewState.description
        } else {
            binding.descriptionCell.visibility = View.GONE
            binding.descriptionText.visibility = View.GONE
            binding.hostDivider.visibility = View.GONE
        }
    }

    private fun setActivityTypeTerrainLevelViewBindings(activityType: String, terrain: String?, level: String?) {
        // With neither terrain nor level, the activity type (say "Run") goes into the
        // level/terrain text and the separate type text is hidden. Otherwise the type gets its own
        // line above the combined level/terrain.
        if (terrain.isNullOrEmpty() && level.isNullOrEmpty()) {
            binding.activityTypeText.visibility = View.GONE
            binding.activityLevelAndTerrainText.text = activityType
        } else {
            binding.activityTypeText.visibility = View.VISIBLE
            binding.activityLevelAndTerrainText.text = getLevelTerrainStr(level,
                terrain)
            binding.activityTypeText.text = activityType
        }
    }

    private fun setupUI() {
        val eventManager = RunningGroupsFactory.getEventManager(requireContext())
        val rgEventFormApiHandler = RGEventApiHandler(eventManager)

        // Each tap starts a new request. On success the host activity is finished, which closes
        // the edit flow. On failure an error dialog is shown and the error is logged.
        binding.confirmButton.setOnClickListener {
            // Read at tap time, so it reflects the latest edits in the shared view model.
            val eventPayload = sharedViewModel.getEventPayload()

            val disposable = rgEventFormApiHandler.editEvent(sharedViewModel.groupUuid ?: "",
                sharedViewModel.getEditedEvent()?.uuid.toString(),
                eventPayload)
                .subscribe({
                    requireActivity().finish()
                }, { error ->
                    showErrorDialog()
                    logE(this, "Error editing the event", error)
                })

            // Registered with the base fragment's autoDisposable so the subscription is tracked
            // with the fragment.
            autoDisposable.add(disposable)
        }

        binding.makeChangesButton.setOnClickListener {
            // Going back keeps the edits, because they live in the activity-scoped view model
            // rather than in this fragment.
            findNavController().navigate(R.id.action_previewFragment_to_formFragment)
        }
    }

    internal fun showErrorDialog() {
        RKAlertDialogBuilder(requireContext()).setTitle(R.string.running_groups_error_dialog_title)
            .setMessage(R.string.error_photo_upload)
            .setPositiveButton(R.string.global_ok) { di, _ -> di.cancel() }
            .show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The fragment manager attaches the view itself, hence attachToParent is false.
        _binding = FragmentEditEventPreviewBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view hierarchy reference while the fragment instance may outlive its view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls use binding, so they run here, after onCreateView has set it.
        setupUI()
        populateData()
    }
}
