/*
 * Shows an information page chosen by a name passed in the fragment arguments, driving a view
 * model through a two-way event stream. View events go into a PublishSubject that the view model
 * binds to, and the view model's events come back on the main thread to toggle loading, show an
 * error layout or render the page. A rendered page becomes a toolbar with an optional share menu,
 * a RecyclerView of components where each video media square is paired with its own ExoPlayer
 * state, and a column of floating call-to-action buttons. Lifecycle callbacks pass pause, resume
 * and destroy on to the adapter.
 */
package com.ixmevel.callevel.ui.infoPage.page

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixmevel.callevel.core.util.extensions.viewModelBuilder
import com.ixmevel.callevel.infoPageData.InfoPageDataModule
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.FloatingCta
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.InformationPage
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.PageComponent
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.ShareLink
import com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel.enums.MediaSquareContentType
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.ui.PrimaryButton
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.SecondaryButton
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.databinding.FragmentInformationPageBinding
import com.ixmevel.callevel.ui.infoPage.components.ExoPlayerState
import androidx.media3.exoplayer.ExoPlayer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

class InformationPageFragment : BaseFragment() {
    /**
     * Built lazily on first access, reading the name from arguments, so the fragment must have
     * arguments by then (requireArguments throws otherwise); newInstance guarantees this.
     */
    private val viewModel: InformationPageViewModel by viewModelBuilder {
        InformationPageViewModel(
            infoPageProvider = InfoPageDataModule.getInformationPageProvider(),
            internalName = requireArguments().getString(INTERNAL_NAME_ARG_KEY, ""),
            eventLogger = EventLoggerFactory.getEventLogger()
        )
    }

    companion object {
        private val tagLog = InformationPageFragment::class.java.simpleName
        private const val INTERNAL_NAME_ARG_KEY = "internalName"
        /**
         * Stores the name under the same key the view model factory reads back.
         */
        fun newInstance(internalName: String): InformationPageFragment {
            val fragment = InformationPageFragment()
            fragment.arguments = Bundle().apply {
                putString(INTERNAL_NAME_ARG_KEY, internalName)
            }
            return fragment
        }
    }

    private var _binding: FragmentInformationPageBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    /**
     * A PublishSubject does not replay, so any event emitted before the view model subscribes is
     * lost.
     */
    private val viewEventSubject = PublishSubject.create<InfoPageEvent.View>()
    private lateinit var pageComponentAdapter: InformationPageAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentInformationPageBinding.inflate(inflater, container, false)
        // A fresh adapter is created per view and handed onDestroy when that view goes away.
        pageComponentAdapter = InformationPageAdapter()
        with(binding.componentRv) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            adapter = pageComponentAdapter
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The adapter is torn down before the binding is dropped, while its views still exist.
        pageComponentAdapter.onDestroy()
        _binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        pageComponentAdapter.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Reattaches the adapter only if the RecyclerView has none, so an existing attachment is
        // left untouched.
        if (binding.componentRv.adapter == null) {
            binding.componentRv.adapter = pageComponentAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // Adapter start is tied to onResume, pairing with the onPause call above.
        pageComponentAdapter.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeToViewModel()
        // Emitted only after subscribing, so the view model receives it.
        viewEventSubject.onNext(InfoPageEvent.View.Created)
    }

