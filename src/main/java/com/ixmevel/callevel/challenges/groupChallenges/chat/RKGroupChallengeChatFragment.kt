package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixmevel.callevel.challenges.groupChallenges.LiveChatNotificationEvent
import com.ixmevel.callevel.core.eventBus.EventBus
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.ChatFragmentBinding
import com.ixmevel.callevel.ui.base.BaseFragment
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import com.squareup.otto.Subscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class RKGroupChallengeChatFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    private var _binding: ChatFragmentBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView. Reading it outside that window
     * throws.
     */
    private val binding: ChatFragmentBinding get() = _binding!!

    private var controller: RKGroupChallengeChatController? = null

    private lateinit var eventBus: EventBus

    private var disposables = CompositeDisposable()

    /**
     * -1 means no ACTION_DOWN has been recorded yet. Every ACTION_UP or ACTION_CANCEL resets it
     * to this value.
     */
    private var originalY = -1F

    override fun getViewEventName(): Optional<String> {
        return Optional.of("app.challenge.chat")
    }

    companion object {
        val TAG = RKGroupChallengeChatFragment::class.java.simpleName

        /**
         *
         *  Required  - (String)challengeExtra and (Long)challengeStartDate
         *
         */
        fun newInstance(challengeExtra: String, challengeStartDate: Long): RKGroupChallengeChatFragment {
            // These keys must match the ones read in onCreate.
            val bundle = Bundle()

            bundle.putString("challengeExtra", challengeExtra)
            bundle.putLong("challengeStartDateExtra", challengeStartDate)

            val instance = RKGroupChallengeChatFragment()
            instance.arguments = bundle
            return instance
        }
    }

    /***********************************/
    /****** Overrides and Lifecycle ****/
    /***********************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        eventBus = EventBus.getInstance()

        // The `!!` throws if the argument is absent. newInstance always sets it.
        val challeng = requireArguments().getString("challengeExtra")!!
        // getLong returns 0 when the key is absent.
        val challengeStartDate = requireArguments().getLong("challengeStartDateExtra")
        controller = RKGroupChallengeChatController(challeng, challengeStartDate, this.requireContext())

        // The first fetch starts before any view exists. Its result is delivered on the main
        // thread.
        fetchChallengeChatItems()
        // The attribute stays "None" until a click handler overwrites it through
        // putAnalyticsAttribute.
        setDefaultAttributesWithMap(ImmutableMap.of("Button Clicked", "None"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ChatFragmentBinding.inflate(inflater)

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        // Set the color scheme of the SwipeRefreshLayout
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.asicsBrandColor)
        // Set the onRefresh listener of the SwipeRefreshLayout
        binding.swipeRefreshLayout.setOnRefreshListener(this)

        // Disable the button at the start
        binding.postButton.root.isEnabled = false

        setupListeners()
        // Keep the visible content anchored when the list's height changes (e.g. keyboard shown)
        binding.recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (binding.recyclerView.canScrollVertically(10)) {
                binding.recyclerView.scrollBy(0, (oldBottom - bottom))
            }
        }

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                dismissKeyboard()
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // This tells a tap from a drag. The y of ACTION_DOWN is recorded, and if ACTION_UP lands
        // on exactly the same y it counts as a tap: the keyboard is hidden and the event consumed.
        // Any other movement passes through.
        binding.recyclerView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN && originalY == -1F) {
                originalY = event.y
            }

            if (event.action == MotionEvent.ACTION_CANCEL) {
                originalY = -1F
            }

            if (event.action == MotionEvent.ACTION_UP) {
                if (originalY == event.y) {
                    // Hide the software keyboard
                    val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v.windowToken, 0)

                    originalY = -1F

                    // Consume event to prevent the other touch listeners from being called
                    return@setOnTouchListener true
                } else {
                    originalY = -1F
                }
            }

            // Pass through the other touch events
            return@setOnTouchListener false
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        eventBus.unregister(this)
    }

    override fun onRefresh() {
        // The older items returned here replace the adapter's list without scrolling, so the
        // position stays where the user pulled.
        controller?.fetchOlderChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doFinally {
                // This runs after success, error or disposal, so the refresh spinner stops in all
                // cases.
                binding.swipeRefreshLayout.isRefreshing = false
            }
            ?.subscribe(
                { items ->
                    // scroll to end is false because we want to view the older items loaded in
                    updateChatItems(items, false)
                },
                { error ->
                    Log.e(TAG, "Error fetching older chat items", error)
                }
            )
            ?.let {
                disposables.add(it)
            }
    }

    override fun onResume() {
        super.onResume()

        // Registration in onResume is paired with unregistration in onPause, so refreshChat only
        // fires while the fragment is resumed. Keep the two calls balanced.
        eventBus.register(this)

        // onStop disposes this composite, and a disposed CompositeDisposable immediately disposes
        // anything added to it afterwards. A fresh one is therefore needed before any new fetch
        // can be kept.
        if (disposables.isDisposed) {
            disposables = CompositeDisposable()
            // The full fetch runs again, so a fetch stopped in onStop or a recreated view gets
            // its items again. Its result is delivered on the main thread.
            fetchChallengeChatItems()
            val hasText = binding.message.text.toString().trim { it <= ' ' }.isNotEmpty()
            binding.postButton.root.isEnabled = hasText
            binding.postButton.root.backgroundTintList = ColorStateList.valueOf(
                resources.getColor(if (hasText) R.color.asicsBrandColor else R.color.quaternaryUtilityColor)
            )
        }
    }

    override fun onStop() {
        super.onStop()

        // Disposing here cancels every pending fetch or post subscription. Results that arrive
        // after the fragment stops are dropped rather than delivered.
        disposables.dispose()
    }

    /***********************************/
    /********* Event Listeners *********/
    /***********************************/
    /**
     * Trigger a new fetch to load new Chat Items
     */
    @Subscribe
    fun refreshChat(event: LiveChatNotificationEvent) {
        fetchNewChallengeChatItems()
    }

    /***********************************/
    /********** Private Methods ********/
    /***********************************/
    /**
     * Perform form of initial fetch of chat items when fragment is instantiated
     */
    private fun fetchChallengeChatItems() {
        controller?.fetchChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { items ->
                    // scroll to end is true because we want to view the newest data of chat after this initial retrieval
                    updateChatItems(items, true)
                },
                { error ->
                    Log.e(TAG, "Error fetching chat items", error)
                }
            )
            ?.let {
                disposables.add(it)
            }
    }

    /**
     * Perform a fetch to load the new Chat Items upon this request
     */
    private fun fetchNewChallengeChatItems() {
        controller?.fetchNewChatItems()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { items ->
                    // scroll to end is true because we want to view any new data that arrives after this new load
                    updateChatItems(items, true)
                },
                { error ->
                    Log.e(TAG, "Error fetching new chat items", error)
                }
            )
            ?.let {
                disposables.add(it)
            }
    }

    /**
     * Refresh out chat data with our new chatItems list
     */
    private fun updateChatItems(chatItems: List<GroupChallengeChatItem>, shouldScrollToEnd: Boolean) {
        // The adapter is created on the first result only. Later results replace its list through
        // setChatEntryList.
        if (binding.recyclerView.adapter == null) {
            binding.recyclerView.adapter = GroupChallengeChatAdapter(chatItems)
        } else {
            (binding.recyclerView.adapter as GroupChallengeChatAdapter?)?.apply { chatEntryList = chatItems; notifyDataSetChanged() }
        }

        if (shouldScrollToEnd) {
            // This is the index of the last item, so the newest message is shown.
            binding.recyclerView.scrollToPosition(chatItems.size - 1)
        }
    }

    private fun setupListeners() {
        binding.postButton.root.setOnClickListener { postMessageClicked() }

        binding.message.setOnClickListener { onMessageFieldClicked() }

        // This listener fires on both gaining and losing focus. onMessageFocus acts only on gain.
        binding.message.setOnFocusChangeListener { _, _ -> onMessageFocus() }

        binding.message.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Disable the post button if no content exists inside the message field
                if ((charSequence.toString().trim { it <= ' ' }).isNotEmpty()) {
                    binding.postButton.root.isEnabled = true
                    binding.postButton.root.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.asicsBrandColor))
                } else {
                    binding.postButton.root.isEnabled = false
                    binding.postButton.root.backgroundTintList =
                        ColorStateList.valueOf(resources.getColor(R.color.quaternaryUtilityColor))
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    private fun onMessageFocus() {
        if (binding.message.hasFocus()) {
            onMessageFieldClicked()
        }
    }

    private fun onMessageFieldClicked() {
        putAnalyticsAttribute("Button Clicked", "Comment Field")

        val eventLogger = EventLoggerFactory.getEventLogger()
        // Each click is recorded twice: once as a click event tied to the view name, and once as a
        // generic CLICK event.
        eventLogger.logClickEvent(
            "app.challenge.chat",
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", "Comment Field")),
            Optional.absent()
        )
        eventLogger.logEvent(
            "app.challenge.chat",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", "Comment Field")),
            Optional.absent()
        )
    }

    private fun postMessageClicked() {
        putAnalyticsAttribute("Button Clicked", "Post Comment")

        val eventLogger = EventLoggerFactory.getEventLogger()
        eventLogger.logClickEvent(
            "app.challenge.chat",
            getViewEventName().get(),
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", "Post Comment")),
            Optional.absent()
        )
        eventLogger.logEvent(
            "app.challenge.chat",
            EventType.CLICK,
            Optional.of(LoggableType.CHALLENGE),
            Optional.of(ImmutableMap.of("Button Clicked", "Post Comment")),
            Optional.absent()
        )

        // Once the post comment clicked, disable the button again and revert the background back to inactive color
        binding.postButton.root.isEnabled = false
        binding.postButton.root.backgroundTintList =
            ColorStateList.valueOf(resources.getColor(R.color.quaternaryUtilityColor))

        controller?.postMessage(binding.message.text.toString())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { chatItems ->
                    binding.message.setText("")
                    // scroll to end is true because we want to view the newest data of chat after this new load
                    updateChatItems(chatItems, true)
                },
                { error ->
                    Log.e(TAG, "Error posting chat message", error)
                    if ((binding.message.text.toString().trim { it <= ' ' }).isNotEmpty()) {
                        binding.postButton.root.isEnabled = true
                        binding.postButton.root.backgroundTintList =
                            ColorStateList.valueOf(resources.getColor(R.color.asicsBrandColor))
                    }
                }
            )
            ?.let {
                disposables.add(it)
            }
    }

    fun dismissKeyboard() {
        val imm =
            this.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.message.windowToken, 0)
    }
}
