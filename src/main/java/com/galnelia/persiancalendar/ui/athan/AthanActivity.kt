/*
 * Shows one screen whose text is the prayer name passed in the starting intent.
 */
package com.galnelia.persiancalendar.ui.athan

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.galnelia.persiancalendar.databinding.ActivityAthanBinding

/**
 * The athan screen started by startAthan: shows the name of the prayer whose time has come.
 */
class AthanActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAthanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Without the prayer_name extra, the text is empty.
        binding.athanName.text = intent.getStringExtra("prayer_name")
    }
}
