/*
 * Collects an email and password, enables the add-account button only while both pass validation,
 * and on click navigates to the detect screen with the text of both fields. The fragment registers
 * itself as the text watcher on both fields and as the focus listener on the email field. Every
 * edit re-runs validateFields, but the email error message appears only when the email field loses
 * focus. binding is assigned in onCreateView and is used by everything after it.
 */
package com.galnelia.persiancalendar.ui.account

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.galnelia.persiancalendar.R
import com.galnelia.persiancalendar.databinding.FragmentLoginBinding
import com.galnelia.persiancalendar.utils.setupUpNavigation

class LoginFragment : Fragment(), TextWatcher, View.OnFocusChangeListener {

    /**
     * This is lateinit, so reading it before onCreateView has run throws.
     */
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setAppbar()
        binding.accountEmail.onFocusChangeListener = this
        binding.accountEmail.addTextChangedListener(this)
        binding.accountPassword.addTextChangedListener(this)

        binding.buttonAddAccount.setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections.actionLoginFragmentToDetectFragment(
                    binding.accountEmail.text.toString(),
                    binding.accountPassword.text.toString()
                )
            )
        }
    }

    private fun setAppbar() = binding.appBar.toolbar.apply {
        setupUpNavigation(this)
        binding.appBar.toolbar.setTitle(R.string.login_title)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * This runs after every edit to either field, so the button state always tracks the current
     * contents of both fields.
     */
    override fun afterTextChanged(editable: Editable?) {
        validateFields()
    }

    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        // The error is only updated on blur, so a user who is still typing is not flagged.
        if (!hasFocus) {
            showInvalidEmailErrorIfNeeded()
        }
    }

    private fun validateFields() {

        var valid = true

        // validate username/password
        val emailAddress = binding.accountEmail.text.toString().trim()
        if (emailAddress.isNotEmpty()) {
            val password = binding.accountPassword.text.toString()
            if (password.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
                valid = false
            } else binding.textinputUsername.error = null
        } else valid = false
        // enable/disable login button
        binding.buttonAddAccount.setEnabled(valid)
        // The button's focusability follows the same flag, so a disabled button also can't take
        // focus.
        binding.buttonAddAccount.setFocusable(valid)
    }

    private fun showInvalidEmailErrorIfNeeded() {
        val emailAddress = binding.accountEmail.text.toString().trim()
        // An empty email doesn't match the pattern, so leaving the field blank also shows the
        // error.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches()) {
            binding.textinputUsername.error = getString(R.string.login_email_address_error)
        } else {
           binding.textinputUsername.error = null
        }
    }
}
