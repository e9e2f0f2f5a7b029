/*
 * Shows one comment and its paged replies, and lets the user reply, delete or open a menu. View
 * events go to AnnouncementCommentPageViewModel on one relay, and its answers are handled in
 * processViewModelEvent. onCreate reads the post uuid and the comment preview, calls init, then
 * wires the comment, the replies list, the bottom sheet and the input before it subscribes to view
 * model events. A deletion runs from the menu to the bottom sheet, then a confirm dialog, then
 * DeleteCommentConfirmButtonClicked; OnCommentDeleteSuccess then closes the page or reloads the
 * replies. Without a comment preview the page hides the comment, loads no replies and ignores send
 * taps.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements.comments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.domain.model.CommentPermissionLevels
import com.ixmevel.callevel.comment.service.CommentFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAnnouncementCommentPageBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.ui.components.RunningGroupUserCommentLayout
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.Date

/**
 * Extra keys, private to this file, shared by newIntent and the reads in the factory and onCreate.
 */
private const val groupUuidKey = "groupUuidKey"
private const val groupNameKey = "groupNameKey"
private const val postUuidKey = "postUuidKey"
private const val commentPreviewKey = "commentPreviewKey"
private const val openKeyboardKey = "openKeyboardKey"
private const val accessLevelKey = "accessLevelKey"
/**
 * Shown as the counter before any typing; after that, UpdateCommentCount sets the counter and
 * CommentCharLimitReached swaps it for the error copy.
 */
private const val MAX_COMMENT_LENGTH = 500

/**
 * The replies of one announcement comment: the comment on top, its replies below, and an input to
 * reply to it. Opened from the announcement's post page with the comment as a [CommentPreview].
 */
class AnnouncementCommentPageActivity : BaseActivity() {
    companion object {
        fun newIntent(
            activity: Activity,
            groupUuid: String,
            groupName: String,
            postUuid: String,
            commentPreview: CommentPreview?,
            shouldOpenKeyboard: Boolean,
            accessLevel: RunningGroupsAccessLevel
        ): Intent = Intent(activity, AnnouncementCommentPageActivity::class.java)
            .putExtra(groupUuidKey, groupUuid)
            .putExtra(groupNameKey, groupName)
            .putExtra(postUuidKey, postUuid)
            .putExtra(commentPreviewKey, commentPreview)
            .putExtra(openKeyboardKey, shouldOpenKeyboard)
            // As on the post page: the enum's name, turned back with accessLevelFromName.
            .putExtra(accessLevelKey, accessLevel.name)
    }

    private lateinit var binding: ActivityAnnouncementCommentPageBinding
    private lateinit var postUuid: String
    /**
     * Null when the intent carries no preview, which turns off the comment, the replies and
     * sending.
     */
    private var comment: CommentPreview? = null
    private lateinit var adapter: AnnouncementCommentRepliesAdapter
    /**
     * One instance for the whole activity, reused by every openBottomSheet call.
     */
    private lateinit var bottomSheet: AnnouncementCommentPageBottomSheetFragment
    private val eventSubject = PublishRelay.create<AnnouncementCommentViewEvent>()

    private val viewModel: AnnouncementCommentPageViewModel by ViewModelLazy(
        AnnouncementCommentPageViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Read when the view model is first built; the stored Long userId is narrowed
                    // with toInt, which keeps only the low 32 bits.
                    val userSettings = UserSettingsFactory.getInstance(applicationContext)
                    return AnnouncementCommentPageViewModel(
                        groupUuid = intent.getStringExtra(groupUuidKey)!!,
                        groupName = intent.getStringExtra(groupNameKey)!!,
                        logger = EventLoggerFactory.getEventLogger(),
                        commentRepo = CommentFactory.getCommentRepository(applicationContext),
                        accessLevel = intent.getStringExtra(accessLevelKey)!!,
                        currentAuthor = CommentAuthor(
                            authorId = userSettings.getLong("userId").toInt(),
                            name = userSettings.getString("name"),
                            avatar = userSettings.getString("profilePictureUrl")
                        )
                    ) as T
                }
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnnouncementCommentPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Required: a missing extra makes onCreate throw here.
        postUuid = intent.getStringExtra(postUuidKey)!!
        comment = intent.getParcelableExtra(commentPreviewKey)
        // The view model gets the relay before the setup steps add listeners that accept into it.
        viewModel.init(eventSubject)

