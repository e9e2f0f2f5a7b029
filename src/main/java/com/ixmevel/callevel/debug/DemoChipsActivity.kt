/*
 * Fills a debug chip collection with fixed labels and reports how the user interacts with it. Each
 * emission from itemClickEvents shows a toast with that chip's label. Tapping the show-selected
 * button subscribes to selectedChips and writes each emitted chip list into a text view. Both
 * subscriptions are added to autoDisposable from the base activity.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle
import android.widget.Toast
import com.ixmevel.callevel.pro.databinding.DemoChipsBinding
import com.ixmevel.callevel.ui.ChipItem
import com.ixmevel.callevel.ui.base.BaseActivity

class DemoChipsActivity : BaseActivity() {
    private lateinit var binding: DemoChipsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoChipsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Of the fifteen chips, one is ACTIVE, two are DISABLED and the rest are INACTIVE, and one
        // has a long label, so each state and a wide chip can be checked.
        binding.demoChipsChipCollection.addChips(
            listOf(
                ChipItem("Running", ChipItem.Mode.ACTIVE),
                ChipItem("Walking", ChipItem.Mode.INACTIVE),
                ChipItem("Hiking", ChipItem.Mode.INACTIVE),
                ChipItem("Cycling", ChipItem.Mode.INACTIVE),
                ChipItem("Strength Training", ChipItem.Mode.INACTIVE),
                ChipItem("Circuit Training", ChipItem.Mode.INACTIVE),
                ChipItem("Bootcamp", ChipItem.Mode.INACTIVE),
                ChipItem("Boxing/MMA", ChipItem.Mode.INACTIVE),
                ChipItem("Core Strength Training", ChipItem.Mode.INACTIVE),
                ChipItem("Group Workout", ChipItem.Mode.INACTIVE),
                ChipItem("Spinning", ChipItem.Mode.DISABLED),
                ChipItem("Barre", ChipItem.Mode.DISABLED),
                ChipItem("Yoga", ChipItem.Mode.INACTIVE),
                ChipItem("Zumba®", ChipItem.Mode.INACTIVE),
                ChipItem("Chip has a character limit of 30", ChipItem.Mode.INACTIVE)
            )
        )

        autoDisposable.add(
            binding.demoChipsChipCollection.itemClickEvents.subscribe {
                Toast.makeText(this, "clicked chip: ${it.label}", Toast.LENGTH_SHORT).show()
            }
        )

        binding.demoChipsShowSelectedChips.setOnClickListener {
            // A new subscription is added on every tap, so after several taps more than one
            // subscriber updates the same text view.
            autoDisposable.add(
                binding.demoChipsChipCollection.selectedChips.subscribe {
                    // Resetting the text before appending means each emission replaces the
                    // previous list instead of adding to it.
                    binding.demoChipsSelectedChips.text = "Selected Chips:"
                    it.forEach { chip ->
                        binding.demoChipsSelectedChips.append("\n$chip")
                    }
                }
            )
        }
    }
}
