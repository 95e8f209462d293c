/*
 * Shows an about screen that sets its toolbar, name and a fixed version text, subscribes to the
 * view model's live data and then starts a fetch of about items. Each published result, null
 * included, rebuilds the list adapter, loads the launcher icon and scrolls to the top. Tapping an
 * item opens its URL either outside the app or in an in-app links screen.
 */
package com.galnelia.persiancalendar.ui.about

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.api.model.AboutItemModel
import com.galnelia.persiancalendar.databinding.FragmentAboutToucaBinding
import com.galnelia.persiancalendar.utils.applyAppLanguage
import com.galnelia.persiancalendar.utils.getEmail
import com.galnelia.persiancalendar.utils.getLanguage
import com.galnelia.persiancalendar.utils.setupUpNavigation

class AboutToucaFragment : Fragment() {
    private lateinit var binding: FragmentAboutToucaBinding
    private val aboutViewModel: AboutViewModel by viewModels()
    /**
     * Starts empty and only changes when a non-null response carries items, so after a failure the
     * list is rebuilt from the previously held items.
     */
    private var aboutItems: List<AboutItemModel> = listOf()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAboutToucaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        applyAppLanguage(context)
        binding.appBar.toolbar.run {
            setTitle(R.string.about)
            setupUpNavigation(this)
        }
        binding.textviewName.text = getString(R.string.app_name)
        binding.textviewVersion.text = "3.0.1-686-beta.6"
        // Observed before the fetch starts and tied to the view lifecycle, so a result that
        // arrives after the view is destroyed does not touch the binding.
        aboutViewModel.aboutInfoLiveData.observe(
            viewLifecycleOwner,
            { aboutResponse ->
                aboutResponse?.about_items?.let { aboutItems = it }
                setupRecyclerView()
                showAppLogo()
                binding.nestedScrollAbout.scrollTo(0, 0)
            })
        aboutViewModel.getAboutInfo(
            getString(R.string.android_os_name),
            getString(R.string.api_app_name),
            getLanguageChars(),
            getEmail(requireContext()).substring(getEmail(requireContext()).lastIndexOf("@") + 1)
        )
    }

    /**
     * Sends fa only when the app language is fa, and en for every other language.
     */
    private fun getLanguageChars() = when (getLanguage()) {
        "fa" -> "fa"
        else -> "en"
    }

    private fun setupRecyclerView() {
        val adapter = AboutAdapter(
            requireContext(),
            aboutItems
        ) { itemModel ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                val link = Intent(Intent.ACTION_VIEW, Uri.parse(itemModel.url))
                requireContext().startActivity(link)
            } else {
                findNavController().navigate(
                    AboutToucaFragmentDirections.actionAboutToAboutLinksFragment(
                        itemModel.title,
                        itemModel.url
                    )
                )
            }
        }
        binding.aboutRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.aboutRecyclerView.adapter = adapter
    }

    private fun showAppLogo() {
        Glide.with(requireView()).load(R.mipmap.ic_launcher)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(binding.imageTmtpLogo)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuild this screen by leaving it and navigating back to it
        findNavController().navigateUp()
        findNavController().navigate(R.id.about)
    }
}