        setupComment()
        setupRepliesRecyclerView()
        setupBottomSheet()
        setupCommentInputText()

        viewModel.events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ processViewModelEvent(it) }, { logE("Error processing announcement comment page event", it) })
            .apply { autoDisposable.add(this) }

        // With the flag set, the input takes focus and the soft keyboard is asked for, so the user
        // can reply at once.
        if (intent.getBooleanExtra(openKeyboardKey, false)) {
            binding.commentEdittext.requestFocus()
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(binding.commentEdittext, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun processViewModelEvent(event: AnnouncementCommentViewModelEvent) {
        when (event) {
            is AnnouncementCommentViewModelEvent.OpenCommentBottomSheet -> openBottomSheet(event.bundle)
            is AnnouncementCommentViewModelEvent.OnCommentDeleteSuccess -> onCommentDeleted(event.commentUuid)
            is AnnouncementCommentViewModelEvent.OnCommentDeleteError -> showErrorDialog()
            is AnnouncementCommentViewModelEvent.CommentCharLimitReached -> displayCommentErrorCopy()
            is AnnouncementCommentViewModelEvent.ReplyPosted -> showPostedReply(event.comment)
            is AnnouncementCommentViewModelEvent.ReplyPostFailure -> showErrorDialog()
            is AnnouncementCommentViewModelEvent.UpdateCommentCount -> updateCommentCount(event.count)
        }
    }

    /**
     * The comment replied to, shown on top; its own menu deletes it like a reply.
     */
    private fun setupComment() {
        // Without a preview the comment view is hidden and nothing else in this method runs.
        val comment = comment ?: run {
            binding.comment.visibility = View.GONE
            return
        }
        val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(accessLevelKey)!!)
        // Read as a Long here, while the view model's author id is the Int form.
        val currentUserId = UserSettingsFactory.getInstance(applicationContext).getLong("userId")
        binding.comment.setData(
            RunningGroupUserCommentLayout.Data(
                avatar = comment.authorAvatar,
                name = comment.authorName,
                postedAt = Date(comment.postedAt),
                commentText = comment.commentText,
                isHighlighted = false,
                shouldHide = false,
                canDelete = comment.authorId?.toLong() == currentUserId ||
                    accessLevel == RunningGroupsAccessLevel.ADMIN || accessLevel == RunningGroupsAccessLevel.MANAGER,
                isAdmin = comment.permissions == CommentPermissionLevels.ADMIN.level,
                isRemoved = comment.isRemoved
            )
        )
        // Any event from the comment view counts as a tap on its see-more icon; the sheet opens
        // only when the view model answers with OpenCommentBottomSheet.
        binding.comment.events
            .subscribe({ eventSubject.accept(AnnouncementCommentViewEvent.CommentSeeMoreIconClicked(comment.commentUuid)) }, { logE(it) })
            .apply { autoDisposable.add(this) }
    }

    private fun setupRepliesRecyclerView() {
        // The adapter shares eventSubject, so menus on replies go through the same view model path
        // as the comment on top.
        val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(accessLevelKey)!!)
        adapter = AnnouncementCommentRepliesAdapter(
            context = this,
            eventSubject = eventSubject,
            currentUserId = UserSettingsFactory.getInstance(applicationContext).getLong("userId"),
            accessLevel = accessLevel
        )
        binding.repliesRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.repliesRecyclerView.adapter = adapter
        // With no comment there is nothing to fetch, so the list stays empty and the progress bar
        // is never shown.
        val commentUuid = comment?.commentUuid ?: return
        binding.progressBar.visibility = View.VISIBLE
        // The LiveData is observed for this activity's lifecycle. Each PagingData is submitted in
        // a coroutine because submitData suspends until the next one replaces it.
        viewModel.fetchReplies(postUuid, commentUuid).observe(this) { lifecycleScope.launch { adapter.submitData(it) } }
        // Only the refresh state drives the progress bar; a failed load hides it and is logged,
        // and the list keeps what it had.
        adapter.addLoadStateListener { state ->
            when (val refresh = state.refresh) {
                is LoadState.Loading -> binding.progressBar.visibility = View.VISIBLE
                is LoadState.NotLoading -> binding.progressBar.visibility = View.GONE
                is LoadState.Error -> {
                    binding.progressBar.visibility = View.GONE
                    logE(refresh.error)
                }
            }
        }
    }

    private fun setupBottomSheet() {
        bottomSheet = AnnouncementCommentPageBottomSheetFragment()
        bottomSheet.eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {
                    is AnnouncementCommentPageBottomSheetFragment.BottomSheetEvents.DeleteCommentClicked ->
                        showDialogForDeleteComment(it.commentUuid)
                }
            }, { logE(it) })
            .apply { autoDisposable.add(this) }
    }

    private fun openBottomSheet(bundle: Bundle) {
        // The arguments are replaced even when the sheet is already showing, in which case it is
        // not shown again.
        bottomSheet.arguments = bundle
        if (bottomSheet.isAdded && bottomSheet.isVisible) {
            return
        }
        // The transaction first removes the fragment in case it is still attached, then show adds
        // it under the tag and commits.
        bottomSheet.show(supportFragmentManager.beginTransaction().remove(bottomSheet), "COMMENT_PAGE_BS")
    }

    private fun showDialogForDeleteComment(commentUuid: String) {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.rg_announcement_delete_comment_dialog_title)
            .setMessage(R.string.rg_announcement_delete_comment_dialog_text)
            .setPositiveButton(R.string.global_confirm) { _, _ ->
                eventSubject.accept(AnnouncementCommentViewEvent.DeleteCommentConfirmButtonClicked(postUuid, commentUuid))
            }
            .setNegativeButton(R.string.global_cancel) { _, _ -> }
            .show()
    }

    /**
     * Deleting the comment on top leaves nothing to reply to, so the page closes; a deleted reply
     * is dropped by reloading the replies.
     */
    private fun onCommentDeleted(commentUuid: String) {
        if (commentUuid == comment?.commentUuid) finish() else adapter.refresh()
    }

    private fun showPostedReply(reply: Comment) {
        // The new reply is marked before the list reloads. Clearing the input fires the watcher
        // with empty text, which turns the send button off again.
        adapter.highlightComment(reply)
        adapter.refresh()
        binding.commentEdittext.setText("")
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialogInterface, _ -> dialogInterface.cancel() }
            .show()
    }

    private fun updateCommentCount(quantity: Int) {
        binding.commentCount.visibility = View.VISIBLE
        binding.commentErrorCopy.visibility = View.GONE
        // The count is shown exactly as the view model sends it.
        binding.commentCount.text = "$quantity"
    }

    private fun displayCommentErrorCopy() {
        binding.commentErrorCopy.visibility = View.VISIBLE
        binding.commentCount.visibility = View.GONE
    }

    /**
     * As on the post page: blank text cannot be sent (the send button is not clickable then).
     */
    private fun setupCommentInputText() {
        // Before any typing, the counter shows the full limit of 500.
        binding.commentCount.text = MAX_COMMENT_LENGTH.toString()
        binding.commentEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change goes to the view model, which answers with a new count or with the
                // limit error.
                eventSubject.accept(AnnouncementCommentViewEvent.CommentInputChanged(text.toString()))
                with(binding.sendButton) {
                    // Whitespace-only text such as "   " keeps sending off.
                    if (text.toString().isNotBlank()) {
                        isClickable = true
                        setImageResource(R.drawable.icon_send_message_enabled)
                    } else {
                        isClickable = false
                        setImageResource(R.drawable.icon_send_message_disabled)
                    }
                }
            }
        })
        binding.sendButton.setOnClickListener {
            // Without a comment, the tap does nothing. The text is sent as typed, without
            // trimming.
            val commentUuid = comment?.commentUuid ?: return@setOnClickListener
            eventSubject.accept(
                AnnouncementCommentViewEvent.OnCommentSent(
                    postUuid = postUuid,
                    parentCommentUuid = commentUuid,
                    commentText = binding.commentEdittext.text.toString()
                )
            )
        }
        // After setOnClickListener, which makes the view clickable: nothing to send yet.
        binding.sendButton.isClickable = false
    }
}
