/*
 * Shows a web page inside the app under a toolbar with up navigation. The toolbar title and the
 * page address both come from the fragment's arguments.
 */
package com.galnelia.persiancalendar.ui.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.galnelia.persiancalendar.databinding.FragmentAboutLinksBinding
import com.galnelia.persiancalendar.utils.setupUpNavigation

/**
 * The aboutLinksFragment destination: an about link (arguments title and url) in a web view.
 */
class AboutLinksFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentAboutLinksBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the view that onCreateView inflated from the same layout.
        val binding = FragmentAboutLinksBinding.bind(view)
        binding.appBar.toolbar.run {
            // A missing title argument leaves the title null.
            title = requireArguments().getString("title")
            setupUpNavigation(this)
        }
        // Pages and the links in them stay in this view instead of leaving for a browser.
        binding.webviewAbout.webViewClient = WebViewClient()
        binding.webviewAbout.loadUrl(requireArguments().getString("url").orEmpty())
    }
}
