/*
 * Shows one announcement post with its photos, extracted links, like state and a paged comment
 * list, and lets the user like it, comment, delete and open related screens. User actions become
 * View events pushed onto eventSubject, which the view model receives through init. The view model
 * answers on its events stream, and processViewModelEvent turns each answer into a change on the
 * views. The numLikes and numComments counters are seeded from the announcement extra and then
 * adjusted by those answers, so the quantity labels change without a reload. onCreate must read
 * the announcement extra before any setup runs, because every setup step reads announcementInfo.
 */
package com.ixmevel.callevel.runninggroups.features.announcements.ui.announcement

import com.ixmevel.callevel.runningGroups.ui.group.announcements.AnnouncementPostInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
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
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.ixmevel.callevel.interactions.InteractionsModule
import com.ixmevel.callevel.interactions.comment.domain.Comment
import com.ixmevel.callevel.interactions.comment.domain.CommentAuthor
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.runninggroups.R
import com.ixmevel.callevel.runninggroups.databinding.ActivityRgAnnouncementPostPageBinding
import com.ixmevel.callevel.runninggroups.features.announcements.ui.comments.AnnouncementCommentAdapter
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.AnnouncementCommentPageActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.AnnouncementInsertedCommentAdapter
import com.ixmevel.callevel.runningGroups.ui.group.announcements.comments.CommentPreview
import com.ixmevel.callevel.runninggroups.features.announcements.ui.photos.AnnouncementGalleryViewActivity
import com.ixmevel.callevel.runningGroups.ui.group.announcements.photos.AnnouncementPostItemSpacingDecoration
import com.ixmevel.callevel.runninggroups.features.announcements.ui.photos.AnnouncementPostPhotosAdapter
import com.ixmevel.callevel.runninggroups.features.groups.domain.RGAccessLevel
import com.ixmevel.callevel.runningGroups.service.RunningGroupsFactory
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.UIModule
import com.ixmevel.callevel.ui.base.BaseActivity
import com.ixmevel.callevel.ui.extensions.setAccessibilityId
import com.ixmevel.callevel.ui.util.RKDisplayUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.launch
import java.util.Date
import kotlin.math.max

