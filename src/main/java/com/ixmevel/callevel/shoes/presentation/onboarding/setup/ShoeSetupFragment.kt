/*
 * Runs the onboarding screen where a new shoe gets a nickname, brand, model and color. Clicks,
 * text edits, lifecycle moments and picker results all become ShoeSetupEvent.View values pushed
 * into one PublishRelay, which ShoeSetupViewModel consumes through bindToViewEvents. Its
 * ShoeSetupEvent.ViewModel output is observed on the main thread and routed by
 * processViewModelEvent to redraw the shoe, open a picker activity, toggle the continue button or
 * navigate on. Picker activities report back through onActivityResult, which feeds their selection
 * into the same relay. The view-model stream is subscribed in onCreate, but most handlers read
 * binding, which throws unless a view exists.
 */
package com.ixmevel.callevel.shoes.presentation.onboarding.setup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController

import com.ixmevel.callevel.component.autoCompleteSearch.AutoCompleteSearchActivity
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.ixmevel.callevel.pro.databinding.FragmentShoeSetupBinding
import com.ixmevel.callevel.shoes.ShoeTrackerConstants
import com.ixmevel.callevel.shoes.ShoeTrackerProfileUtils
import com.ixmevel.callevel.shoes.presentation.ShoeTrackerDataHolderViewModel
import com.ixmevel.callevel.shoes.presentation.details.brand.BrandSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.color.ColorSelectActivity
import com.ixmevel.callevel.shoes.presentation.details.model.ModelSelectActivity
import com.ixmevel.callevel.shoes.presentation.di.ShoeTrackerDependenciesProvider
import com.ixmevel.callevel.shoes.presentation.onboarding.model.CreateShoeModel
import com.ixmevel.callevel.ui.base.BaseFragment
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.view.focusChanges
import com.jakewharton.rxbinding2.widget.textChanges
import com.jakewharton.rxrelay2.PublishRelay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class ShoeSetupFragment : BaseFragment() {

    companion object {
        private const val TAG = "ShoeSetupFragment"

        /**
         * Distinct request codes let onActivityResult tell the three picker results apart.
         */
        private const val SELECT_BRAND_CODE = 135
        private const val SELECT_MODEL_CODE = 136
        private const val SELECT_COLOR_CODE = 137
    }

    /**
     * The factory ignores modelClass and always builds a ShoeSetupViewModel, so the unchecked cast
     * holds only for this delegate's own type.
     */
    private val viewModel: ShoeSetupViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The view model is built around an activity-scoped holder, so shoe data is shared
                // with other fragments of the same activity while this view model stays
                // fragment-scoped.
                val dataHolderViewModel by activityViewModels<ShoeTrackerDataHolderViewModel>()
                return ShoeSetupViewModel(dataHolderViewModel, EventLoggerFactory.eventLogger) as T
            }
        }
    }
    /**
     * Non-null only from onCreateView until onDestroyView; reading binding outside that window
     * throws NullPointerException.
     */
    private var _binding: FragmentShoeSetupBinding? = null
    private val binding get() = _binding!!

    /**
     * Built lazily from the application context on first use, so the fragment must be attached by
     * then.
     */
    private val shoeTrackerProfileUtils: ShoeTrackerProfileUtils by lazy {
        val context = requireContext().applicationContext
        val shoeTrackerDependencies = ShoeTrackerDependenciesProvider.Factory.create(context)
        ShoeTrackerProfileUtils(context, shoeTrackerDependencies.shoeTrackerCommonUtils)
    }
    /**
     * Single input stream for the view model; a PublishRelay keeps nothing, so events accepted
     * before bindToViewEvents subscribes are lost.
     */
    private val viewEventRelay: PublishRelay<ShoeSetupEvent.View> = PublishRelay.create<ShoeSetupEvent.View>()
    /**
     * Kept so showShoe can drop the previous nickname subscription before writing new text into
     * the field.
     */
    private var nicknameDisposable: Disposable? = null
    /**
     * Starts disabled and is switched on only while a view exists. On back it disables itself
     * first, so the forwarded onBackPressed reaches the next handler instead of re-entering this
     * one, and reports Back to the view model.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            isEnabled = false
            viewEventRelay.accept(ShoeSetupEvent.View.Back)
            activity?.onBackPressed()
        }
    }
    /**
     * Resolves the dependencies again on first use, separately from shoeTrackerProfileUtils.
     */
    private val shoeTrackerCommonUtils by lazy {
        with(ShoeTrackerDependenciesProvider.Factory.create(requireContext().applicationContext)) {
            shoeTrackerCommonUtils
        }
    }

    /**
     * @see [BaseFragment.onCreateView]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentShoeSetupBinding.inflate(inflater, container, false)
        onBackPressedCallback.isEnabled = true
        return binding.root
    }

    /**
     * @see [BaseFragment.onViewCreated]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpUI()

        // Sent after setUpUI so the view model's reaction finds listeners already wired.
        viewEventRelay.accept(ShoeSetupEvent.View.Created)
    }

    /**
     * @see [BaseFragment.onAttach]
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // With this fragment as lifecycle owner, the dispatcher only calls the callback while the
        // fragment is at least started and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, onBackPressedCallback)
    }

    /**
     * @see [BaseFragment.onDestroyView]
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Stops intercepting back once the view is gone.
        onBackPressedCallback.isEnabled = false
        _binding = null
    }

    /**
     * @see [BaseFragment.onStart]
     */
    override fun onStart() {
        super.onStart()

        // Sent on every start, including returns from the picker activities.
        viewEventRelay.accept(ShoeSetupEvent.View.Started)
    }

    /**
     * @see [BaseFragment.onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // Subscribed once per fragment instance into autoDisposable, so the stream outlives view
        // recreation.
        subscribeToViewModel()
    }

    /**
     * @see [BaseFragment.onActivityResult]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK with a known request code and a readable selection emits an event;
        // cancellation, unknown codes or missing data return without one. Example: the brand
        // picker returning OK with selection "Trail" emits SetBrand("Trail").
        val result = if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                SELECT_BRAND_CODE -> {
                    val selection = data?.let { AutoCompleteSearchActivity.getResultFromIntent(it) } ?: return
                    ShoeSetupEvent.View.SetBrand(selection)
                }
                SELECT_MODEL_CODE -> {
                    val selection = data?.let { AutoCompleteSearchActivity.getResultFromIntent(it) } ?: return
                    ShoeSetupEvent.View.SetModel(selection)
                }
                SELECT_COLOR_CODE -> {
                    val selection = data?.let { AutoCompleteSearchActivity.getResultFromIntent(it) } ?: return
                    ShoeSetupEvent.View.SetColor(selection)
                }
                else -> {
                    return
                }
            }
        } else {
            return
        }

        viewEventRelay.accept(result)
    }

    private fun setUpUI() {
        // Caps the nickname at 25 characters.
        binding.inputNickname.addFilter(InputFilter.LengthFilter(25))
        viewAutoDisposable.add(
            binding.btnContinue
                .clicks()
                .map { ShoeSetupEvent.View.Next }
                .subscribe(viewEventRelay)
        )

        // Focus changes redraw the nickname label, icon and field width.
        viewAutoDisposable.add(
            binding.inputNickname
                .focusChanges()
                .subscribe { handleNicknameFocusChange(it) }
        )

        viewAutoDisposable.add(
            binding.inputIcon.clicks()
                .subscribe {
                    // Focus the nickname field and open the keyboard
                    binding.inputNickname.apply {
                        requestFocus()
                        // Puts the cursor at the end of the text, or at 0 when the text is null.
                        setSelection(text?.length ?: 0)
                        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
        )

        // Returning false keeps the default editor-action handling; clearing focus on Done
        // triggers the focus-change handler.
        binding.inputNickname.setOnEditorActionListener { view, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
            }

            false
        }
    }

    /**
     * Example: unfocused and empty shows the label with the field at full width; unfocused with
     * "Runner" shows the icon with the field wrapping its text; focused hides both.
     */
    private fun handleNicknameFocusChange(hasFocus: Boolean) {
        val isTextEmpty = binding.inputNickname.text.isNullOrEmpty()

        binding.txtInputNickname.visibility = if (!hasFocus && isTextEmpty) View.VISIBLE else View.GONE
        binding.inputIcon.visibility = if (!hasFocus && !isTextEmpty) View.VISIBLE else View.GONE
        binding.inputNickname.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // Width depends only on whether the text is empty, not on focus.
            width = if (binding.inputNickname.text.isNullOrEmpty()) {
                ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    private fun subscribeToViewModel() {
        // Errors are logged; an error ends the stream, so no later view-model events are handled.
        autoDisposable.add(
            viewModel.bindToViewEvents(viewEventRelay)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { processViewModelEvent(it) },
                    { LogUtil.e(TAG, "Error in view model event subscription", it) }
                )
        )
    }

    private fun processViewModelEvent(viewModelEvent: ShoeSetupEvent.ViewModel) {
        when (viewModelEvent) {
            is ShoeSetupEvent.ViewModel.Show -> showShoe(viewModelEvent.shoe)
            is ShoeSetupEvent.ViewModel.Navigation.SelectBrand -> goToSelectBrand(viewModelEvent.shoe)
            is ShoeSetupEvent.ViewModel.Navigation.SelectModel -> goToSelectModel(viewModelEvent.shoe)
            is ShoeSetupEvent.ViewModel.Navigation.SelectColor -> goToSelectColor(viewModelEvent.shoe)
            is ShoeSetupEvent.ViewModel.EnableContinue -> enableContinue(viewModelEvent.isEnabled)
            is ShoeSetupEvent.ViewModel.Continue -> goToNextStep()
        }
    }

    /**
     * Runs on every Show event and rewrites every field from the given model.
     */
    private fun showShoe(shoe: CreateShoeModel) {
        // Image
        binding.imvShoePhotoPlaceholder.setImageResource(shoeTrackerProfileUtils.shoeIconForColor(shoe.color))

        // Nickname
        nicknameDisposable?.dispose()
        // The old subscription is already disposed, so this write does not echo back as a
        // SetNickname from it.
        binding.inputNickname.setText(shoe.nickname)
        // Syncs label, icon and width with the newly set text.
        handleNicknameFocusChange(binding.inputNickname.isFocused)

        // textChanges emits the current text on subscribe, so the view model at once receives
        // SetNickname with the shown nickname; each later keystroke re-runs the layout update.
        val nicknameSubscription = binding.inputNickname
            .textChanges()
            .doOnEach { handleNicknameFocusChange(binding.inputNickname.isFocused) }
            .map { ShoeSetupEvent.View.SetNickname(it.toString()) }
            .subscribe(viewEventRelay)
        nicknameDisposable = nicknameSubscription
        // Also registered for view-scoped disposal, so it ends with the view even if showShoe
        // never runs again.
        viewAutoDisposable.add(nicknameSubscription)

        // Brand
        if (shoe.brand.isNullOrBlank()) {
            // A null or blank brand shows the hint text instead.
            binding.shoesBrandCell.subtitle = getString(R.string.shoes_brand_hint_alternative)
        } else {
            binding.shoesBrandCell.subtitle = shoe.brand
        }
        viewAutoDisposable.add(
            binding.shoesBrandCell
                .clicks()
                .doOnNext { binding.inputNickname.clearFocus() }
                .map{ ShoeSetupEvent.View.SelectBrand }
                .subscribe(viewEventRelay)
        )

        // Model
        if (shoe.model.isNullOrBlank()) {
            binding.shoesModelCell.subtitle = getString(R.string.shoes_model_hint_alternative)
        } else {
            binding.shoesModelCell.subtitle = shoe.model
        }
        viewAutoDisposable.add(
            binding.shoesModelCell
                .clicks()
                .doOnNext { binding.inputNickname.clearFocus() }
                .map{ ShoeSetupEvent.View.SelectModel }
                .subscribe(viewEventRelay)
        )

        // Color
        val color = shoe.color?.let { shoeTrackerCommonUtils.localizedStringFromColorId(it) }
        // A null color id shows the hint; otherwise the id is turned into a localized name.
        binding.shoesColorCell.subtitle = color ?: getString(R.string.shoes_color_hint_alternative)
        viewAutoDisposable.add(
            binding.shoesColorCell
                .clicks()
                .doOnNext { binding.inputNickname.clearFocus() }
                .map{ ShoeSetupEvent.View.SelectColor }
                .subscribe(viewEventRelay)
        )
    }

    /**
     * The current brand, or an empty string, is passed as the preselection; this picker gets
     * isChecking false, while model and color get true.
     */
    private fun goToSelectBrand(shoe: CreateShoeModel) {
        startActivityForResult(
            BrandSelectActivity.callingIntent(
                requireContext(),
                shoe.brand.orEmpty(),
                isChecking = false,
                ShoeTrackerConstants.ShoeDetailsLocation.ADD
            ),
            SELECT_BRAND_CODE
        )
    }

    private fun goToSelectModel(shoe: CreateShoeModel) {
        // Without a brand the model picker is not opened and the SelectModel request is dropped.
        if (!shoe.brand.isNullOrBlank()) {
            startActivityForResult(
                ModelSelectActivity.callingIntent(
                    requireContext(),
                    brand = shoe.brand,
                    model = shoe.model.orEmpty(),
                    isChecking = true,
                    ShoeTrackerConstants.ShoeDetailsLocation.ADD
                ),
                SELECT_MODEL_CODE
            )
        }
    }

    private fun goToSelectColor(shoe: CreateShoeModel) {
        startActivityForResult(
            ColorSelectActivity.callingIntent(
                requireContext(),
                shoe.color.orEmpty(),
                isChecking = true,
                ShoeTrackerConstants.ShoeDetailsLocation.ADD
            ),
            SELECT_COLOR_CODE
        )
    }

    private fun enableContinue(isEnabled: Boolean) {
        // The enabled state is decided by the view model.
        binding.btnContinue.isEnabled = isEnabled
    }

    private fun goToNextStep() {
        val action = ShoeSetupFragmentDirections.actionShoeSetupFragmentToShoeAssociateAskFragment()
        // Does nothing when the view is already gone.
        view?.findNavController()?.navigate(action)
    }
}
