/*
 * Shows a splash screen, then opens the introduction screen on first launch or the main screen on
 * later launches. When a stored email exists, its domain is sent through SplashInfoViewModel to
 * fetch settings. The observed result drives a chain of Glide loads: the top logo, then the first
 * bottom logo, then the theme is applied and the bottom switcher animates in, then an optional
 * second logo is flipped to after a delay. A fixed timer closes the splash whatever the state of
 * that chain, and any failed image load closes it at once.
 */
package com.galnelia.persiancalendar.ui.onboarding

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.api.model.SettingsResponse
import com.galnelia.persiancalendar.ui.MainActivity
import com.galnelia.persiancalendar.utils.getAppPrefs
import com.galnelia.persiancalendar.utils.getEmail
import com.galnelia.persiancalendar.utils.getThemeFromName
import com.galnelia.persiancalendar.utils.getThemeFromPreference
import com.galnelia.persiancalendar.utils.language

class SplashActivity : AppCompatActivity() {

    /**
     * Bound in initialImageViews, which onCreate calls before anything else uses them; every load
     * and show method below reads these views, so that call must come first.
     */
    private lateinit var imageViewLogoTop: ImageView
    private lateinit var imageViewFirstLogoBot: ImageView
    private lateinit var imageViewSecondLogoBot: ImageView
    private lateinit var viewSwitcherBottom: ViewSwitcher

