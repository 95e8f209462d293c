/*
 * Shows the onboarding layouts in a ViewPager2 with page dots and previous, next and done buttons,
 * and opens MainActivity on done. One page-change callback sets the dots and buttons from the
 * selected position, and the buttons move the pager by one page.
 */
package com.galnelia.persiancalendar.ui.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.ActivityIntroductionBinding
import com.galnelia.persiancalendar.ui.MainActivity

/** The first-run slides; done leads to MainActivity. */
class IntroductionActivity : AppCompatActivity() {
    /**
     * Each layout id doubles as the adapter's view type, so every slide gets its own view type.
     */
    private val slides = intArrayOf(
        R.layout.appintro_slide1, R.layout.appintro_slide2, R.layout.appintro_slide3, R.layout.appintro_slide4
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityIntroductionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val dots = listOf(binding.dot1, binding.dot2, binding.dot3, binding.dot4)

        binding.viewPager.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = slides.size
            override fun getItemViewType(position: Int) = slides[position]
            // viewType is the layout id returned by getItemViewType and is inflated as is.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            ) {}
            // The slides are static layouts, so there is nothing to bind.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        val onSlide = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                dots.forEachIndexed { i, dot -> dot.alpha = if (i == position) 1f else .3f }
                // isInvisible keeps the hidden buttons' space, while btnDone is removed from
                // layout off the last page. Hiding previous on the first page and next on the last
                // keeps clicks within range.
                binding.btnPrev.isInvisible = position == 0
                binding.btnNext.isInvisible = position == slides.size - 1
                binding.btnDone.isVisible = position == slides.size - 1
            }
        }
        // Applies the first page's state directly instead of waiting for a page-change event.
        onSlide.onPageSelected(0)
        binding.viewPager.registerOnPageChangeCallback(onSlide)
        binding.btnNext.setOnClickListener { binding.viewPager.currentItem += 1 }
        binding.btnPrev.setOnClickListener { binding.viewPager.currentItem -= 1 }
        binding.btnDone.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing keeps the slides off the back stack.
            finish()
        }
    }
}
