/*
 * Builds a demo screen of cell widgets from a view binding and gives each group simple behaviour:
 * toasts on press or toggle, flipping checked or expanded state on click, and disabling a fixed
 * set of cells. onCreate must inflate the binding and create the CompositeDisposable before the
 * setup calls run. Every setup method reads binding, and the social-cell setup adds subscriptions
 * to the disposable, which onDestroy disposes.
 */
package com.ixmevel.callevel.settings.dev.demo

import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import com.ixmevel.callevel.pro.databinding.DemoCellsBinding
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

class DemoCellsActivity : BaseActivity() {
    private lateinit var binding: DemoCellsBinding
    private lateinit var disposable: CompositeDisposable

    /**
     * Lazy so that binding is read only on first access, in setupActionCellListeners after
     * onCreate assigns it; reading it earlier would throw for an uninitialized lateinit property.
     */
    private val actionableCells by lazy {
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
        // Must exist before setupSocialActionCellListeners runs, since that method adds its
        // subscriptions here.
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
        // Ends the button-click subscriptions so they no longer show toasts once the activity is
        // destroyed.
        disposable.dispose()
    }

    private fun setupActionCellListeners() {
        for (cell in actionableCells) {
            // Every cell in the list shares the same toast handler, whether it is a disclosure or
            // an input cell.
            cell.setOnClickListener { Toast.makeText(this, "Pressed Cell!", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun setupDisabledCells() {
        binding.displayCellDisabled.isEnabled = false
        binding.disclosureCellDisabled.isEnabled = false
        binding.inputCellDisabled.isEnabled = false
        binding.multipleSelectionCellEndIndicatorDisabled.isEnabled = false
        binding.toggleCellDisabled.isEnabled = false
    }

    private fun setupMultipleSelectionCellListeners() {

        binding.multipleSelectionCell1.setOnClickListener {
            binding.multipleSelectionCell1.isChecked = !binding.multipleSelectionCell1.isChecked
        }

        binding.multipleSelectionCell2.setOnClickListener {
            binding.multipleSelectionCell2.isChecked = !binding.multipleSelectionCell2.isChecked
        }

        // Cells 3 and 4 are disabled and get no click listener, so no code here changes their
        // checked state.
        binding.multipleSelectionCell3.setEnabled(false)

        binding.multipleSelectionCell4.setEnabled(false)

        // Adds the sub cell before the click listener that toggles isExpanded on cell 5.
        setupMultipleSelectionCellWithSubCell()
        binding.multipleSelectionCell5.setOnClickListener {
            binding.multipleSelectionCell5.isExpanded = !binding.multipleSelectionCell5.isExpanded
        }
    }

    private fun setupMultipleSelectionCellWithSubCell() {
        val subCell = TextView(this).apply {
            text = context.getString(R.string.demo_multiple_selection_cell_sub_cell_text)
            // setPadding takes pixels; the left value of 100 against 16 on the other sides indents
            // the sub cell text.
            setPadding(100, 16, 16, 16)
        }

        binding.multipleSelectionCell5.addSubCell(subCell)
    }

    private fun setupSingleSelectionCellListeners() {

        // Each single-selection cell toggles only its own state; nothing here unchecks the others
        // when one becomes checked.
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
        // Each subscription is added to the disposable so that onDestroy can end it.
        disposable.add(
            binding.socialCell1.buttonClicks.subscribe {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )
        disposable.add(
            binding.socialCell2.buttonClicks.subscribe {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )
        disposable.add(
            binding.socialCell3.buttonClicks.subscribe {
                Toast.makeText(this, "Pressed Button!", Toast.LENGTH_SHORT).show()
            }
        )
    }

    private fun setupToggleCellListeners() {
        // Both listener arguments are ignored, so any change, on or off, shows the same toast.
        binding.toggleCell1.setOnCheckedChangedListener { _, _ ->
            Toast.makeText(this, "Toggled Cell!", Toast.LENGTH_SHORT).show()
        }
        binding.toggleCell2.setOnCheckedChangedListener { _, _ ->
            Toast.makeText(this, "Toggled Cell!", Toast.LENGTH_SHORT).show()
        }
    }
}
