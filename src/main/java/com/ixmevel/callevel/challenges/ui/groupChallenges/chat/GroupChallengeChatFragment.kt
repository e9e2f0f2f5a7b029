/*
 * Shows a group challenge's chat as a scrolling list, with a text field and post button for adding
 * messages. A GroupChallengeChatController built in onCreate supplies every message list as an Rx
 * stream; the stream runs on the io scheduler and results are delivered on the main thread to
 * updateChatItems, which builds or refills the adapter. Subscriptions are collected in one
 * CompositeDisposable that onStop disposes and onResume recreates, refetching at that point. The
 * post button is enabled only while the trimmed message text is non-empty. It is also held
 * disabled while a post is in flight.
 */
package com.ixmevel.callevel.challenges.ui.groupChallenges.chat

import com.ixmevel.callevel.challenges.groupChallenges.chat.GroupChallengeChatItem
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.challenges.R
import com.ixmevel.callevel.challenges.data.ChallengeChatPersister
import com.ixmevel.callevel.challenges.data.ChallengeChatPersisterImpl
import com.ixmevel.callevel.challenges.data.ChallengeChatSyncer
import com.ixmevel.callevel.challenges.data.ChallengeChatSyncerImpl
import com.ixmevel.callevel.pro.databinding.ChatFragmentBinding
import com.ixmevel.callevel.challenges.groupChallenges.LiveChatNotificationEvent
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Objects

class GroupChallengeChatFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: ChatFragmentBinding? = null
    /**
     * Non-null view of _binding, valid only between onCreateView and onDestroyView; reading it
     * outside that window throws a NullPointerException.
     */
    private val binding get() = _binding!!

    private lateinit var eventBus: EventBus
    /**
     * Holds every fetch and post subscription. It is a var because a disposed CompositeDisposable
     * cannot take new subscriptions, so onResume swaps in a fresh one.
     */
    private var disposables = CompositeDisposable()
    private var controller: GroupChallengeChatController? = null
    /**
     * Y coordinate of the ACTION_DOWN that began the current touch on the list, or -1 when no
     * touch is being tracked.
     */
    private var originalY = -1f

    /**
     * This name is also passed as the second argument of both click-logging calls through
     * viewEventName.get().
     */
    override fun getViewEventName(): Optional<String> = Optional.of("app.challenge.chat")

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = EventBus.getInstance()

        // The id must have been put in the arguments by newInstance; a missing or null id makes
        // the !! throw here.
        val challengeId: String = requireArguments().getString(CHALLENGE_ID_EXTRA)!!
        val challengeStartTime: Long = requireArguments().getLong(CHALLENGE_START_DATE_EXTRA)
        val challengeChatPersister: ChallengeChatPersister = ChallengeChatPersisterImpl.newInstance()
        val challengeChatSyncer: ChallengeChatSyncer = ChallengeChatSyncerImpl.getInstance(requireContext())
        controller = GroupChallengeChatController(
            challengeId,
            challengeStartTime,
            Objects.requireNonNull(requireContext()),
            challengeChatPersister,
            challengeChatSyncer
        )
        // Starts the first load here, so it is added to the initial disposables; the first
        // onResume sees them undisposed and does not fetch again.
        fetchChallengeChatItems()
        // Gives the "Button Clicked" attribute a starting value of "None". The click handlers
        // later change it through putAnalyticsAttribute.
        setDefaultAttributesWithMap(ImmutableMap.of("Button Clicked", "None"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ChatFragmentBinding.inflate(inflater)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.asicsAccent)
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        //Disable the post button until there's a legit string in the comment field
        binding.postButton.root.isEnabled = false

        setupListeners()

        // When the list's bottom edge moves, such as when the keyboard opens, the content is
        // shifted by the same amount to keep the lower messages in view. For example, bottom 1800
        // becoming 1100 scrolls by 700. This happens only while the list can still scroll
        // downward.
        binding.recyclerView.addOnLayoutChangeListener { view: View?, left: Int, top: Int, right: Int, bottom: Int, leftWas: Int, topWas: Int, rightWas: Int, bottomWas: Int ->
            if (binding.recyclerView
                    .canScrollVertically(10)
            ) {
                binding.recyclerView.scrollBy(0, bottomWas - bottom)
            }
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any change of scroll state, including the start of a drag, hides the keyboard.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                dismissKeyboard()
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
        // Setup OnTouchListener that will be used for short tap
        binding.recyclerView.setOnTouchListener(View.OnTouchListener { view: View, event: MotionEvent ->
            // set Y so that we can have y coordinate
            if (event.action == MotionEvent.ACTION_DOWN && originalY == -1f) {
                originalY = event.y
            }
            if (event.action == MotionEvent.ACTION_CANCEL) {
                originalY = -1f
            }

            // recyclerView does not have onClick so we need to implement onTouch and use original coordinate of the date up and down
            if (event.action == MotionEvent.ACTION_UP) {
                // Only an exact match of the up and down Y counts as a tap. Down at 400.0 and up
                // at 400.0 hides the keyboard and consumes the event. Up at 412.5 only resets the
                // tracker and returns false, so the RecyclerView still scrolls.
                if (originalY == event.y) {
                    // single tap listener
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                    originalY = -1f
                    return@OnTouchListener true
                }
                originalY = -1f
            }
            false
        })

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Event bus registration is limited to the resumed period, paired with the register call in
     * onResume.
     */
    public override fun onPause() {
        super.onPause()
        eventBus.unregister(this)
    }

    /**
     * Pull-to-refresh loads older messages. The list is not scrolled to the bottom, so the user
     * stays near the top where the older items appear. doFinally clears the spinner after either
     * success or failure.
     */
    override fun onRefresh() {
        controller?.fetchOlderChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doFinally { binding.swipeRefreshLayout.isRefreshing = false }
            ?.subscribe(
                { updateChatItems(it, false) },
                { LogUtil.e(TAG, "Failed to refresh chat items", it) }
            )
            ?.let { disposables.add(it) }
    }

    public override fun onResume() {
        super.onResume()
        eventBus.register(this)
        // True only after onStop has disposed the old set. It triggers a fresh composite and a
        // refetch, since subscriptions cancelled in onStop never delivered. The button state is
        // then recomputed from the current text, using the same trim rule as the text watcher.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
            fetchChallengeChatItems()
            val hasText = binding.message.text.toString().trim { it <= ' ' }.isNotEmpty()
            binding.postButton.root.isEnabled = hasText
            binding.postButton.root.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(if (hasText) R.color.asicsAccent else R.color.foundationLight)
            )
        }
    }

    public override fun onStop() {
        super.onStop()
        // Cancels all pending fetches and posts; onResume detects this through isDisposed.
        disposables.dispose()
    }

    /**
     * Ignores the event's contents and only fetches messages newer than those already loaded.
     */
    public fun refreshChat(event: LiveChatNotificationEvent?) {
        fetchNewChallengeChatItems()
    }

    private fun fetchChallengeChatItems() {
        controller?.fetchChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { updateChatItems(it, true) },
                { LogUtil.e(TAG, "Failed to fetch initial chat items", it) }
            )
            ?.let { disposables.add(it) }
    }

    private fun fetchNewChallengeChatItems() {
        controller?.fetchNewChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { updateChatItems(it, true) },
                { LogUtil.e(TAG, "Failed to fetch new chat items", it) }
            )
            ?.let { disposables.add(it) }
    }

    /**
     * Records the comment-field interaction three ways: as the fragment's analytics attribute, as
     * a click event and as a generic CLICK event, each with the same attribute map.
     */
    private fun onMessageFieldClicked() {
        putAnalyticsAttribute("Button Clicked", COMMENT_FIELD)
        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
        eventLogger.logClickEvent(
            "app.challenge.chat",
            viewEventName.get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", COMMENT_FIELD)),
            Optional.absent()
        )
        eventLogger.logEvent(
            "app.challenge.chat",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", COMMENT_FIELD)),
            Optional.absent()
        )
    }

    /**
     * Called on both gaining and losing focus, so the check limits logging to when the field gains
     * focus.
     */
    private fun onMessageFocus() {
        if (binding.message.hasFocus()) {
            onMessageFieldClicked()
        }
    }

    private fun postMessageClicked() {
        putAnalyticsAttribute("Button Clicked", POST_COMMENT)
        val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
        eventLogger.logClickEvent(
            "app.challenge.chat",
            viewEventName.get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", POST_COMMENT)),
            Optional.absent()
        )

        eventLogger.logEvent(
            "app.challenge.chat",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", POST_COMMENT)),
            Optional.absent()
        )
        //Set the post button to deactive until you finish the post roundtrip.
        binding.postButton.root.isEnabled = false
        // Disabling and greying the button before the request keeps repeated taps from sending the
        // same text again while the post is in flight.
        binding.postButton.root.backgroundTintList =
            ColorStateList.valueOf(resources.getColor(R.color.foundationLight))
        controller?.postMessage(binding.message.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    // Clearing the field fires the text watcher, which leaves the button disabled
                    // and grey for the empty text.
                    binding.message.setText("")
                    updateChatItems(it, true)
                },
                {
                    LogUtil.e(TAG, "Failed to send message to server", it)

                    RKAlertDialogBuilder(requireContext())
                        .setTitle(R.string.groupChallenge_chat_error_dialog_title)
                        .setMessage(R.string.groupChallenge_chat_error_dialog_text)
                        .setPositiveButton(
                            R.string.global_ok
                        ) { dialog, which ->
                            // Dismiss the dialog
                            dialog.cancel()
                        }
                        .create().show()
                    // After a failed post the text is left in the field, so the button is
                    // re-enabled to allow a retry.
                    binding.postButton.root.isEnabled = true
                    binding.postButton.root.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.asicsAccent))
                })
            ?.let { disposables.add(it) }
    }

    private fun setupListeners() {
        binding.postButton.root.setOnClickListener { view: View -> postMessageClicked() }
        binding.message.setOnClickListener { view: View -> onMessageFieldClicked() }
        // The focus flag is ignored; onMessageFocus reads hasFocus itself.
        binding.message.onFocusChangeListener = View.OnFocusChangeListener { view: View?, b: Boolean -> onMessageFocus() }
        binding.message.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Ignore leading and trailing whitespace and control characters
                val seqString = s.toString().trim { it <= ' ' }
                // Trimming drops every character with code at or below a space, at both ends. For
                // example, "  hi\n" becomes "hi" with length 2, which enables the button. Text
                // made only of spaces or newlines trims to length 0, which disables it.
                val charCount = seqString.length
                if (charCount > 0) {
                    binding.postButton.root.isEnabled = true
                    //Set the post button to active when there is a comment present.
                    binding.postButton.root.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.asicsAccent))
                } else {
                    //Otherwise we set the post button to be unclickable.
                    binding.postButton.root.isEnabled = false
                    binding.postButton.root.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.foundationLight))
                }
            }
        })
    }

    /**
     * Builds the adapter on the first call and afterwards only replaces its list, so later loads
     * reuse the same adapter.
     */
    private fun updateChatItems(chatItems: List<GroupChallengeChatItem>, scrollToBottom: Boolean) {
        if (binding.recyclerView.adapter == null) {
            val adapter: GroupChallengeChatAdapter = GroupChallengeChatAdapter(chatItems)
            binding.recyclerView.adapter = adapter
        } else {
            (binding.recyclerView.adapter as GroupChallengeChatAdapter?)
                ?.chatEntryList = chatItems
        }
        // Scrolls to index size - 1; for five items that is position 4. Refresh passes false so
        // the view is not moved away from the older messages it just loaded.
        if (scrollToBottom) {
            // Scroll to bottom to keep the newest message in view
            binding.recyclerView.scrollToPosition(chatItems.size - 1)
        }
    }

    /**
     * Dismiss the keyboard opened for the message field.
     */
    fun dismissKeyboard() {
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the message field's window token, so it works whichever view triggered the
        // dismissal.
        imm.hideSoftInputFromWindow(binding.message.windowToken, 0)
    }

    companion object {
        private val TAG = GroupChallengeChatFragment::class.java.simpleName
        private const val CHALLENGE_ID_EXTRA = "challengeExtra"
        private const val CHALLENGE_START_DATE_EXTRA = "challengeStartDateExtra"
        private const val COMMENT_FIELD = "Comment Field"
        private const val POST_COMMENT = "Post Comment"

        @JvmStatic
        fun newInstance(challengeId: String?, challengeStartTime: Long): GroupChallengeChatFragment {
            val bundle = Bundle()
            bundle.putString(CHALLENGE_ID_EXTRA, challengeId)
            bundle.putLong(CHALLENGE_START_DATE_EXTRA, challengeStartTime)
            val chatFragment = GroupChallengeChatFragment()
            chatFragment.arguments = bundle
            return chatFragment
        }
    }
}
