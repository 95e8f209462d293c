/*
 * Starts account setup from an email address and password passed as navigation arguments. It
 * builds a LoginModel whose base URI comes from the email's domain, asks the view model to detect
 * a configuration, and navigates on the result. When the detected configuration has a CalDAV or
 * CardDAV part, the whole login model goes on to the account details screen. Otherwise only the
 * configuration goes to the nothing-detected screen.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import at.sybetra.davdroid.model.Credentials
import at.sybetra.davdroid.setup.LoginModel
import com.galnelia.persiancalendar.databinding.FragmentDetectConfigsBinding
import com.galnelia.persiancalendar.ui.account.viewmodel.DetectConfigurationViewModel
import com.galnelia.persiancalendar.utils.setupUpNavigation
import java.net.URI

class DetectConfigurationFragment : Fragment() {
    private lateinit var binding: FragmentDetectConfigsBinding
    private val model: DetectConfigurationViewModel by viewModels()
    private val args: DetectConfigurationFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDetectConfigsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolBar: Toolbar = binding.appBar.toolbar
        setupUpNavigation(toolBar)

        val loginModel = LoginModel().also {
            it.baseURI = URI.create(getDomainFromEmailAddress(args.email.trim()))
            it.credentials = Credentials(args.email, args.pass, null)
        }

        // Observing with viewLifecycleOwner ties the observer to the view, so no callback runs
        // after the view is destroyed. Each configuration that arrives is stored on loginModel
        // before navigating, so the next screen receives it.
        model.detectConfiguration(loginModel).observe(viewLifecycleOwner) { config ->
            loginModel.configuration = config
            // Finding either service is enough to continue to account details.
            if (config.calDAV != null || config.cardDAV != null) {
                findNavController().navigate(
                    DetectConfigurationFragmentDirections
                        .actionDetectFragmentToAccountDetailsFragment(loginmodel = loginModel)
                )
            } else {
                findNavController().navigate(
                    DetectConfigurationFragmentDirections
                        .actionDetectFragmentToNothingDetectedFragment(
                            configuration = loginModel.configuration
                        )
                )
            }
        }
    }

    /**
     * This function will find the domain name from the email address, and will
     * return the domain name with prefix https://mail.
     *
     * @param emailAddress Email address of the user.
     */
    private fun getDomainFromEmailAddress(emailAddress: String): String {
        val posAt = emailAddress.lastIndexOf('@')
        return if (posAt == -1 || posAt == emailAddress.lastIndex) ""
        else {
            val finalBaseUrlString =
                "https://mail.${emailAddress.substring(posAt + 1)}"
            finalBaseUrlString
        }
    }
}
