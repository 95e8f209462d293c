/*
 * Asks for a new account name in a dialog and, on OK, renames the account through AccountManager.
 * The rename finishes asynchronously. Its callback then moves the stored services and the sync
 * interval to the new name on a background coroutine, requests a sync and navigates up.
 */
package com.galnelia.persiancalendar.ui.account

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import at.sybetra.davdroid.DavUtils
import at.sybetra.davdroid.log.Logger
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.settings.AccountSettings
import com.galnelia.persiancalendar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.logging.Level

/**
 * Renames the account (AccountManager.renameAccount keeps its password and user data), moves its
 * stored services and sync settings to the new name, and goes back to the accounts list.
 */
class RenameAccountFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val account = requireArguments().getParcelable<Account>(ARG_ACCOUNT)!!
        val editText = EditText(requireContext()).apply {
            setSingleLine()
            setText(account.name)
        }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.accounts_rename)
            .setView(editText)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val newName = editText.text.toString().trim()
                // An empty name or the unchanged name closes the dialog without renaming.
                if (newName.isNotEmpty() && newName != account.name) rename(account, newName)
            }
            .create()
    }

    private fun rename(account: Account, newName: String) {
        val context = requireContext().applicationContext
        val navController = findNavController()
        // Read under the old account before renaming, so it can be written again for the renamed
        // one.
        val syncInterval = AccountSettings(context, account).getSyncInterval()
        // With a null handler, AccountManager delivers this callback on the main thread.
        AccountManager.get(context).renameAccount(account, newName, { future ->
            val renamed = try {
                // result throws if the rename failed; the failure is logged and no navigation
                // happens.
                future.result
            } catch (e: Exception) {
                Logger.log.log(Level.SEVERE, "Couldn't rename account", e)
                return@renameAccount
            }
            // This scope is not tied to the fragment, so the database and settings updates
            // continue after the dialog is gone.
            CoroutineScope(Dispatchers.IO).launch {
                AppDatabase.getInstance(context).serviceDao().renameAccount(account.name, renamed.name)
                AccountSettings(context, renamed).setSyncInterval(syncInterval)
                DavUtils.requestSync(context, renamed)
            }
            // Runs right away, without waiting for the background updates.
            navController.navigateUp()
        }, null)
    }

    companion object {
        private const val ARG_ACCOUNT = "account"

        fun newInstance(account: Account) = RenameAccountFragment().apply {
            arguments = Bundle(1).apply { putParcelable(ARG_ACCOUNT, account) }
        }
    }
}
