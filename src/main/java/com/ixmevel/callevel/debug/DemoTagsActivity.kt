/*
 * Shows the DemoTags layout as this activity's entire screen, inflated through view binding, with
 * no other behavior added.
 */
package com.ixmevel.callevel.debug

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ixmevel.callevel.pro.databinding.DemoTagsBinding

class DemoTagsActivity : AppCompatActivity() {

    private lateinit var binding: DemoTagsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DemoTagsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }
}