class AnnouncementPostPageActivity : BaseActivity() {
    /**
     * The view model is created lazily by a hand-written factory bound to this activity's
     * viewModelStore. Its first access is viewModel.init in onCreate, after the intent extras are
     * available.
     */
    private val viewModel: AnnouncementPostPageViewModel by ViewModelLazy(
        AnnouncementPostPageViewModel::class,
        { viewModelStore },
        {
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // Supplies the CommentAuthor passed as userProfile. The stored "userId" long
                    // is narrowed with toInt, which keeps only its low 32 bits.
                    val sharedPrefs = UserSettingsFactory.getInstance(applicationContext)

                    return AnnouncementPostPageViewModel(
                        groupUuid = intent.getStringExtra(GROUP_UUID_KEY)!!,
                        groupName = intent.getStringExtra(GROUP_NAME_KEY)!!,
                        eventLogger = EventLoggerFactory.getEventLogger(),
                        announcementsRepository = RunningGroupsFactory.getAnnouncementsRepository(applicationContext),
                        commentRepository = InteractionsModule.getCommentRepository(applicationContext),
                        likeRepository = InteractionsModule.getLikeRepository(applicationContext),
                        accessLevel = intent.getStringExtra(ACCESS_LEVEL_KEY)!!,
                        userProfile =
                            CommentAuthor(
                                id = sharedPrefs.getLong("userId").toInt(),
                                name = sharedPrefs.getString("name"),
                                profilePicture = sharedPrefs.getString("profilePictureUrl"),
                            ),
                    ) as T
                }
            }
        },
    )
    /**
     * Paging adapter fed by viewModel.fetchComments. It also gets eventSubject, so actions on its
     * rows go into the same event stream as the rest of the screen.
     */
    lateinit var adapter: AnnouncementCommentAdapter
    private lateinit var binding: ActivityRgAnnouncementPostPageBinding
    private lateinit var photosAdapter: AnnouncementPostPhotosAdapter
    /**
     * Assigned only in onCreate from the intent's parcelable. Every later method reads it, so none
     * of them may run before that assignment.
     */
    private lateinit var announcementInfo: AnnouncementPostInfo
    private lateinit var bottomSheet: AnnouncementPostPageBottomSheetFragment
    /**
     * Holds the comments the user posts during this visit in their own list. showPostedComment
     * fills it, deleteCommentSuccess removes from it and onResume empties it.
     */
    private lateinit var insertedCommentAdapter: AnnouncementInsertedCommentAdapter
    /**
     * Single channel for every user action on this screen. Buttons, links, the comment input,
     * dialogs and both comment adapters push into it, and the view model subscribes to it through
     * init. A PublishRelay delivers only to current subscribers and has no error or completion
     * state.
     */
    private val eventSubject = PublishRelay.create<AnnouncementPostPageEvents.View>()
    /**
     * Local mirror of the like count. populatePostComponents seeds it, and each confirmed like or
     * unlike in updateLikeUnlikeUI steps it by one.
     */
    private var numLikes = 0
    /**
     * Local mirror of the comment count. It rises by one in showPostedComment and falls by one in
     * deleteCommentSuccess.
     */
    private var numComments = 0
    /**
     * The composer's bottom padding as defined in the layout. It is kept so the insets listener
     * always adds to this base value rather than to padding it has already changed.
     */
    private var commentComposerBottomPadding = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRgAnnouncementPostPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be captured before applyKeyboardInsets attaches its listener, because that listener
        // overwrites paddingBottom.
        commentComposerBottomPadding = binding.layoutEdittext.paddingBottom
        applyKeyboardInsets()
        // API 33 added a typed getParcelableExtra. Older versions fall back to the deprecated
        // untyped call.
        val announcementExtra: AnnouncementPostInfo? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(ANNOUNCEMENT_KEY, AnnouncementPostInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(ANNOUNCEMENT_KEY)
            }
        // A missing announcement extra ends in IllegalStateException through error(), since
        // nothing on the page can render without it.
        announcementExtra?.let {
            announcementInfo = it
            // The view model is connected to eventSubject before any setup step can push events.
            // The recycler views are built before setupUI because fetchComments uses adapter.
            viewModel.init(eventSubject)

            setupCommentsRecyclerView()
            setupInsertedCommentRecyclerView()
            setupPhotosRecyclerView()
            setupUI()

            // Results are delivered on the main thread, and the subscription is kept in
            // autoDisposable. Under Rx rules an error ends the subscription after it is logged, so
            // later results would no longer reach processViewModelEvent.
            autoDisposable.add(viewModel.events.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { model ->
                        processViewModelEvent(model)
                    },
                    {
                        logE("Error processing announcement post page view model event", it)
                    },
                ))
        } ?: error("Error retrieving Parcelable object for key: $ANNOUNCEMENT_KEY")
    }

    /**
     * fetchComments depends on adapter, which setupCommentsRecyclerView has already created.
     * populatePostComponents also seeds numLikes and numComments before any result can change
     * them.
     */
    private fun setupUI() {
        setupBottomSheet()
        populatePostComponents()
        setupCommentInputText()
        fetchComments()
        addAccessibilityIds()
    }

    private fun applyKeyboardInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutEdittext) { view, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val systemBarBottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            // The larger of the keyboard inset and the system bar inset is used, never their sum.
            // For example, with a base of 16, a keyboard inset of 800 and a bar inset of 48, the
            // padding is 816. With the keyboard closed it is 16 + 48 = 64.
            val bottomPadding = commentComposerBottomPadding + max(imeBottom, systemBarBottom)

            view.updatePadding(bottom = bottomPadding)
            // The insets are returned unchanged, so other views still receive them.
            insets
        }

        // Asks for an insets dispatch now, so the padding is already correct on the first layout.
        ViewCompat.requestApplyInsets(binding.layoutEdittext)
    }

    /**
     * Maps each view-model result to exactly one UI action. Failures to delete the announcement,
     * delete a comment or post a comment all show the same generic error dialog.
     */
    private fun processViewModelEvent(event: AnnouncementPostPageEvents.ViewModel) {
        when (event) {
            is AnnouncementPostPageEvents.ViewModel.OnLikeSuccess -> updateLikeUnlikeUI(true)

            is AnnouncementPostPageEvents.ViewModel.OnUnlikeSuccess -> updateLikeUnlikeUI(false)

            is AnnouncementPostPageEvents.ViewModel.OpenCommentScreen ->
                openCommentScreen(
                    event.groupUuid,
                    event.groupName,
                    event.comment,
                    event.openKeyboard,
                    event.accessLevel,
                )

            is AnnouncementPostPageEvents.ViewModel.UpdateCommentCount -> updateCommentCount(event.count)
            is AnnouncementPostPageEvents.ViewModel.OnAnnouncementDeleteError -> showErrorDialog()

            is AnnouncementPostPageEvents.ViewModel.OnAnnouncementDeleteSuccess -> finish()

            is AnnouncementPostPageEvents.ViewModel.OnCommentDeleteError -> showErrorDialog()

            is AnnouncementPostPageEvents.ViewModel.OnCommentDeleteSuccess ->
                deleteCommentSuccess(
                    event.commentUuid,
                    event.isInsertedComment,
                )

            is AnnouncementPostPageEvents.ViewModel.CommentPostFailure -> showErrorDialog()
            is AnnouncementPostPageEvents.ViewModel.CommentCharLimitReached -> displayCommentErrorCopy()
            is AnnouncementPostPageEvents.ViewModel.OpenCommentBottomSheet -> openBottomSheet(event.bundle)
            is AnnouncementPostPageEvents.ViewModel.CommentPosted -> showPostedComment(event.comment)
            is AnnouncementPostPageEvents.ViewModel.LaunchWebView -> launchWebView(event.url)
        }
    }

    /**
     * Replaces the count label with the number the view model sends. Showing the count hides the
     * limit error text, the reverse of displayCommentErrorCopy.
     */
    private fun updateCommentCount(count: Int) {
        binding.commentCount.visibility = View.VISIBLE
        binding.commentErrorCopy.visibility = View.GONE
        binding.commentCount.text = count.toString()
    }

    /**
     * Runs after a comment is posted. The comment goes into the inserted list, which scrolls to
     * its top. Clearing the input fires onTextChanged, which sends an empty CommentInputChanged
     * and turns the send button off. numComments then rises, for example from 3 to 4, and the
     * label is redrawn.
     */
    private fun showPostedComment(comment: Comment) {
        adapter.highlightComment(comment)
        insertedCommentAdapter.sendComment(comment)
        binding.insertedCommentsRecyclerView.scrollToPosition(0)
        binding.commentEdittext.setText("")
        numComments++
        updateCommentsText()
    }

    /**
     * The arguments are replaced on every call, so one fragment serves both the announcement menu
     * and comment actions. The sheet is shown only when it is not added or not visible. The
     * transaction first removes any earlier instance, and show then adds it again under
     * BOTTOM_SHEET_TAG and commits.
     */
    private fun openBottomSheet(bundle: Bundle) {
        bottomSheet.arguments = bundle
        if (!bottomSheet.isAdded || !bottomSheet.isVisible) {
            bottomSheet.show(supportFragmentManager.beginTransaction().remove(bottomSheet), BOTTOM_SHEET_TAG)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCommentInputText() {
        // Initial text of the count label, shown before the view model sends any count.
        binding.commentCount.text = "500"

        // Only ACTION_UP is considered. A tap whose x falls within the width of the end compound
        // drawable (index 2) clears the input and consumes the event. For example, with a field
        // 1000 wide and an icon 48 wide, taps at x ≥ 952 clear the text. The layout must set that
        // drawable, because its bounds are read without a check.
        binding.commentEdittext.setOnTouchListener {
                _, event ->
            if (event.action != MotionEvent.ACTION_UP) {
                return@setOnTouchListener false
            }

            if (event.x >= (
                    binding.commentEdittext.width -
                        binding.commentEdittext.compoundDrawables[2]
                            .bounds
                            .width()
                ) // Right icon touch listener
            ) {
                binding.commentEdittext.setText("")
                return@setOnTouchListener true
            }

            // Any other tap returns false, so the EditText still handles focus and cursor
            // placement.
            false
        }

        binding.commentEdittext.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {}

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                    // Every edit sends the whole current text to the view model, not only the
                    // changed part.
                    eventSubject.accept(AnnouncementPostPageEvents.View.CommentInputChanged(s.toString()))
                    // Whitespace-only text counts as empty. The send button is made unclickable,
                    // swaps to the disabled icon and rotates to -90°. Non-blank text rotates it
                    // back to 0°, and both animations take 200 ms.
                    if (s.toString().isNotBlank()) {
                        binding.sendButton.isClickable = true
                        binding.sendButton.animate().rotation(0f).setDuration(200L)
                        binding.sendButton.setImageResource(R.drawable.icon_send_message_enabled)
                    } else {
                        binding.sendButton.isClickable = false
                        binding.sendButton.animate().rotation(-90f).setDuration(200L)
                        binding.sendButton.setImageResource(R.drawable.icon_send_message_disabled)
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            },
        )

        // Scrolls the page to the top before sending. The text is sent exactly as typed, with no
        // trimming, together with this announcement's uuid.
        binding.sendButton.setOnClickListener {
            binding.scrollView.smoothScrollTo(0, 0)
            eventSubject.accept(
                AnnouncementPostPageEvents.View.OnCommentSent(
                    announcementInfo.uuid,
                    binding.commentEdittext.text.toString(),
                ),
            )
        }
    }

    private fun displayCommentErrorCopy() {
        binding.commentErrorCopy.visibility = View.VISIBLE
        binding.commentCount.visibility = View.GONE
    }

    private fun showErrorDialog() {
        // Generic failure dialog. Its only button cancels it.
        RKAlertDialogBuilder(this@AnnouncementPostPageActivity).setMessage(R.string.running_groups_error_dialog_message)
            .setTitle(R.string.running_groups_error_dialog_title)
            .setPositiveButton(R.string.global_ok) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * Each PagingData emitted by the LiveData is handed to the adapter inside lifecycleScope,
     * because submitData is a suspend function. The observer is tied to this activity's lifecycle.
     */
    private fun fetchComments() {
        viewModel.fetchComments(announcementInfo.uuid).observe(this) {
            lifecycleScope.launch {
                adapter.submitData(it)
            }
        }

        // The loading animation follows only the refresh state, so appending more pages does not
        // show it. A refresh error is only logged.
        adapter.addLoadStateListener { state ->
            when (state.refresh) {
                is LoadState.NotLoading -> {
                    if (binding.loadingAnimation.visibility == View.VISIBLE) {
                        binding.loadingAnimation.visibility = View.GONE
                    }
                }

                is LoadState.Loading -> {
                    binding.loadingAnimation.visibility = View.VISIBLE
                }

                is LoadState.Error -> {
                    logE((state.refresh as LoadState.Error).error)
                }
            }
        }
    }

    private fun setupCommentsRecyclerView() {
        // Shown before the first load. The load state listener in fetchComments hides it once the
        // refresh reaches NotLoading.
        binding.loadingAnimation.visibility = View.VISIBLE
        // The access level extra is asserted with !! here as well. It is converted back from the
        // enum name that newIntent stored, and passed to the adapter along with the logged-in user
        // id.
        val accessLevel = RGAccessLevel.accessLevelFromName(intent.getStringExtra(ACCESS_LEVEL_KEY)!!)
        val loggedInUserId = UserSettingsFactory.getInstance(applicationContext).getLong("userId")
        adapter = AnnouncementCommentAdapter(
            this@AnnouncementPostPageActivity,
            eventSubject,
            loggedInUserId,
            accessLevel,
        )
        binding.commentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.commentsRecyclerView.adapter = adapter
    }

    private fun setupInsertedCommentRecyclerView() {
        // Starts with an empty mutable list owned by the adapter.
        insertedCommentAdapter = AnnouncementInsertedCommentAdapter(
            this@AnnouncementPostPageActivity,
            eventSubject,
            mutableListOf(),
        )
        binding.insertedCommentsRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.insertedCommentsRecyclerView.adapter = insertedCommentAdapter
    }

    /**
     * Swaps which of the two buttons is visible and then steps the local count by one. For
     * example, unliking with numLikes at 1 leaves 0, and the label is hidden.
     */
    private fun updateLikeUnlikeUI(isLiked: Boolean) {
        if (isLiked) {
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
            binding.announcementLikeQuantity.text = binding.root.context.resources?.getQuantityString(
                R.plurals.announcement_like_quantity,
                numLikes,
                numLikes,
            )
        } else {
            binding.announcementLikeQuantity.visibility = View.GONE
        }
    }

    private fun setupPhotosRecyclerView() {
        // The adapter gets its own mutable copy of the photo URLs.
        photosAdapter = AnnouncementPostPhotosAdapter(this, announcementInfo.urls.toMutableList())
        binding.photoRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(AnnouncementPostItemSpacingDecoration())
            adapter = photosAdapter
        }
        // A tap on a photo opens the gallery with the full URL list and the tapped URL as its
        // starting image.
        autoDisposable.add(
            photosAdapter.eventsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe { event ->
                when (event) {
                    is AnnouncementPostPhotosAdapter.AnnouncementPostPhotoAdapterEvents.ImageClicked -> openGalleryView(
                        event.urls,
                        event.url,
                    )
                }
            },
        )
    }

    private fun openGalleryView(
        message: List<String>,
        initialUrl: String,
    ) {
        // The list is copied into an ArrayList for newIntent.
        startActivity(AnnouncementGalleryViewActivity.newIntent(this, initialUrl, ArrayList(message)))
    }

    private fun populatePostComponents() {
        // Links are removed from the message text and shown separately as link rows by setupLinks.
        val (modifiedMessage, extractedLinks) = extractLinksFromDescription(announcementInfo.message)

        // Posts by an admin or manager appear as coming from the group, with its logo and name.
        // Posts by a member show the author's avatar and name, or a default name when the name is
        // null. Any other access level leaves both views as the layout defines them.
        when (announcementInfo.author.accessLevel) {
            RGAccessLevel.ADMIN, RGAccessLevel.MANAGER -> {
                setLogo(binding.logoIv, announcementInfo.groupLogo)
                binding.author.text = announcementInfo.groupName
            }

            RGAccessLevel.MEMBER -> {
                setAvatar(binding.logoIv, announcementInfo.author.profilePicture)
                binding.author.text =
                    announcementInfo.author.name ?: getString(R.string.runningGroups_callevelUserDefaultName)
            }

            else -> {}
        }

        // createdAt is passed to Date(long), so it is treated as epoch milliseconds.
        binding.time.text = RKDisplayUtils.prettyDate(Date(announcementInfo.createdAt), applicationContext)
        binding.announcementTitle.text = announcementInfo.title
        binding.announcementMessage.text = modifiedMessage
        // Later like and comment results build on these seeded counts.
        numLikes = announcementInfo.numLikes
        numComments = announcementInfo.numComments
        setupLinks(extractedLinks)
        setupLikeUnlikeCommentButtonsBindings(announcementInfo.uuid, announcementInfo.likedByUser)
        // The first labels come from the announcement's own counts, not from the local counters.
        setupQuantityTextBindings(announcementInfo.numComments, announcementInfo.numLikes)
    }

    private fun setAvatar(
        imageView: ImageView,
        imageUri: String?,
    ) {
        // The same avatar drawable appears while loading, on failure and when the URI is null.
        Glide
            .with(imageView)
            .load(imageUri)
            .placeholder(R.drawable.ic_chat_avatar)
            .error(R.drawable.ic_chat_avatar)
            .fallback(R.drawable.ic_chat_avatar)
            .into(imageView)
    }

    private fun setLogo(
        imageView: ImageView,
        imageUri: String?,
    ) {
        Glide
            .with(imageView)
            .load(imageUri)
            .placeholder(R.drawable.ic_globe_grey)
            .error(R.drawable.ic_globe_grey)
            .fallback(R.drawable.ic_globe_grey)
            .into(imageView)
    }

    private fun setupLinks(links: List<String>) {
        // Existing rows are cleared first, so repeated calls do not duplicate links. With an empty
        // list, the layout's visibility is left unchanged.
        binding.linksLayout.removeAllViews()

        if (links.isNotEmpty()) {
            binding.linksLayout.visibility = View.VISIBLE
            links.forEach { url ->
                var domain = Uri.parse(url).host ?: url
                if (!domain.startsWith("www.")) domain = "www.$domain"

                val inflater = LayoutInflater.from(binding.root.context)
                val linkView =
                    inflater.inflate(
                        R.layout.rg_announcement_link_view,
                        binding.linksLayout,
                        false,
                    )

                linkView.findViewById<TextView>(R.id.link_text).text = domain

                // A click sends the full original URL, not the shortened label.
                linkView.setOnClickListener {
                    eventSubject.accept(AnnouncementPostPageEvents.View.OnUrlClick(url))
                }

                binding.linksLayout.addView(linkView)
            }
        }
    }

    private fun extractLinksFromDescription(description: String): Pair<String, List<String>> {
        val linkRegex =
            Regex(
                """(?i)\b(?:https?://|www\.)[a-zA-Z0-9.-]+\.[a-zA-Z0-9]+(?:/[a-zA-Z0-9./?#=_%&-]*)?\b""",
            )
        val links =
            linkRegex
                .findAll(description)
                .map { it.value.lowercase() }
                .toList()

        val modifiedDescriptionRaw =
            linkRegex
                .replace(description, "")
                .trim()

        val modifiedDescription = Regex("""\s+""").replace(modifiedDescriptionRaw, " ")

        return modifiedDescription to links
    }

    /**
     * Sets which button shows from likedByUser. Clicks only push like or unlike events. The count
     * and the buttons change later, when the view model confirms with OnLikeSuccess or
     * OnUnlikeSuccess.
     */
    private fun setupLikeUnlikeCommentButtonsBindings(
        postUuid: String,
        isLiked: Boolean,
    ) {
        if (isLiked) {
            binding.announcementLikeButton.visibility = View.GONE
            binding.announcementUnlikeButton.visibility = View.VISIBLE
        } else {
            binding.announcementLikeButton.visibility = View.VISIBLE
            binding.announcementUnlikeButton.visibility = View.GONE
        }

        RxView
            .clicks(binding.announcementLikeButton)
            .map { }
            .subscribe(
                {
                    eventSubject.accept(AnnouncementPostPageEvents.View.OnLikeAnnouncementClick(postUuid))
                },
                {
                    logE("Error while processing click event: like announcement", it)
                },
            )

        RxView
            .clicks(binding.announcementUnlikeButton)
            .map { }
            .subscribe(
                {
                    eventSubject.accept(AnnouncementPostPageEvents.View.OnUnlikeAnnouncementClick(postUuid))
                },
                {
                    logE("Error while processing click event: unlike announcement", it)
                },
            )
    }

    /**
     * Redraws the comment label from numComments, using the same rule as the second half of
     * setupQuantityTextBindings.
     */
    private fun updateCommentsText() {
        if (numComments > 0) {
            binding.announcementCommentQuantity.visibility = View.VISIBLE
            binding.announcementCommentQuantity.text =
                binding.root.context.resources?.getQuantityString(
                    R.plurals.announcement_comment_quantity,
                    numComments,
                    numComments,
                )
        } else {
            binding.announcementCommentQuantity.visibility = View.GONE
        }
    }

    /**
     * Each count is passed twice to getQuantityString: once to choose the plural form and once as
     * the format argument. A count of 0 or below hides its label.
     */
    private fun setupQuantityTextBindings(
        numCommentsToDisplay: Int,
        numLikesToDisplay: Int,
    ) {
        if (numLikesToDisplay > 0) {
            binding.announcementLikeQuantity.visibility = View.VISIBLE
            binding.announcementLikeQuantity.text =
                binding.root.context.resources?.getQuantityString(
                    R.plurals.announcement_like_quantity,
                    numLikesToDisplay,
                    numLikesToDisplay,
                )
        } else {
            binding.announcementLikeQuantity.visibility = View.GONE
        }

        if (numCommentsToDisplay > 0) {
            binding.announcementCommentQuantity.visibility = View.VISIBLE
            binding.announcementCommentQuantity.text =
                binding.root.context.resources?.getQuantityString(
                    R.plurals.announcement_comment_quantity,
                    numCommentsToDisplay,
                    numCommentsToDisplay,
                )
        } else {
            binding.announcementCommentQuantity.visibility = View.GONE
        }
    }

    /**
     * The comment page receives this announcement's uuid along with the data carried by the event.
     */
    private fun openCommentScreen(
        groupUuid: String,
        groupName: String,
        comment: CommentPreview,
        openKeyboard: Boolean,
        accessLevel: RGAccessLevel,
    ) {
        startActivity(
            AnnouncementCommentPageActivity.newIntent(
                this,
                groupUuid,
                groupName,
                announcementInfo.uuid,
                comment,
                openKeyboard,
                accessLevel,
            ),
        )
    }

    /**
     * Deleting a comment needs confirmation. Confirm pushes the event with isInsertedComment, so
     * deleteCommentSuccess later knows which list to update. Cancel does nothing.
     */
    private fun showDialogForDeleteComment(
        commentUuid: String,
        isInsertedComment: Boolean,
    ) {
        RKAlertDialogBuilder(this)
            .setTitle(R.string.rg_announcement_delete_comment_dialog_title)
            .setMessage(R.string.rg_announcement_delete_comment_dialog_text)
            .setPositiveButton(R.string.global_confirm) { _, _ ->
                eventSubject.accept(
                    (
                        AnnouncementPostPageEvents.View.DeleteCommentConfirmButtonClicked(
                            announcementInfo.uuid,
                            commentUuid,
                            isInsertedComment,
                        )
                    ),
                )
            }
            .setNegativeButton(R.string.global_cancel) { _, _ ->
            }.show()
    }

    /**
     * A new fragment is created each time the activity is created. Deleting the announcement goes
     * straight to the view model with no dialog here, while deleting a comment first asks for
     * confirmation.
     */
    private fun setupBottomSheet() {
        bottomSheet = AnnouncementPostPageBottomSheetFragment()
        autoDisposable.add(
            bottomSheet.eventsObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        when (event) {
                            is AnnouncementPostPageBottomSheetFragment.BottomSheetEvents.DeleteAnnouncementClicked -> {
                                eventSubject.accept(
                                    AnnouncementPostPageEvents.View.DeleteAnnouncement(
                                        event.announcementUuid,
                                    ),
                                )
                            }

                            is AnnouncementPostPageBottomSheetFragment.BottomSheetEvents.DeleteCommentClicked -> {
                                showDialogForDeleteComment(event.commentUuid, event.isInsertedComment)
                            }
                        }
                    },
                    {
                        // Errors from the bottom sheet stream are only logged.
                        logE(it)
                    },
                ),
        )
    }

    /**
     * The overflow item that opens the bottom sheet is shown only to admins and managers. The
     * access level extra is again asserted with !!.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.announcement_post_page_menu, menu)

        val accessLevel = RGAccessLevel.accessLevelFromName(intent.getStringExtra(ACCESS_LEVEL_KEY)!!)
        menu.findItem(R.id.announcement_post_page_bottom_sheet)?.isVisible =
            accessLevel == RGAccessLevel.ADMIN ||
            accessLevel == RGAccessLevel.MANAGER

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the bottom sheet for the announcement itself, marked with isComment false and
            // carrying its uuid.
            R.id.announcement_post_page_bottom_sheet -> {
                val bundle =
                    Bundle().apply {
                        putBoolean("isComment", false)
                        putString("announcementUuid", announcementInfo.uuid)
                    }
                openBottomSheet(bundle)
            }
        }
        // Every item, including the one handled above, is still passed on to super.
        return super.onOptionsItemSelected(item)
    }

    private fun deleteCommentSuccess(
        commentUuid: String,
        isInsertedComment: Boolean,
    ) {
        // Inserted comments are removed locally, while paged comments are reloaded through
        // refresh. The counter drops by one in both cases.
        if (isInsertedComment) {
            insertedCommentAdapter.deleteComment(commentUuid)
        } else {
            adapter.refresh()
        }
        numComments--
        updateCommentsText()
    }

    private fun launchWebView(url: String) {
        // Opens the URL in the in-app browser and then applies a left-slide transition.
        UIModule.inAppBrowser(this).launch(url)
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left)
    }

    /**
     * Assigns fixed identifiers to the main views through the setAccessibilityId extension.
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

    /**
     * Runs after onCreate and on every return to this screen. It clears any highlight, reloads the
     * paged comments and empties the inserted list, so comments posted during the visit then
     * appear only through the reloaded pages.
     */
    override fun onResume() {
        super.onResume()
        adapter.resetHighlight()
        adapter.refresh()
        insertedCommentAdapter.clear()
    }

    companion object {
        private const val GROUP_UUID_KEY = "groupUuidKey"
        private const val GROUP_NAME_KEY = "groupNameKey"
        private const val ANNOUNCEMENT_KEY = "announcementKey"
        private const val ACCESS_LEVEL_KEY = "accessLevelKey"
        private const val BOTTOM_SHEET_TAG = "POST_PAGE_BS"

        /**
         * Builds the intent with the four extras that onCreate and the view model factory require.
         * The access level travels as its enum name and is read back with accessLevelFromName.
         */
        fun newIntent(
            context: Context,
            groupUuid: String,
            groupName: String,
            announcementPostInfo: AnnouncementPostInfo,
            accessLevel: RGAccessLevel,
        ): Intent =
            Intent(context, AnnouncementPostPageActivity::class.java).apply {
                putExtra(GROUP_UUID_KEY, groupUuid)
                putExtra(GROUP_NAME_KEY, groupName)
                putExtra(ANNOUNCEMENT_KEY, announcementPostInfo)
                putExtra(ACCESS_LEVEL_KEY, accessLevel.name)
            }
    }
}
