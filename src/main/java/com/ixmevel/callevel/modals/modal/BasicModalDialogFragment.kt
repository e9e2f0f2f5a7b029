/*
 * Shows a modal dialog whose title, message, buttons, icon and header image come from a
 * BasicModalData stored in the fragment arguments. Callers build the Bundle with arguments and
 * create the fragment with newInstance. They may then chain the setters to replace the primary or
 * secondary click action. setupUI reads the data, fills the views and subscribes to each button's
 * clicks.
 */
package com.ixmevel.callevel.modals.modal

import com.ixmevel.callevel.ui.modals.ModalType
import com.ixmevel.callevel.ui.modals.ModalDialogFragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.pro.R
import com.jakewharton.rxbinding2.view.RxView

/**
 * A [ModalDialogFragment] built from [BasicModalData], with any combination of primary and secondary buttons.
 * Clicking on the Close button always dismiss the dialog.
 * By default the click on primary or secondary buttons also dismiss the dialog, but these can be overridden
 * by [setPrimaryBtnOnClick] and [setSecondaryBtnOnClick] builders.
 */
class BasicModalDialogFragment : ModalDialogFragment() {

    /**
     * Reads modalData, so calling this before setupUI has assigned it throws for an uninitialized
     * lateinit property.
     */
    override fun getType(): ModalType = modalData.modalType

    private lateinit var modalData: BasicModalData

    /**
     * Both actions default to dismissing. The click subscriptions call the current field value
     * when a click happens, so a replacement set after setupUI still takes effect.
     */
    private var _onPrimaryBtnClick: () -> Unit = { dismiss() }
    private var _onSecondaryBtnClick: () -> Unit = { dismiss() }

    /**
     * Returns this so the calls chain, e.g. newInstance(arguments(data)).setPrimaryBtnOnClick {
     * ... }.
     */
    fun setPrimaryBtnOnClick(onPrimaryBtnClick: () -> Unit) = this.apply {
        _onPrimaryBtnClick = onPrimaryBtnClick
    }

    fun setSecondaryBtnOnClick(onSecondaryBtnClick: () -> Unit) = this.apply {
        _onSecondaryBtnClick = onSecondaryBtnClick
    }


    override fun setupUI() {
        arguments?.let {
            // A missing entry, or one that is not a BasicModalData, falls back to a new
            // BasicModalData with DEMO as its type.
            modalData = it.getSerializable(MODAL_DATA) as? BasicModalData ?: BasicModalData(
                modalType = ModalType.DEMO
            )
        }

        setMode(modalData.modalDialogUIMode)

        val context = context
        if (context != null) {
            binding.apply {

                // A value of -1 marks an unset resource. An unset title or message gets empty text
                // but stays visible, while an unset button label hides that button with GONE.
                lblTitle.text = if (modalData.titleResId != -1) context.getString(modalData.titleResId) else ""
                lblMessage.text = if (modalData.messageResId != -1) context.getString(modalData.messageResId) else ""


                if (modalData.primaryButtonResId != -1) btnPrimary.text = context.getString(modalData.primaryButtonResId)
                else btnPrimary.visibility = View.GONE

                if (modalData.secondaryButtonResId != -1) btnSecondary.text = context.getString(modalData.secondaryButtonResId)
                else btnSecondary.visibility = View.GONE

                if (modalData.iconResId != -1)
                {
                    // The icon is shown only when getDrawable returns non-null. A tint is applied
                    // to that drawable before it is set, and only when a tint colour id is given.
                    val icon = ContextCompat.getDrawable(context, modalData.iconResId)
                    icon?.let {
                        // If we have a tint specified
                        if (modalData.iconTintColorResId != -1) DrawableCompat.setTint(icon, ContextCompat.getColor(context, modalData.iconTintColorResId))
                        binding.illustrationHeader.setImageDrawable(icon)
                    }

                }

                // The header image is replaced only for a set id that resolves to a drawable.
                // Otherwise the view keeps what its layout already shows.
                if (modalData.headerResId != -1) {
                    val headerImageAsset = ContextCompat.getDrawable(context, modalData.headerResId)
                    headerImageAsset?.let {
                        binding.imageBackgroundHeader.setImageDrawable(headerImageAsset)
                    }

                }
            }
        }


        // Close always dismisses, whatever actions the setters installed. A stream error is only
        // logged.
        viewAutoDisposable.add(RxView.clicks(binding.btnClose)
            .subscribe(
                { dismiss() },
                { error -> LogUtil.e(TAG, "Error when clicking Close Button", error) }
            ))

        viewAutoDisposable.add(RxView.clicks(binding.btnPrimary)
            .subscribe(
                { _onPrimaryBtnClick() },
                { error -> LogUtil.e(TAG, "Error when clicking Primary Button", error) }
            ))

        viewAutoDisposable.add(RxView.clicks(binding.btnSecondary)
            .subscribe(
                { _onSecondaryBtnClick() },
                { error -> LogUtil.e(TAG, "Error when clicking Secondary Button", error) }
            ))
    }

    companion object {

        @JvmStatic
        fun isDialogVisible(fragmentManager: FragmentManager): Boolean {
            // Finds only a fragment added under TAG. A missing fragment, one of another type, or
            // one with no dialog yet all give false.
            val dialog = (fragmentManager.findFragmentByTag(TAG) as? BasicModalDialogFragment)?.dialog

            return dialog != null && dialog.isShowing
        }

        @JvmStatic
        fun newInstance(arguments: Bundle): BasicModalDialogFragment {
            val fragment = BasicModalDialogFragment()
            fragment.arguments = arguments
            return fragment
        }

        @JvmStatic
        fun arguments(modalData: BasicModalData): Bundle {
            val bundle = Bundle()
            bundle.putSerializable(MODAL_DATA, modalData)
            return bundle
        }

        val TAG = this::class.java.simpleName
        /**
         * Derived from TAG, so arguments and setupUI use the same key.
         */
        private val MODAL_DATA = TAG + "_MODAL_DATA"
    }

}