    private fun subscribeToViewModel() {
        // Errors are only logged; per Rx rules an error ends the stream, so no later view model
        // events are rendered.
        viewAutoDisposable.add(
            viewModel.bindToViewEvents(viewEventSubject)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ processViewModelEvent(it) },
                { LogUtil.e(tagLog, "Error in view model event subscription", it) }
                )
        )
    }

    private fun processViewModelEvent(event: InfoPageEvent.ViewModel) {
        when (event) {
            is InfoPageEvent.ViewModel.ShowLoading -> showLoading()
            is InfoPageEvent.ViewModel.HideLoading -> hideLoading()
            is InfoPageEvent.ViewModel.PageDetails -> setupViews(event.pageInfo)
            is InfoPageEvent.ViewModel.ShowErrorPage -> showErrorPage()
        }
    }

    private fun showLoading() {
        binding.loadingAnimation.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.loadingAnimation.visibility = View.GONE
    }

    private fun showErrorPage() {
        // The error state reuses the toolbar with a back label and no share link, and hides the
        // list.
        hideLoading()
        setupToolbar(getString(R.string.challenge_back), null)
        binding.componentRv.visibility = View.GONE
        binding.errorLayout.visibility = View.VISIBLE
    }

    private fun setupViews(page: InformationPage) {
        binding.errorLayout.visibility = View.GONE
        setupToolbar(page.title, page.shareLink)
        // Components are paired with player states before reaching the adapter.
        pageComponentAdapter.update(createComponentMap(page.components))
        setupFloatingCTAs(page.floatingCtas)
    }

    private fun createComponentMap(components: List<PageComponent>) : List<Pair<PageComponent, ExoPlayerState?>> {
        // Produces a list parallel to components: for [text, video media square, image media
        // square] it yields [null, state, null], each video getting its own new ExoPlayer,
        // initially not playing.
        val exoPlayerStates = components.map {
            if (it is PageComponent.MediaSquare && it.contentType == MediaSquareContentType.VIDEO) {
                ExoPlayerState(
                    exoPlayer = ExoPlayer.Builder(requireContext()).build(),
                    isPlaying = false
                )
            } else {
                null
            }
        }

        // Both lists have equal length, so zip pairs every component with the state at the same
        // index.
        return components.zip(exoPlayerStates)
    }

    private fun setupToolbar(title: String, shareLink: ShareLink?) {
        binding.toolbarLayout.toolbar.title = title
        // Back navigation goes through the activity's dispatcher; if the host is not a
        // ComponentActivity the click does nothing.
        binding.toolbarLayout.toolbar.setNavigationOnClickListener {
            (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
        }

        // The share menu is only inflated when the page has a share link.
        shareLink?.let {
            binding.toolbarLayout.toolbar.inflateMenu(R.menu.page_info_toolbar_menu)
            binding.toolbarLayout.toolbar.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.shareURL -> {
                        viewEventSubject.onNext(InfoPageEvent.View.ButtonPressed("Share", "Share"))
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "text/plain"
                        // With text "Read this" the shared string is "Read this" followed by a
                        // space and the URL; with no text it is the URL alone.
                        val textToShare = if (shareLink.text == null) {
                            shareLink.url
                        } else {
                            shareLink.text + " " + shareLink.url
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, textToShare)

                        startActivity(
                            Intent.createChooser(intent, "Share Via")
                        )
                        // Returning true marks the share item as handled; any other item falls
                        // through as unhandled.
                        true
                    }
                    else -> false
                }
            }
        }
    }

    private fun setupFloatingCTAs(floatingCTAs: List<FloatingCta>) {
        // Buttons are added in list order; the padding listener is registered even when the list
        // is empty.
        floatingCTAs.forEach { addToLayout(binding.floatingCtaContainer, it) }
        adjustRvPadding()
    }

    // Pads the list once the floating CTAs are measured so its end isn't hidden behind them
    private fun adjustRvPadding() {
        binding.floatingCtaContainer.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removed on the first callback so the padding is computed once, after the buttons
                // have been measured.
                binding.floatingCtaContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // For a container measured at 120px and a margin dimension of 16px, the list gets
                // 136px of bottom padding.
                val floatingCtaHeight = binding.floatingCtaContainer.measuredHeight + resources.getDimension(R.dimen.info_page_text_margin_bottom).toInt()
                with(binding) {
                    // Turning off clipping lets items scroll through the padded area behind the
                    // buttons while the last item can still scroll clear of them.
                    componentRv.clipToPadding = false
                    componentRv.setPadding(0, 0, 0, floatingCtaHeight)
                }
            }
        })
    }

    private fun addToLayout(container: LinearLayout, cta: FloatingCta) {
        // The container becomes visible as soon as any CTA is added.
        binding.floatingCtaContainer.visibility = View.VISIBLE
        val button = when (cta) {
            is FloatingCta.Primary -> PrimaryButton(requireContext())
            is FloatingCta.Secondary -> SecondaryButton(requireContext())
        }
        button.apply {
            id = View.generateViewId()
            text = cta.title
            // These generic params are overwritten by setupBtnLayoutParams two lines later.
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setupBtnListener(this, cta.url)
            setupBtnLayoutParams(this)
        }

        container.addView(button)
    }

    private fun setupBtnLayoutParams(button: Button) {
        // Margins go on start, end and bottom only, so stacked buttons are separated by their
        // bottom margins.
        val margin = requireContext().resources.getDimensionPixelSize(R.dimen.spacing_large)
        button.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(margin, 0, margin, margin)
        }
        button.gravity = Gravity.CENTER
    }

    private fun setupBtnListener(button: Button, url: String) {
        button.setOnClickListener {
            // The button's current text is logged as the title, with the fixed type "CTA".
            viewEventSubject.onNext(
                InfoPageEvent.View.ButtonPressed(
                    buttonTitle = button.text.toString(),
                    buttonType = "CTA"
                )
            )
            // Opens the URL with whichever activity handles ACTION_VIEW for it.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        }
    }
}
