/*
 * Shows one running-group announcement with its header, message, extracted links, photos, like
 * state and comments, and lets the user comment, like, delete and open links. User actions become
 * AnnouncementPostViewEvent values pushed into the eventSubject relay, which is handed to the view
 * model; the view model's results come back as AnnouncementPostViewModelEvent values that
 * processViewModelEvent turns into UI changes on the main thread. Like and comment counts are kept
 * locally in numLikes and numComments: they are seeded from the parcelled announcement and then
 * adjusted by success events. announcementInfo must be read before the setup methods run, and the
 * bottom sheet must be built before any request to open it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.comment.domain.model.Comment
import com.ixmevel.callevel.comment.domain.model.CommentAuthor
import com.ixmevel.callevel.comment.service.CommentFactory
import com.ixmevel.callevel.like.service.LikeFactory
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ActivityAnnouncementPostPageBinding
import com.ixmevel.callevel.runningGroups.domain.RunningGroupsAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.AnnouncementCommentPageActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementGalleryViewActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostItemSpacingDecoration
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostPhotosAdapter
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.other.InAppBrowser
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Intent extra keys written by newIntent and read back by the view model factory, onCreate, the
 * options menu and the comments setup.
 */
private const val groupUuidKey = "groupUuidKey"
private const val groupNameKey = "groupNameKey"
private const val announcementKey = "announcementKey"
private const val accessLevelKey = "accessLevelKey"
/**
 * Shown as the counter text before any typing, until the view model sends an UpdateCommentCount or
 * CommentCharLimitReached event.
 */
private const val MAX_COMMENT_LENGTH = 500

internal class AnnouncementPostPageActivity : BaseActivity() {
    companion object {
        /**
         * The access level travels as the enum's name string. It is turned back into an enum with
         * accessLevelFromName here, but the view model receives it as the raw string.
         */
        fun newIntent(
            context: Context,
            groupUuid: String,
            groupName: String,
            announcementPostInfo: AnnouncementPostInfo,
            accessLevel: RunningGroupsAccessLevel
        ): Intent {
            val intent = Intent(context, AnnouncementPostPageActivity::class.java)
            intent.putExtra(groupUuidKey, groupUuid)
            intent.putExtra(groupNameKey, groupName)
            intent.putExtra(announcementKey, announcementPostInfo)
            intent.putExtra(accessLevelKey, accessLevel.name)
            return intent
        }
    }

