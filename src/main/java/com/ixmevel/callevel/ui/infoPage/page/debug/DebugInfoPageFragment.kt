/*
 * Reads an information page ID from a text field and, when the button is tapped, hands the trimmed
 * text to the hosting DebugInfoPageActivity, which swaps the container to that page.
 */
package com.ixmevel.callevel.ui.infoPage.page.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixmevel.callevel.ui.databinding.FragmentDebugInfoPageBinding

/**
 * A debug screen for inputting an information page ID to render that information page.
 */
class DebugInfoPageFragment : Fragment() {
    companion object

    private var _binding: FragmentDebugInfoPageBinding? = null
    /**
     * Throws if read before onCreateView has set _binding.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentDebugInfoPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btn.setOnClickListener {
            // Surrounding whitespace is trimmed before the ID is handed on; the cast assumes this
            // fragment is hosted by DebugInfoPageActivity and throws otherwise.
            val pageId = binding.editText.text.toString().trim()
            (activity as DebugInfoPageActivity).apply {
                replaceFragment(pageId)
            }
        }
    }
}
