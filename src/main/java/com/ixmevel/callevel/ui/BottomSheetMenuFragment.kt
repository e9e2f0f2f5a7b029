package com.ixmevel.callevel.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixmevel.callevel.ui.databinding.BottomSheetMenuItemBinding
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.Serializable

/**
 * A bottom sheet with an optional title over a list of options. Tapping an option emits it on
 * [menuEvents] and closes the sheet; the host subscribes when the sheet is attached and tells the
 * sheets apart by their tags.
 */
class BottomSheetMenuFragment : BottomSheetDialogFragment() {

    /**
     * One option: the [id] the host acts on and the [text] shown.
     */
    data class MenuOption(val id: String, val text: String) : Serializable

    private val menuEventsSubject = PublishSubject.create<MenuOption>()

    fun menuEvents(): Observable<MenuOption> = menuEventsSubject

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val title = arguments?.getString(ARG_TITLE)
        if (!title.isNullOrBlank()) {
            list.addView(TextView(requireContext()).apply { text = title })
        }
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val menuOptions = arguments?.getSerializable(ARG_MENU_OPTIONS) as? ArrayList<MenuOption> ?: arrayListOf()
        menuOptions.forEach { option ->
            val item = BottomSheetMenuItemBinding.inflate(inflater, list, true)
            item.menuOptionBottomSheet.text = option.text
            item.root.setOnClickListener {
                menuEventsSubject.onNext(option)
                dismiss()
            }
        }
        return list
    }

    companion object {
        private const val ARG_TITLE = "bottomSheetMenu.title"
        private const val ARG_MENU_OPTIONS = "bottomSheetMenu.menuOptions"

        fun newInstance(title: String, menuOptions: ArrayList<MenuOption>): BottomSheetMenuFragment =
            BottomSheetMenuFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putSerializable(ARG_MENU_OPTIONS, menuOptions)
                }
            }
    }
}