    /**
     * Scoped to this activity through viewModels(), so it outlives a rotation, while each new
     * instance observes its LiveData again.
     */
    private val splashInfoViewModel: SplashInfoViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.SplashTheme)
        setContentView(R.layout.activity_splash)

        val appVersion = findViewById<TextView>(R.id.app_version)
        val productBy = findViewById<TextView>(R.id.textview_product_by)

        initialImageViews()
        // Without a stored email no settings are fetched and no logos load; the splash only waits
        // 1000 ms and moves on.
        if (getEmail(this).isNotEmpty()) {
            // A null value is what the view model posts on any request failure, so nothing is
            // drawn and only the timer ends the splash.
            splashInfoViewModel.infoLiveData.observe(this) { data ->
                if (data != null) {
                    // This block runs only after both the top and the first bottom logo have
                    // loaded; the second bottom logo is requested only after the first one is
                    // being shown.
                    loadTopImage(data) {
                        showFirstBottomImageView()
                        loadSecondBottomImage(data.getCompanyLogo())
                    }
                    productBy.text = data.customerProductTitle

                }
            }
            val os = getString(R.string.android_os_name)
            val app = getString(R.string.api_app_name)
            val language = getLanguageChars()
            val domain = getEmail(this).substring(getEmail(this).lastIndexOf("@") + 1)

            splashInfoViewModel.getInfo(os, app, language, domain)
            // This timer runs alongside the network call and the image loads, so after 2000 ms the
            // splash closes whether or not the logos have appeared.
            closeSplashAfterTimeInMilliseconds(2000)
        } else {
            closeSplashAfterTimeInMilliseconds(1000)
        }
        appVersion.text = "3.0.1-686-beta.6"
    }

    /**
     * Uses the dark logo only when the dark theme is chosen and that logo is non-empty; otherwise
     * it falls back to companyLogo, which may itself be null.
     */
    fun SettingsResponse.getCompanyLogo(): String? {
        return if (isDark()  && companyLogoDark.isNullOrEmpty().not())
            companyLogoDark
        else
            companyLogo
    }

    // Blue and classic themes are migrated to the system default theme
    private fun removeToucaLogo() {
        // The stored theme is applied after the layout is already inflated, and inflated views
        // keep their look, so the window background is repainted by hand below from the theme's
        // colorBackground.
        setTheme(getThemeFromName(getThemeFromPreference(this, getAppPrefs(this))))
        if (getThemeFromPreference(this, getAppPrefs(this)) == "BlueTheme" || getThemeFromPreference(this, getAppPrefs(this)) == "ClassicTheme"
        ) {
            setTheme(getThemeFromName("SystemDefault"))
            getAppPrefs(this).edit {
                putString("Theme", "SystemDefault")
            }
        }
        val typedValue = TypedValue()
        // With resolveRefs set to true, references are followed, so data holds the final color
        // value rather than a resource id.
        theme.resolveAttribute(R.attr.colorBackground, typedValue, true)
        val backgroundColor = typedValue.data

        window.decorView.setBackgroundColor(backgroundColor)
    }

    private fun closeSplashAfterTimeInMilliseconds(timeInMillisecond: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            // Several closes can be queued, such as this timer plus a 0 ms close on load failure.
            // Only the first one starts the next screen, and none of an instance destroyed by
            // rotation, whose new instance queues its own.
            if (isFinishing || isDestroyed) return@postDelayed
            // The flag defaults to true, so the first launch shows IntroductionActivity; it is
            // cleared before starting, so every later launch goes to MainActivity.
            if (getAppPrefs(applicationContext).getBoolean("ShowOnboarding", true)) {
                getAppPrefs(applicationContext).edit { putBoolean("ShowOnboarding", false) }
                startActivity(Intent(applicationContext, IntroductionActivity::class.java))
            } else {
                startActivity(Intent(applicationContext, MainActivity::class.java))
            }
            // Finishing removes the splash from the back stack, so Back from the next screen does
            // not return here.
            finish()

        }, timeInMillisecond)
    }

    private fun initialImageViews() {
        imageViewLogoTop = findViewById(R.id.first_logo_top)
        imageViewFirstLogoBot = findViewById(R.id.first_logo_bottom)
        imageViewSecondLogoBot = findViewById(R.id.second_logo_bottom)
        viewSwitcherBottom = findViewById(R.id.logo_splash_switcher_bottom)
    }

    /**
     * Each URL uses its dark variant only in the dark theme and only when that variant is
     * non-empty; plain let (not ?.let) still runs when data is null, and then yields a null URL.
     */
    private fun loadTopImage(data: SettingsResponse?, onSuccess: () -> Unit) {

        val appLogo = if (isDark())
            data?.appLogoDark.let { logo -> if (logo.isNullOrEmpty()) data?.appLogo else data?.appLogoDark }
        else
            data?.appLogo
        val tertiaryLogoUrl = if (isDark())
            data?.customerLogoDark.let { logo -> if (logo.isNullOrEmpty()) data?.customerLogo else data?.customerLogoDark }
        else
            data?.customerLogo
        // Returning false from both listener methods lets Glide still put the result or the error
        // into the target view.
        Glide.with(this)
            .load(appLogo)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    // A failed top logo skips the rest of the chain and closes the splash right
                    // away.
                    closeSplashAfterTimeInMilliseconds(0)
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    // The first bottom logo is only requested once the top logo is ready, which
                    // keeps the reveal order top first, then bottom.
                    loadFirstBottomImage(tertiaryLogoUrl, onSuccess)
                    return false
                }
            })
            .into(imageViewLogoTop)
    }


    /**
     * Second link of the chain: on success it hands control back to the caller's onSuccess, and on
     * failure it closes the splash immediately.
     */
    private fun loadFirstBottomImage(firstImage: String?, onSuccess: () -> Unit) {
        Glide.with(this).load(firstImage).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                closeSplashAfterTimeInMilliseconds(0)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                onSuccess()
                return false
            }
        }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageViewFirstLogoBot)
    }

    /**
     * removeToucaLogo runs first, so the theme and background are set before the reveal; the
     * switcher is then hidden and, 60 ms later, shown with the scale_in animation on child 0.
     */
    fun showFirstBottomImageView() {
        removeToucaLogo()
        viewSwitcherBottom.visibility = View.GONE
        Handler(Looper.getMainLooper()).postDelayed({
            viewSwitcherBottom.visibility = View.VISIBLE
            val animationIn = AnimationUtils.loadAnimation(this, R.anim.scale_in)
            viewSwitcherBottom.inAnimation = animationIn
            viewSwitcherBottom.displayedChild = 0
            viewSwitcherBottom.currentView.startAnimation(animationIn)
        }, 60)
    }

    fun loadSecondBottomImage(secondImage: String?) {
        // Without a second logo the switcher simply stays on its first child.
        if (secondImage.isNullOrEmpty())
            return

        Glide.with(this).load(secondImage).listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // Unlike an absent URL, a URL that fails to load ends the splash at once.
                closeSplashAfterTimeInMilliseconds(0)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                showSecondBottomImageView()
                return false
            }
        }).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(imageViewSecondLogoBot)
    }

    /**
     * Waits 800 ms so the first bottom logo stays visible before showNext flips the switcher to
     * the second one.
     */
    private fun showSecondBottomImageView() {
        Handler(Looper.getMainLooper()).postDelayed({
            viewSwitcherBottom.showNext()
        }, 800)
    }

    /**
     * Reads the preference on every call; only "DarkTheme" counts as dark, so "SystemDefault" is
     * always treated as light here.
     */
    private fun isDark() = getThemeFromPreference(this, getAppPrefs(this)) == "DarkTheme"

    /**
     * Every language other than "fa" is reported to the server as "en".
     */
    private fun getLanguageChars() = if (language == "fa") "fa" else "en"

}