    private lateinit var binding: ActivityAnnouncementPostPageBinding
    private lateinit var announcementInfo: AnnouncementPostInfo
    /**
     * Local like count. It is seeded from the announcement in populatePostComponents and moved by
     * one on each like or unlike success; it is never reloaded from the server while this screen
     * is open.
     */
    private var numLikes: Int = 0
    /**
     * Local comment count. It goes up when a comment is posted and down when one is deleted, and
     * it drives the comment quantity label through updateCommentsText.
     */
    private var numComments: Int = 0
    /**
     * Single event channel shared by the comment adapters, the link views, the bottom sheet
     * handler, the input field and the like buttons. A PublishRelay never terminates and does not
     * replay, so only events sent after the view model receives it can reach it.
     */
    private val eventSubject = PublishRelay.create<AnnouncementPostViewEvent>()
    private val viewModel: AnnouncementPostViewModel by ViewModelLazy(
        AnnouncementPostViewModel::class,
        { viewModelStore },
        {
            // This factory ignores modelClass and always builds an AnnouncementPostViewModel, cast
            // to T. It runs on the first access to viewModel, and the !! on the intent extras
            // throws if the activity was started without newIntent.
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val userSettings = UserSettingsFactory.getInstance(applicationContext)
                    // The stored user id is a Long and is narrowed with toInt, so ids outside the
                    // Int range would wrap. The comments adapter is given the full Long instead.
                    val commentAuthor = CommentAuthor(
                        authorId = userSettings.getLong("userId").toInt(),
                        name = userSettings.getString("name"),
                        avatar = userSettings.getString("profilePictureUrl")
                    )
                    return AnnouncementPostViewModel(
                        groupUuid = intent.getStringExtra(groupUuidKey)!!,
                        groupName = intent.getStringExtra(groupNameKey)!!,
                        logger = EventLoggerFactory.getEventLogger(),
                        announcementDataSource = RunningGroupsFactory.getRGAnnouncementDataSource(applicationContext),
                        commentRepo = CommentFactory.getCommentRepository(applicationContext),
                        likeRepository = LikeFactory.getLikeRepository(applicationContext),
                        accessLevel = intent.getStringExtra(accessLevelKey)!!,
                        currentAuthor = commentAuthor
                    ) as T
                }
            }
        }
    )
    /**
     * Paged list of comments loaded through the view model. A comment posted here is highlighted
     * in it rather than inserted into it.
     */
    private lateinit var adapter: AnnouncementCommentAdapter
    /**
     * Holds comments posted during this visit so they show at once without waiting for the paged
     * list to reload. It is emptied in onResume when the paged list refreshes.
     */
    private lateinit var insertedCommentAdapter: AnnouncementInsertedCommentAdapter
    private lateinit var photosAdapter: AnnouncementPostPhotosAdapter

    /**
     * One fragment reused for both comment actions and post actions; the arguments set before each
     * showing tell it which case it is.
     */
    private lateinit var bottomSheet: AnnouncementPostPageBottomSheetFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnnouncementPostPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On API 33 and later the typed getParcelableExtra is used, and below that the older
        // generic form. A missing extra throws and ends the activity before any view is set up.
        announcementInfo = (if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(announcementKey, AnnouncementPostInfo::class.java)
        } else {
            intent.getParcelableExtra<AnnouncementPostInfo>(announcementKey)
        } ?: throw Exception("Error retrieving Parcelable object for key: $announcementKey"))
        // This is the first access to viewModel, so the factory builds the view model here, after
        // announcementInfo is available.
        viewModel.init(eventSubject)

        // The adapters must exist before setupUI, because fetchComments attaches to the comments
        // adapter and populatePostComponents fills views that rely on announcementInfo.
        setupCommentsRecyclerView()
        setupInsertedCommentRecyclerView()
        setupPhotosRecyclerView()
        setupUI()

        // The subscription is added to autoDisposable. Events are moved to the main thread because
        // every handler touches views.
        viewModel
            .events
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    processViewModelEvent(it)
                }, {
                    logE("Error processing announcement post page view model event", it)
                }
            )
            .apply { autoDisposable.add(this) }
    }

    /**
     * onResume also runs right after onCreate, so the first showing triggers a refresh as well.
     * Once the paged list reloads from the server, comments posted in this visit come with it, so
     * the inserted list is cleared to avoid showing them twice, and any highlight is dropped.
     */
    override fun onResume() {
        super.onResume()

        adapter.resetHighlight()
        adapter.refresh()
        insertedCommentAdapter.clear()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.announcement_post_page_menu, menu)
        // The bottom sheet menu item is shown only to ADMIN and MANAGER; every other access level
        // hides it. The safe call skips the step if the menu has no such item.
        val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(
            accessLevelKey)!!)
        menu.findItem(R.id.announcement_post_page_bottom_sheet)?.isVisible = (accessLevel == RunningGroupsAccessLevel.ADMIN) || (accessLevel == RunningGroupsAccessLevel.MANAGER)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.announcement_post_page_bottom_sheet -> {
                // isComment set to false tells the bottom sheet that this action is about the
                // whole announcement rather than one comment. The super result is returned
                // whatever item was chosen.
                val postDeleteBundle = Bundle().apply {
                    putBoolean("isComment", false)
                    putString("announcementUuid", announcementInfo.uuid)
                }
                openBottomSheet(bundle = postDeleteBundle)
            }
        }

        return super.onOptionsItemSelected(item)
    }

    private fun processViewModelEvent(event: AnnouncementPostViewModelEvent) {
        // The three error events all lead to the same generic error dialog. A successful
        // announcement delete closes the screen because the post no longer exists.
        when (event) {
            is AnnouncementPostViewModelEvent.OpenCommentBottomSheet -> openBottomSheet(event.bundle)
            is AnnouncementPostViewModelEvent.OpenCommentScreen -> with(event) { openCommentScreen(groupUuid, groupName, comment, openKeyboard, accessLevel) }
            is AnnouncementPostViewModelEvent.CommentPosted -> showPostedComment(comment = event.comment)
            is AnnouncementPostViewModelEvent.OnLikeSuccess -> updateLikeUnlikeUI(liked = true)
            is AnnouncementPostViewModelEvent.OnUnlikeSuccess -> updateLikeUnlikeUI(liked = false)
            is AnnouncementPostViewModelEvent.CommentPostFailure -> showErrorDialog()
            is AnnouncementPostViewModelEvent.UpdateCommentCount -> updateCommentCount(event.count)
            is AnnouncementPostViewModelEvent.CommentCharLimitReached -> displayCommentErrorCopy()
            is AnnouncementPostViewModelEvent.OnCommentDeleteSuccess -> deleteCommentSuccess(event.commentUuid, event.isInsertedComment)
            is AnnouncementPostViewModelEvent.OnCommentDeleteError -> showErrorDialog()
            is AnnouncementPostViewModelEvent.LaunchWebView -> launchWebView(event.url)
            is AnnouncementPostViewModelEvent.OnAnnouncementDeleteSuccess -> finish()
            is AnnouncementPostViewModelEvent.OnAnnouncementDeleteError -> showErrorDialog()
        }
    }

    private fun launchWebView(url: String) {
        InAppBrowser.launch(this, url)
        // The in-app browser slides in from the side instead of using the default activity
        // transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * A comment posted in this visit is removed straight from the inserted list. Any other comment
     * is removed by refreshing the paged list from its source. The counter then drops by one; at
     * zero the label is hidden.
     */
    private fun deleteCommentSuccess(commentUuid: String, isInsertedComment: Boolean) {
        if (isInsertedComment) insertedCommentAdapter.deleteComment(commentUuid) else adapter.refresh()
        numComments--
        updateCommentsText()
    }

    /**
     * The paged data arrives as LiveData tied to this activity's lifecycle. submitData suspends,
     * so it is launched in lifecycleScope. This method is called once from setupUI, so only one
     * load state listener is added.
     */
    private fun fetchComments() {
        viewModel.fetchComments(announcementInfo.uuid).observe(this) { lifecycleScope.launch {adapter.submitData(it)} }

        // Only the refresh state is looked at. The spinner shows while loading and is hidden once
        // loading stops, and load errors are only logged.
        adapter.addLoadStateListener { state ->
            when (val refresh = state.refresh) {
                is LoadState.Loading -> binding.loadingAnimation.visibility = View.VISIBLE
                is LoadState.NotLoading -> {
                    if (binding.loadingAnimation.isVisible) binding.loadingAnimation.visibility = View.GONE
                }
                is LoadState.Error -> logE(refresh.error)
            }
        }
    }

    /**
     * A comment is deleted only after the user confirms. Cancel just closes the dialog, and
     * whether the comment is in the inserted list is passed along so the success event can take
     * the right path.
     */
    private fun showDialogForDeleteComment(commentUuid: String, isInsertedComment: Boolean) {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.rg_announcement_delete_comment_dialog_title)
            .setMessage(R.string.rg_announcement_delete_comment_dialog_text)
            .setPositiveButton(R.string.global_confirm) { _, _ ->
                eventSubject.accept(AnnouncementPostViewEvent.DeleteCommentConfirmButtonClicked(
                    announcementUuid = announcementInfo.uuid,
                    commentUuid = commentUuid, isInsertedComment = isInsertedComment))
            }
            .setNegativeButton(R.string.global_cancel) { _, _ -> }
            .show()
    }

    /**
     * The bottom sheet's events go different ways: deleting a comment asks for confirmation first,
     * while deleting the announcement is sent to the view model at once. This must run before
     * openBottomSheet, which uses the lateinit field.
     */
    private fun setupBottomSheet() {
        bottomSheet = AnnouncementPostPageBottomSheetFragment()
        bottomSheet
            .getEventsObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it) {
                    is AnnouncementPostPageBottomSheetFragment.BottomSheetEvents.DeleteCommentClicked -> {
                        showDialogForDeleteComment(commentUuid = it.commentUuid, isInsertedComment = it.isInsertedComment)
                    }
                    is AnnouncementPostPageBottomSheetFragment.BottomSheetEvents.DeleteAnnouncementClicked -> {
                        eventSubject.accept(AnnouncementPostViewEvent.DeleteAnnouncement(announcementUuid = it.announcementUuid))
                    }
                }
            }, {
                logE(it)
            })
            .apply { autoDisposable.add(this) }
    }

    private fun openBottomSheet(bundle: Bundle) {
        // The arguments are replaced on every call, so the next showing reflects the latest
        // request.
        bottomSheet.arguments = bundle

        // Asking again while the sheet is already on screen does nothing, so a double tap does not
        // show it twice.
        if (bottomSheet.isAdded && bottomSheet.isVisible) {
            return
        }

        // The same transaction removes the fragment before showing it under the tag, so a leftover
        // added instance is detached before it is added again.
        bottomSheet.show(supportFragmentManager.beginTransaction().remove(bottomSheet), "POST_PAGE_BS")
    }

    private fun showErrorDialog() {
        RKAlertDialogBuilder(this)
            .setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialogInterface, _ ->
                dialogInterface.cancel()
            }.show()
    }

    /**
     * The new comment is highlighted in the paged list and placed in the inserted list, which is
     * scrolled to its first position. Clearing the field fires onTextChanged, which sends an empty
     * CommentInputChanged and disables the send button.
     */
    private fun showPostedComment(comment: Comment) {
        adapter.highlightComment(comment)
        insertedCommentAdapter.sendComment(comment = comment)
        binding.insertedCommentsRecyclerView.scrollToPosition(0)
        binding.commentEdittext.setText("")
        numComments++
        updateCommentsText()
    }

    private fun setupCommentsRecyclerView() {
        // The spinner is shown before the first load state arrives. The load state listener hides
        // it later.
        binding.loadingAnimation.visibility = View.VISIBLE
        val accessLevel = RunningGroupsAccessLevel.accessLevelFromName(intent.getStringExtra(
            accessLevelKey)!!)
        val currentUserId = UserSettingsFactory.getInstance(applicationContext).getLong("userId")
        // The adapter gets the user id and access level, and it sends its comment actions into the
        // shared relay.
        adapter = AnnouncementCommentAdapter(
            context = this,
            eventSubject = eventSubject,
            currentUserId = currentUserId,
            accessLevel = accessLevel)
        binding.commentsRecyclerView.layoutManager =
            LinearLayoutManager(this)
        binding.commentsRecyclerView.adapter = adapter
    }

    private fun setupInsertedCommentRecyclerView() {
        // Starts empty. Comments are added only through showPostedComment.
        insertedCommentAdapter = AnnouncementInsertedCommentAdapter(context = this, eventSubject = eventSubject, comments = mutableListOf())
        binding.insertedCommentsRecyclerView.layoutManager =
            LinearLayoutManager(this)
        binding.insertedCommentsRecyclerView.adapter = insertedCommentAdapter
    }

    private fun setupPhotosRecyclerView() {
        // The URLs are copied into a mutable list before they go to the adapter.
        val photos = announcementInfo.urls.toMutableList()
        photosAdapter = AnnouncementPostPhotosAdapter(context = this, imageUrls = photos)
        with(binding.photoRecyclerView) {
            // Photos scroll horizontally, with spacing added by the item decoration.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(AnnouncementPostItemSpacingDecoration())
            adapter = photosAdapter
        }

        photosAdapter
            .eventsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Tapping a photo opens the gallery with every URL of the post, starting at the
                // tapped one.
                when (it) {
                    is AnnouncementPostPhotosAdapter.AnnouncementPostPhotoAdapterEvents.ImageClicked -> openGalleryView(
                        urls = it.urls,
                        current = it.url)
                }
            }
            .apply { autoDisposable.add(this) }
    }

    private fun openGalleryView(urls: List<String>, current: String) {
        // The URL list is copied into an ArrayList, the type the gallery's newIntent takes.
        val intent = AnnouncementGalleryViewActivity.newIntent(context = this, selectedUrl = current, imageUrls = ArrayList(urls))
        startActivity(intent)
    }

    private fun openCommentScreen(groupUuid: String, groupName: String, comment: CommentPreview?, shouldOpenKeyboard: Boolean, accessLevel: RunningGroupsAccessLevel) {
        // The post uuid always comes from this screen's announcement. The group data, preview,
        // keyboard flag and access level come from the view model event.
        val intent = AnnouncementCommentPageActivity.newIntent(activity = this,
            groupUuid = groupUuid,
            groupName = groupName,
            postUuid = announcementInfo.uuid,
            commentPreview = comment,
            shouldOpenKeyboard = shouldOpenKeyboard,
            accessLevel = accessLevel)
        startActivity(intent)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupUI() {
        // setupBottomSheet runs first so the bottom sheet field is set before any event can open
        // it. populatePostComponents seeds the counters before fetchComments starts loading.
        setupBottomSheet()
        populatePostComponents()
        setupCommentInputText()
        fetchComments()
        addAccessibilityIds()
    }

    /**
     * Example: with numLikes at 3, a like success hides the like button, shows unlike and makes
     * the label read the plural form for 4. An unlike success from 1 brings the count to 0 and
     * hides the label.
     */
    private fun updateLikeUnlikeUI(liked: Boolean) {
        // If the user has liked the post, switch the UI to show that
        // they have liked. This is used after both successful like/unlike
        // operations so that we can keep the UI in sync.
        if (liked) {
            binding.announcementLikeButton.visibility = View.GONE
            binding.announcementUnlikeButton.visibility = View.VISIBLE

            numLikes++
        } else {
            binding.announcementLikeButton.visibility = View.VISIBLE
            binding.announcementUnlikeButton.visibility = View.GONE

            numLikes--
        }

        if (numLikes > 0) {
            binding.announcementLikeQuantity.visibility = View.VISIBLE
            binding.announcementLikeQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_like_quantity, numLikes, numLikes)
        } else {
            binding.announcementLikeQuantity.visibility = View.GONE
        }
    }

    /**
     * getQuantityString uses the count both to choose the plural form and as the format argument.
     * A count of zero or less hides the label instead.
     */
    private fun updateCommentsText() {
        if (numComments > 0) {
            binding.announcementCommentQuantity.visibility = View.VISIBLE
            binding.announcementCommentQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_comment_quantity, numComments, numComments)
        } else {
            binding.announcementCommentQuantity.visibility = View.GONE
        }
    }

    /**
     * Shows the number sent by the view model, which starts out as MAX_COMMENT_LENGTH, and hides
     * the limit error copy.
     */
    private fun updateCommentCount(quantity: Int) {
        binding.commentCount.visibility = View.VISIBLE
        binding.commentErrorCopy.visibility = View.GONE
        binding.commentCount.text = "$quantity"
    }

    /**
     * Replaces the counter with the error copy when the view model reports that the character
     * limit is reached. The next UpdateCommentCount brings the counter back.
     */
    private fun displayCommentErrorCopy() {
        binding.commentErrorCopy.visibility = View.VISIBLE
        binding.commentCount.visibility = View.GONE
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCommentInputText() {
        binding.commentCount.text = MAX_COMMENT_LENGTH.toString()
        binding.commentEdittext.setOnTouchListener { _, event ->
            // A tap on the trailing drawable clears the input
            if (event.action == MotionEvent.ACTION_UP) {
                // compoundDrawables index 2 is the drawable at the end of the field. A lift counts
                // as a hit when x lies within the drawable's width of the field's right edge; for
                // example, with width 600 and a 48-pixel drawable, any x from 552 up clears the
                // text. Returning true consumes the touch.
                if (event.x >= binding.commentEdittext.width - binding.commentEdittext.compoundDrawables[2].bounds.width()) {
                    binding.commentEdittext.setText("")
                    return@setOnTouchListener true
                }
            }
            // Every other touch falls through to the normal EditText handling, such as cursor
            // placement and focus.
            false
        }

        binding.commentEdittext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(text: Editable?) {
                // do nothing
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            // Every edit sends the whole current text to the view model, which reports the count
            // or limit back. The send button is enabled only for text that is not blank, so input
            // made only of whitespace keeps it disabled and turned by -90 degrees.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                eventSubject.accept(AnnouncementPostViewEvent.CommentInputChanged(text.toString()))

                if (text.toString().isNotBlank()) {
                    with(binding.sendButton) {
                        isClickable = true
                        animate().rotation(0f).duration = 200
                        setImageResource(R.drawable.icon_send_message_enabled)
                    }
                } else {
                    with(binding.sendButton) {
                        isClickable = false
                        animate().rotation(-90f).duration = 200
                        setImageResource(R.drawable.icon_send_message_disabled)
                    }
                }
            }
        })

        // The view scrolls back to the top and the raw field text is sent. Any length or content
        // checks are left to the view model.
        binding.sendButton.setOnClickListener {
            binding.scrollView.smoothScrollTo(0, 0)
            eventSubject.accept(AnnouncementPostViewEvent.OnCommentSent(
                announcementUuid = announcementInfo.uuid,
                commentText = binding.commentEdittext.text.toString()))
        }
    }

    @SuppressLint("CheckResult")
    private fun setupLikeUnlikeCommentButtonsBindings(postUuid: String, likedByUser: Boolean) {
        // The starting button state comes from the parcelled announcement. After that the buttons
        // flip only when OnLikeSuccess or OnUnlikeSuccess arrives, not on the tap itself.
        if (likedByUser) {
            binding.announcementLikeButton.visibility = View.GONE
            binding.announcementUnlikeButton.visibility = View.VISIBLE
        } else {
            binding.announcementLikeButton.visibility = View.VISIBLE
            binding.announcementUnlikeButton.visibility = View.GONE
        }

        // handle like button
        RxView.clicks(binding.announcementLikeButton)
            .map { }
            .subscribe(
                {
                    // map to Unit drops the click payload; each tap only sends the post uuid to
                    // the view model.
                    eventSubject.accept(AnnouncementPostViewEvent.OnLikeAnnouncementClick(announcementUuid = postUuid))
                }, {
                    logE("Error while processing click event: like announcement", it)
                }
            )

        // handle unlike button
        RxView.clicks(binding.announcementUnlikeButton)
            .map { }
            .subscribe(
                {
                    eventSubject.accept(AnnouncementPostViewEvent.OnUnlikeAnnouncementClick(announcementUuid = postUuid))
                }, {
                    logE("Error while processing click event: unlike announcement", it)
                }
            )
    }

    @SuppressLint("CheckResult")
    private fun setupQuantityTextBindings(comments: Int, likes: Int) {
        // likes section
        if (likes > 0) {
            binding.announcementLikeQuantity.visibility = View.VISIBLE
            binding.announcementLikeQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_like_quantity, likes, likes)
        } else {
            binding.announcementLikeQuantity.visibility = View.GONE
        }

        // comments section
        if (comments > 0) {
            binding.announcementCommentQuantity.visibility = View.VISIBLE
            binding.announcementCommentQuantity.text = binding.root.context.resources?.getQuantityString(R.plurals.announcement_comment_quantity, comments, comments)
        } else {
            binding.announcementCommentQuantity.visibility = View.GONE
        }
    }

    private fun populatePostComponents() {
        // populate author area
        val filteredDescription = extractLinksFromDescription(announcementInfo.message)
        announcementInfo.let {
            // Posts by ADMIN or MANAGER are shown under the group logo and group name. MEMBER
            // posts show the author's avatar, with the author's name or a default name when it is
            // null. Any other level leaves the header unchanged.
            when(announcementInfo.author.accessLevel) {
                RunningGroupsAccessLevel.ADMIN, RunningGroupsAccessLevel.MANAGER -> {
                    setLogo(binding.logoIv, announcementInfo.groupLogo)
                    binding.author.text = announcementInfo.groupName
                }
                RunningGroupsAccessLevel.MEMBER -> {
                    setAvatar(binding.logoIv, it.author.profilePicture)
                    binding.author.text = it.author.name ?: getString(R.string.runningGroups_callevelUserDefaultName)
                }
                else -> {}
            }

            // createdAt is read as epoch milliseconds for Date and then formatted by prettyDate.
            binding.time.text = RKDisplayUtils.prettyDate(Date(it.createdAt), applicationContext)
            binding.announcementTitle.text = it.title
            binding.announcementMessage.text = filteredDescription.first
            // The local counters start from the parcelled values, so the later like, unlike, post
            // and delete events adjust from here.
            numLikes = it.numLikes
            numComments = it.numComments
        }
        setupLinks(urls = filteredDescription.second)

        // setup post footer
        setupLikeUnlikeCommentButtonsBindings(postUuid = announcementInfo.uuid, likedByUser = announcementInfo.likedByUser)
        setupQuantityTextBindings(comments = announcementInfo.numComments, likes = announcementInfo.numLikes)
    }

    private fun setLogo(logoView: ImageView, url: String?) {
        // Glide shows the globe icon while loading, when the load fails and when the URL is null.
        Glide.with(logoView)
            .load(url)
            .placeholder(R.drawable.ic_globe_grey)
            .error(R.drawable.ic_globe_grey)
            .fallback(R.drawable.ic_globe_grey)
            .into(logoView)
    }

    private fun setAvatar(logoView: ImageView, url: String?) {
        // Same loading rules as setLogo, with the chat avatar as the placeholder, error and
        // fallback image.
        Glide.with(logoView)
            .load(url)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(logoView)
    }

    private fun extractLinksFromDescription(description: String): Pair<String, List<String>> {
        // Matches URLs with or without the "http://" or "https://" scheme.
        val regex = Regex("""(?i)\b(?:https?://|www\.)[a-zA-Z0-9.-]+\.[a-zA-Z0-9]+(?:/[a-zA-Z0-9./?#=_%&-]*)?\b""")
        // The scheme and host are lowercased before the URL is shown and opened; the path keeps its case.
        val urls = regex.findAll(description).map { it.value }.toList().map{lowercaseSchemeAndHost(it)}

        // Remove URLs and normalize whitespace.
        val filteredDescription = description
            .replace(regex, "")
            .trim()
            .replace(Regex("\\s+"), " ")

        return Pair(filteredDescription, urls)
    }

    private fun lowercaseSchemeAndHost(url: String): String {
        val start = url.indexOf("://").let { if (it >= 0) it + 3 else 0 }
        val end = url.indexOf('/', start).let { if (it >= 0) it else url.length }
        return url.substring(0, end).lowercase(Locale.ROOT) + url.substring(end)
    }

    private fun setupLinks(urls: List<String>) {
        // Old link views are removed first, so calling this again does not add duplicates. The
        // layout is only made visible when there is at least one URL.
        binding.linksLayout.removeAllViews()

        if (urls.isNotEmpty()) {
            binding.linksLayout.visibility = View.VISIBLE

            for (url in urls) {
                val host = Uri.parse(url).host ?: url // Fallback to the full URL if host is null
                // Ensure the shown text starts with "www." without adding an extra prefix
                val displayText = if (host.startsWith("www.")) host else "www.$host"

                val inflater = LayoutInflater.from(binding.root.context)
                val customView = inflater.inflate(R.layout.announcement_link_view, binding.linksLayout, false)

                val textView = customView.findViewById<TextView>(R.id.link_text)
                textView.text = displayText

                // Each view sends its own URL, exactly as extracted and possibly without a scheme,
                // to the view model, which decides whether to open it through LaunchWebView.
                customView.setOnClickListener {
                    eventSubject.accept(AnnouncementPostViewEvent.OnUrlClick(url))
                }

                // Add the custom view to the linksLayout
                binding.linksLayout.addView(customView)
            }
        }
    }

    /**
     * Fixed accessibility ids for the main views. Anything that finds these views by id depends on
     * the strings staying unchanged.
     */
    private fun addAccessibilityIds() {
        binding.author.setAccessibilityId("Author")
        binding.logoIv.setAccessibilityId("Logo")
        binding.announcementTitle.setAccessibilityId("Announcement title")
        binding.announcementMessage.setAccessibilityId("Announcement message")
        binding.commentsRecyclerView.setAccessibilityId("List of comment")
        binding.commentEdittext.setAccessibilityId("Comment input")
        binding.sendButton.setAccessibilityId("Send Button")
    }
}
