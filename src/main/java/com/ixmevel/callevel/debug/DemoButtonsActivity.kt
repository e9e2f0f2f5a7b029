/*
 * Shows a debug screen of twenty-one buttons from the DemoButtons layout, each showing the same
 * short toast when tapped.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.ixmevel.callevel.pro.databinding.DemoButtonsBinding
import com.ixmevel.callevel.ui.BaseButton
import com.ixmevel.callevel.ui.base.BaseActivity

class DemoButtonsActivity : BaseActivity() {
    private lateinit var binding: DemoButtonsBinding

    /**
     * This list is lazy because it reads views from binding, so it must first be used after
     * onCreate assigns binding; using it earlier would throw on the unset lateinit.
     */
    private val buttons: List<AppCompatButton> by lazy {
        listOf<BaseButton>(
            binding.button1,
            binding.button2,
            binding.button3,
            binding.button4,
            binding.button5,
            binding.button6,
            binding.button7,
            binding.button8,
            binding.button9,
            binding.button10,
            binding.button11,
            binding.button12,
            binding.button13,
            binding.button14,
            binding.button15,
            binding.button16,
            binding.button17,
            binding.button18,
            binding.button19,
            binding.button20,
            binding.button21
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DemoButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Every button shows the same toast text, so it confirms that a click happened but not
        // which button was clicked.
        buttons.forEach { button ->
            button.setOnClickListener {
                Toast.makeText(this, "Clicked Button!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
