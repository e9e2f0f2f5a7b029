/*
 * Builds a demo screen that shows the custom cell widgets and gives each group of cells a simple
 * handler. onCreate inflates the view binding, creates the CompositeDisposable, then runs the
 * setup methods. The lazy cell list and the social-cell subscriptions rely on that order. Handlers
 * either show a toast or flip the clicked cell's own checked or expanded state, and a few cells
 * are only disabled. Rx subscriptions to the social buttons are collected in the disposable and
 * released in onDestroy.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.ixmevel.callevel.pro.databinding.DemoCellsBinding
import com.ixmevel.callevel.ui.ActionCell
import com.ixmevel.callevel.ui.MultipleSelectionCheckboxCell
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.SingleSelectionCheckmarkCell
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * For sanity demo testing for custom cell components
 */
class DemoCellsActivity : BaseActivity() {

    private lateinit var binding: DemoCellsBinding
    /**
     * Lateinit, so it must be assigned in onCreate before setupSocialActionCellListeners adds to
     * it; earlier access throws.
     */
    private lateinit var disposable: CompositeDisposable
    /**
     * Reads binding on first access, which happens in setupActionCellListeners, so it must never
     * be touched before binding is assigned.
     */
    private val actionableCells: List<ActionCell> by lazy {
        listOf(
            binding.disclosureCell1,
            binding.disclosureCell2,
            binding.disclosureCell3,
            binding.disclosureCell4,
            binding.inputCell1,
            binding.inputCell2,
            binding.inputCell3,
            binding.inputCell4
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DemoCellsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        disposable = CompositeDisposable()

        setupActionCellListeners()
        setupToggleCellListeners()
        setupSingleSelectionCellListeners()
        setupMultipleSelectionCellListeners()
        setupSocialActionCellListeners()
        setupDisabledCells()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Disposing ends the buttonClicks subscriptions, so their toast callbacks stop running
        // once the activity is destroyed.
        disposable.dispose()
    }

    private fun setupActionCellListeners() {
        // Every disclosure and input cell in the list shares the same toast behaviour.
        actionableCells.forEach { cell ->
            cell.setOnClickListener {
                Toast.makeText(this, "Pressed Cell!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupDisabledCells() {
        // These cells get no listeners; setting isEnabled to false is their only setup.
        binding.displayCellDisabled.isEnabled = false
        binding.disclosureCellDisabled.isEnabled = false
        binding.inputCellDisabled.isEnabled = false
        binding.multipleSelectionCellEndIndicatorDisabled.isEnabled = false
        binding.toggleCellDisabled.isEnabled = false
    }

    private fun setupMultipleSelectionCellListeners() {
        binding.multipleSelectionCell1.setOnClickListener {
            // Toggles from the current state, so repeated taps alternate between checked and
            // unchecked.
            binding.multipleSelectionCell1.isChecked = !binding.multipleSelectionCell1.isChecked
        }
        binding.multipleSelectionCell2.setOnClickListener {
            binding.multipleSelectionCell2.isChecked = !binding.multipleSelectionCell2.isChecked
        }
        // Cells 3 and 4 get no click listener and are only disabled.
        binding.multipleSelectionCell3.isEnabled = false
        binding.multipleSelectionCell4.isEnabled = false

        // The sub cell is attached first; tapping cell 5 then flips isExpanded.
        setupMultipleSelectionCellWithSubCell()
        binding.multipleSelectionCell5.setOnClickListener {
            binding.multipleSelectionCell5.isExpanded = !binding.multipleSelectionCell5.isExpanded
        }
    }

    private fun setupMultipleSelectionCellWithSubCell() {
        val subCell = TextView(this).apply {
            text = getString(R.string.demo_multiple_selection_cell_sub_cell_text)
            // Padding is in pixels; the 100 on the left indents the sub cell relative to its
            // parent text.
            setPadding(100, 16, 16, 16)
        }
        binding.multipleSelectionCell5.addSubCell(subCell)
    }

    private fun setupSingleSelectionCellListeners() {
        // Each single-selection cell toggles independently and nothing clears the others, so more
        // than one can be checked at once.
        binding.singleSelectionCell1.setOnClickListener {
            binding.singleSelectionCell1.isChecked = !binding.singleSelectionCell1.isChecked
        }
        binding.singleSelectionCell2.setOnClickListener {
            binding.singleSelectionCell2.isChecked = !binding.singleSelectionCell2.isChecked
        }
        binding.singleSelectionCell3.setOnClickListener {
            binding.singleSelectionCell3.isChecked = !binding.singleSelectionCell3.isChecked
        }
    }

    private fun setupSocialActionCellListeners() {
        // Each subscription is kept in the disposable so onDestroy can end it.
        disposable.add(
            binding.socialCell1.buttonClicks.subscribe() {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )

        disposable.add(
            binding.socialCell2.buttonClicks.subscribe() {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )

        disposable.add(
            binding.socialCell3.buttonClicks.subscribe() {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )
    }

    private fun setupToggleCellListeners() {
        binding.toggleCell1.setOnCheckedChangedListener {
            // The view and isChecked arguments are ignored, so the same toast appears whether the
            // toggle turns on or off.
            view, isChecked ->
            Toast.makeText(this, "Toggled Cell!", Toast.LENGTH_SHORT).show()
        }
        binding.toggleCell2.setOnCheckedChangedListener {
            view, isChecked ->
            Toast.makeText(this, "Toggled Cell!", Toast.LENGTH_SHORT).show()
        }
    }
}
