/*
 * Shows a horizontal carousel of a pack's workouts, with details of the selected workout below it,
 * and acts as the View for a presenter that is created in onAttach and pushes titles, workout
 * lists, CTA state and download progress back through the override methods. A workout becomes
 * selected when the carousel scroll settles: the scroll listener passes the first visible position
 * to onScrollingFinished, which shows the bar, restyles cells through adapter payloads and tells
 * the presenter. The first placement waits for both the data and a layout pass: onResume clears
 * dataFetched and registers a layout listener, onRunningPackFetched sets the flag, and the
 * listener reveals content and removes itself on its first pass with data. All view access goes
 * through the nullable binding, so callbacks that arrive after onDestroyView do nothing.
 */
package com.ixmevel.callevel.runningpacks.runningPackMainView

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.method.ScrollingMovementMethod
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.ixmevel.callevel.CalleVelActivity
import com.ixmevel.callevel.ui.base.BaseFragment
import com.ixmevel.callevel.ui.RKAlertDialogBuilder
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.navigation.NavDrawerItemProvider
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.RunningPacksStartScreenBinding
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RPWorkoutCarouselLayoutManager
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RecyclerViewClickListener
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RunningPackWorkoutCellType
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.RunningPacksMainViewCarouselAdapter
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellAnimator
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellItemDivider
import com.ixmevel.callevel.runningpacks.runningPackMainView.workoutCellCarousel.WorkoutCellSnapHelper
import com.ixmevel.callevel.util.AnimationUtils
import com.ixmevel.callevel.util.DisplayUtil
import com.ixmevel.callevel.util.extensions.addOnScrollListener
import com.ixmevel.callevel.util.extensions.setListener

class RunningPackMainViewFragment : BaseFragment(), RunningPacksMainViewContract.View, RecyclerViewClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep views after
     * they are torn down.
     */
    private var binding: RunningPacksStartScreenBinding? = null

    /**
     * Assigned in onAttach, which runs before every lifecycle method and listener here that uses
     * it.
     */
    private lateinit var presenter: RunningPacksMainViewContract.Presenter

    /**
     * Each view reads binding on every access, so it always follows the current view hierarchy.
     */
    private val carouselView get() = binding?.workoutCellCarousel
    private val selectedBar get() = binding?.selectedWorkoutBar
    private val workoutTitleView get() = binding?.weekAndDateWorkoutText
    private val runningPackTitleImage get() = binding?.runningPackTitleImage
    private val workoutDurationView get() = binding?.workoutDurationText
    private val workoutDescriptionView get() = binding?.workoutDescriptionText
    private val eliteRequiredHeader get() = binding?.eliteRequiredHeader
    private val eliteRequiredDescription get() = binding?.eliteRequiredDescription
    private val carouselLoadingSpinner get() = binding?.carouselLoadingSpinner
    private val carouselLoadingText get() = binding?.carouselLoadingText
    private val carouselLoadingBackground get() = binding?.carouselLoadingBackground
    private val networkErrorIcon get() = binding?.networkErrorIcon
    private val contentBackground get() = binding?.contentBackground
    private val workoutBlurredText get() = binding?.workoutBlurredText
    private val coachName get() = binding?.runningPackCoachName
    private val coachIcon get() = binding?.runningPacksCoachIcon
    private val downloadProgressBar get() = binding?.downloadProgressBar
    private val ctaButton get() = binding?.ctaButton
    private val downloadingTextView get() = binding?.downloadingTextView
    private val lockedView get() = binding?.lockedButton

    /**
     * Kept so that onPause can unregister the same instance that onResume registered through
     * setupCarouselScrollToCompletedListener.
     */
    private var carouselObserver: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Created in initCarousel during onCreateView; because it is lateinit, a call to
     * updateWorkoutData before that throws.
     */
    private lateinit var carouselViewAdapter: RunningPacksMainViewCarouselAdapter

    /**
     * A value of -1 means no cell is selected yet; onViewCreated resets it, and
     * initialScrollToFirstIncompleteWorkout uses -1 to choose between jumping to the first
     * incomplete workout and reapplying the remembered selection.
     */
    private var selectedWorkoutIndex: Int = -1

    /**
     * The carousel and setupListenerForWorkoutCompletion share this one instance, so the
     * completion listener hears the carousel's own cell animations.
     */
    private val itemAnimator = WorkoutCellAnimator()

    /**
     * Layout passes that happen before onRunningPackFetched sets this are ignored by the layout
     * listener.
     */
    private var dataFetched: Boolean = false

    companion object {
        @JvmStatic
        fun newInstance() : RunningPackMainViewFragment = RunningPackMainViewFragment()
    }

    /**
     * The count check stops the divider from being added again on later resumes, which would stack
     * margins; the vertical margin uses the measured carousel height, so this must run after
     * layout.
     */
    private fun addItemDecorator() {
        carouselView?.let { recyclerView ->
            if (recyclerView.itemDecorationCount == 0) {
                recyclerView.addItemDecoration(WorkoutCellItemDivider(getCellHorizontalMargin(), getCellVerticalMargin()))
            }
        }
    }

    /**
     * The new cell is selected first, and the old cell is deselected only when the index changed,
     * so settling again on the same cell sends no deselect payload.
     */
    private fun animateCells() {
        val oldSelectedWorkoutIndex = selectedWorkoutIndex
        selectedWorkoutIndex = getSelectedWorkoutIndex()
        updateSelectedWorkoutCellStyle(selectedWorkoutIndex)
        if(oldSelectedWorkoutIndex != selectedWorkoutIndex) {
            deselectWorkoutCellStyle(oldSelectedWorkoutIndex)
        }
    }

    private fun animateUnlockedWorkout(workoutPosition: Int) {
        carouselView?.adapter?.notifyItemChanged(workoutPosition, "ACTION_CELL_COMPLETED")
    }

    /**
     * The cell before the first incomplete workout is the one animated as just completed. For
     * example, if the first incomplete workout is 3, cell 2 animates, and 0 stays 0. The listener
     * is added before the change is notified so the follow-up scroll is not missed.
     */
    private fun animateWorkoutCompletion() {
        var unlockingPosition = presenter.getFirstIncompleteWorkout()
        unlockingPosition = if (unlockingPosition == 0) 0 else unlockingPosition - 1
        setupListenerForWorkoutCompletion()
        animateUnlockedWorkout(unlockingPosition)
    }

    private fun findHeaderImage() = view?.findViewById<ImageView>(R.id.header_image)

    /**
     * Six percent of the display width, truncated; for example, 1080 px gives 64.8, which becomes
     * 64.
     */
    private fun getCellHorizontalMargin(): Int {
        return (getViewWidth() * 0.06).toInt()
    }

    /**
     * Half of the carousel height left over after 16% of the display height. For example, a 600 px
     * carousel on a 1920 px display gives (600 - 307.2) / 2 = 146. An unmeasured carousel (0)
     * gives -153, which is why this is called only after layout.
     */
    private fun getCellVerticalMargin(): Int {
        return (((carouselView?.measuredHeight ?: 0) - getViewHeight() * 0.16) / 2).toInt()
    }

    /**
     * The selected cell is taken to be the first visible position reported by the layout manager.
     */
    private fun getSelectedWorkoutIndex(): Int {
        return (carouselView?.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    }

    /**
     * Full display height in pixels; returns 0 when there is no activity, which collapses the
     * margins and bar width derived from it.
     */
    private fun getViewHeight(): Int {
        activity?.windowManager?.defaultDisplay?.let {
            val metrics = DisplayMetrics()
            it.getMetrics(metrics)
            return metrics.heightPixels
        }
        return 0
    }

    private fun getViewWidth(): Int {
        activity?.windowManager?.defaultDisplay?.let {
            val metrics = DisplayMetrics()
            it.getMetrics(metrics)
            return metrics.widthPixels
        }
        return 0
    }

    /**
     * Fades the bar while the carousel scrolls, and resets scaleX to undo the 1.2 stretch from
     * showSelectedWorkoutBar; the lambda passed to setListener makes the bar INVISIBLE.
     */
    private fun hideSelectedWorkoutBar() {
        selectedBar?.apply {
            animate()
                    ?.alpha(0f)
                    ?.scaleX(1f)
                    ?.setDuration(250L)
                    ?.setListener({ selectedBar?.visibility = View.INVISIBLE })
        }
    }

    /**
     * The layout manager is set before the adapter, and the snap helper and scroll listener are
     * attached after both; this runs once for each created view.
     */
    private fun initCarousel() {
        carouselView?.apply {
            setHasFixedSize(true)
            layoutManager = RPWorkoutCarouselLayoutManager(this@RunningPackMainViewFragment.context)
        }
        carouselViewAdapter = RunningPacksMainViewCarouselAdapter(this)
        carouselView?.apply {
            adapter = carouselViewAdapter
            itemAnimator = this@RunningPackMainViewFragment.itemAnimator
        }
        WorkoutCellSnapHelper().attachToRecyclerView(carouselView)
        setupScrollListener()
    }

    /**
     * When nothing is selected yet, a first incomplete workout of 0 is selected directly, and any
     * other index is smooth-scrolled to, with selection then arriving through the scroll listener
     * when scrolling settles. When a selection already exists, it is reapplied. If both values are
     * -1, neither branch runs.
     */
    private fun initialScrollToFirstIncompleteWorkout() {
        val firstIncompleteWorkout = presenter.getFirstIncompleteWorkout()
        if(selectedWorkoutIndex == -1 && firstIncompleteWorkout != selectedWorkoutIndex) {
            if(firstIncompleteWorkout == 0) {
                onScrollingFinished(0)
            }
            else {
                scrollToWorkoutCell(firstIncompleteWorkout)
            }
        } else if(selectedWorkoutIndex > -1) {
            onScrollingFinished(selectedWorkoutIndex)
        }
    }

    /**
     * Replaces the loading and error indicators with the pack content; called only from the layout
     * listener once data has arrived.
     */
    private fun onContentLoaded() {
        carouselLoadingSpinner?.visibility = View.GONE
        carouselLoadingText?.visibility = View.GONE
        carouselLoadingBackground?.visibility = View.GONE
        networkErrorIcon?.visibility = View.GONE
        ctaButton?.visibility = View.VISIBLE
        selectedBar?.visibility = View.VISIBLE
        coachIcon?.visibility = View.VISIBLE
        coachName?.visibility = View.VISIBLE
        findHeaderImage()?.visibility = View.VISIBLE
        contentBackground?.visibility = View.VISIBLE
        runningPackTitleImage?.visibility = View.VISIBLE
    }

    /**
     * The bar and cell styles are updated and the description scroll is reset before the presenter
     * is told, so any text the presenter pushes for this index starts at the top.
     */
    private fun onScrollingFinished(currentlySelectedItem: Int) {
        val index = currentlySelectedItem

        showSelectedWorkoutBar()
        animateCells()
        resetWorkoutTextScroll()
        presenter.selectWorkout(index)
    }

    private fun resetWorkoutTextScroll() {
        workoutDescriptionView?.scrollTo(0, 0)
    }

    /**
     * Handler() binds to the calling thread's looper, here the main thread; posting delays the
     * scroll until the current layout or animation pass has finished.
     */
    private fun scrollToWorkoutCell(position: Int) {
        Handler().post {
            carouselView?.smoothScrollToPosition(position)
        }
    }

    /**
     * The listener runs on every global layout until the data is fetched. On the first pass with
     * data, it reveals the content, either animates a completion or places the initial selection,
     * adds the divider, and then unregisters itself so later layouts do not scroll again.
     */
    private fun setupCarouselScrollToCompletedListener() {
        carouselObserver = object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if(dataFetched) {
                    onContentLoaded()
                    if(presenter.wasWorkoutCompleted()) {
                        animateWorkoutCompletion()
                    }
                    else {
                        initialScrollToFirstIncompleteWorkout()
                    }
                    addItemDecorator()

                    carouselView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        }
        carouselView?.viewTreeObserver?.addOnGlobalLayoutListener(carouselObserver)
    }

    /**
     * After the next item animation, scrolls to the first incomplete workout; the second lambda
     * removes the listener from itemAnimator, so it fires only once.
     */
    private fun setupListenerForWorkoutCompletion() {
        itemAnimator.addItemAnimatorListener(AnimationUtils.getSingleUseAnimationListener({
            scrollToWorkoutCell(presenter.getFirstIncompleteWorkout())
        }, removeCondition = {
            itemAnimator.removeItemAnimatorListener(it)
        }))
    }

    /**
     * The first callback hides the bar; the second selects the first visible position through
     * onScrollingFinished.
     */
    private fun setupScrollListener() {
        carouselView?.addOnScrollListener( { _, _ ->
            hideSelectedWorkoutBar()
        }, { _, _ ->
            onScrollingFinished(getSelectedWorkoutIndex())
        })
    }

    /**
     * mutate() gives this view its own drawable state, so resizing does not change other users of
     * the same resource. The size is 28% of the display width by 3 dp; for example, 1080 px gives
     * 302 px.
     */
    private fun setupSelectedBar() {
        val gradientDrawable = context?.resources?.getDrawable(R.drawable.running_packs_selected_workout_bar) as? GradientDrawable?
        gradientDrawable?.mutate()
        gradientDrawable?.setSize((getViewWidth() * 0.28).toInt(), DisplayUtil.dpToPx(context, 3))
        binding?.selectedWorkoutBar?.setImageDrawable(gradientDrawable)
    }

    /**
     * Passing a payload lets the adapter partially rebind the cell instead of fully rebinding it.
     */
    fun deselectWorkoutCellStyle(index: Int) {
        carouselView?.adapter?.notifyItemChanged(index, "ACTION_CELL_DESELECTED")
    }

    /**
     * The start callback resets alpha and width to 0 before the bar fades in and stretches to 1.2
     * times its width over 550 ms.
     */
    private fun showSelectedWorkoutBar() {
        selectedBar?.apply {
            animate()
                    ?.alpha(1f)
                    ?.scaleX(1.2f)
                    ?.setDuration(550L)
                    ?.setListener(onAnimationStart = {
                        selectedBar?.alpha = 0f
                        selectedBar?.visibility = View.VISIBLE
                        selectedBar?.layoutParams?.width = 0
                    })
        }
    }

    private fun toggleCoachView(visibility: Int) {
        coachName?.visibility = visibility
        coachIcon?.visibility = visibility
    }

    private fun toggleEliteElements(visibility: Int) {
        workoutBlurredText?.visibility = visibility
        eliteRequiredDescription?.visibility = visibility
        eliteRequiredHeader?.visibility = visibility
    }

    /**
     * The workout information and coach views take the opposite state of the elite elements, and
     * INVISIBLE rather than GONE keeps their layout space when hidden.
     */
    private fun toggleEliteGoView(visibility: Int) {
        val newVisibility: Int = if(visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE

        toggleWorkoutInformation(newVisibility)
        toggleCoachView(newVisibility)
        toggleEliteElements(visibility)
    }

    private fun toggleWorkoutInformation(visibility: Int) {
        workoutDurationView?.visibility = visibility
        workoutTitleView?.visibility = visibility
        workoutDescriptionView?.visibility = visibility
    }

    override fun hideEliteGoView() {
        toggleEliteGoView(View.INVISIBLE)
    }

    override fun hideWorkoutDownloadProgress() {
        downloadProgressBar?.visibility = View.GONE
        downloadingTextView?.visibility = View.GONE
    }

    override fun navigateToStartScreen() {
        context?.apply {
            val intent = Intent(this, CalleVelActivity::class.java)
            intent.putExtra("callevel.intent.extra.selectedNavItem", NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) //clears any activities above the start screen
            startActivity(intent)
        }
    }

    /**
     * 2243 matches the request code used in showEliteSignup; the result code is not checked, and
     * every other request goes to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        //Returning from the elite signup screen
        if(requestCode == 2243) {
            presenter.onEliteUpsellCompleted()
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Creating the presenter here makes it available before onCreateView and onResume use it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter = RunningPacksMainViewPresenter.create(context, this, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.running_packs_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
        binding = RunningPacksStartScreenBinding.inflate(inflater, container, false)
        initCarousel()
        setupSelectedBar()
        return binding?.root
    }

    /**
     * The presenter outlives the view: it is released here, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onViewDestroyed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_item_exit_plan -> {
                presenter.exitPlanPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    override fun onPause() {
        super.onPause()
        // Pairs with the registration in onResume, so a paused fragment does not react to layout
        // passes.
        carouselView?.viewTreeObserver?.removeOnGlobalLayoutListener(carouselObserver)
    }

    /**
     * The flag is reset and the listener registered before the presenter starts loading, so a
     * fetch that completes during onViewInitialized is still handled.
     */
    override fun onResume() {
        super.onResume()
        dataFetched = false
        setupCarouselScrollToCompletedListener()
        presenter.onViewInitialized()
    }

    /**
     * Only sets the flag; the content is revealed on the next layout pass handled by the carousel
     * listener.
     */
    override fun onRunningPackFetched() {
        dataFetched = true
    }

    override fun onStop() {
        super.onStop()
        presenter.onViewStopped()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ctaButton?.setOnClickListener {
            presenter.onCtaButtonTapped()
        }
        lockedView?.setOnClickListener {
            presenter.onLockedButtonTapped()
        }
        workoutDescriptionView?.movementMethod = ScrollingMovementMethod() //this is so the textview is scrollable
        eliteRequiredDescription?.movementMethod = ScrollingMovementMethod() //this is so the textview is scrollable
        // Resetting to -1 makes a recreated view rerun the initial scroll to the first incomplete
        // workout.
        selectedWorkoutIndex = -1
    }

    override fun setPackHeaderImage(imageRes: Int) {
        findHeaderImage()?.setImageResource(imageRes)
    }

    /**
     * The positive button falls back to global_ok, and the negative button is added only when a
     * label is given; each button runs its handler before dismissing.
     */
    override fun showAlert(titleRes: Int, messageRes: Int, positiveButtonRes: Int?, negativeButtonRes: Int?, positiveButtonHandler: (() -> Unit)?,
                           negativeButtonHandler: (() -> Unit)?) {
        context?.apply {
            val builder = RKAlertDialogBuilder(this)
            builder.setTitle(titleRes)
            builder.setMessage(messageRes)
            builder.setPositiveButton(positiveButtonRes ?: R.string.global_ok) { dialogInterface, _ ->
                positiveButtonHandler?.invoke()
                dialogInterface.dismiss()
            }

            negativeButtonRes?.apply {
                builder.setNegativeButton(this) { dialogInterface, _ ->
                    negativeButtonHandler?.invoke()
                    dialogInterface.dismiss()
                }
            }
            builder.show()
        }
    }

    /**
     * The loading background and text stay on screen, with the text switched to the failure
     * message and the spinner replaced by the error icon.
     */
    override fun showConnectionError() {
        context?.apply {
            Toast.makeText(this, R.string.rp_no_network_error, Toast.LENGTH_LONG).show()
        }

        carouselLoadingSpinner?.visibility = View.GONE
        carouselLoadingText?.text = getString(R.string.rp_failed_to_load)
        networkErrorIcon?.visibility = View.VISIBLE
    }

    override fun showEliteGoView() {
        toggleEliteGoView(View.VISIBLE)
    }

    override fun showEliteSignup(purchaseChannel: PurchaseChannel) {
            startActivityForResult(EliteSignupActivity.create(
                    context,
                    purchaseChannel
            ), 2243)
    }

    override fun showLockedCtaState() {
        ctaButton?.visibility = View.INVISIBLE
        lockedView?.visibility = View.VISIBLE
    }

    override fun showUnlockedCtaState(ctaButtonText: Int) {
        lockedView?.visibility = View.INVISIBLE
        ctaButton?.apply {
            visibility = View.VISIBLE
            setText(ctaButtonText)
        }
    }

    /**
     * Each visibility is set only if it differs, so repeated progress updates do not reapply
     * visibility; the CTA button stays hidden until hideWorkoutDownloadProgress and a later CTA
     * state restore it.
     */
    @SuppressLint("NewApi")
    override fun showWorkoutDownloadProgress(downloadProgress: Int) {
        if(downloadProgressBar?.visibility != View.VISIBLE) downloadProgressBar?.visibility = View.VISIBLE
        if(downloadingTextView?.visibility != View.VISIBLE) downloadingTextView?.visibility = View.VISIBLE
        if(ctaButton?.visibility != View.INVISIBLE) ctaButton?.visibility = View.INVISIBLE

        // This overload animates the bar to the new progress value.
        downloadProgressBar?.setProgress(downloadProgress, true)
    }

    fun updateSelectedWorkoutCellStyle(index: Int) {
        carouselView?.adapter?.notifyItemChanged(index, "ACTION_CELL_SELECTED")
    }

    override fun updateViewPackDescription(packDescription: String) {
        workoutDescriptionView?.text = packDescription
    }

    override fun updateViewPackDuration(packDuration: String) {
        workoutDurationView?.text = packDuration
    }

    override fun updateViewPackTitle(packDescriptionTitle: String) {
        workoutTitleView?.text = packDescriptionTitle
    }

    /**
     * This call requires initCarousel to have run, because the adapter is lateinit.
     */
    override fun updateWorkoutData(workouts: List<RunningPackWorkoutCellType>) {
         carouselViewAdapter.setData(workouts)
    }

    /**
     * A tap only scrolls; the selection follows from the scroll listener once the carousel
     * settles.
     */
    override fun viewItemClicked(view: View, position: Int) {
        scrollToWorkoutCell(position)
    }
}
