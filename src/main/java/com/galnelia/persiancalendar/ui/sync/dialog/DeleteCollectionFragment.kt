/*
 * Shows a yes/no dialog and, on yes, deletes a stored collection from its server and then from the
 * local database. The account and collection id arrive through the arguments set by newInstance.
 * The deletion runs in a coroutine on the IO dispatcher, independent of the dialog, and a toast
 * reports failure.
 */
package com.galnelia.persiancalendar.ui.sync.dialog

import android.accounts.Account
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import at.sybetra.davdroid.HttpClient
import at.sybetra.davdroid.log.Logger
import at.sybetra.davdroid.model.AppDatabase
import at.sybetra.davdroid.settings.AccountSettings
import com.galnelia.persiancalendar.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException
import java.util.logging.Level

/** Asks, then deletes a collection on the server (HTTP DELETE) and from the database. */
class DeleteCollectionFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The arguments must come from newInstance; a missing account fails here.
        val account = requireArguments().getParcelable<Account>(ARG_ACCOUNT)!!
        val collectionId = requireArguments().getLong(ARG_COLLECTION_ID)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.accounts_delete_collection_title)
            .setMessage(R.string.accounts_delete_collection_text)
            .setNegativeButton(android.R.string.no, null)
            .setPositiveButton(android.R.string.yes) { _, _ ->
                deleteCollection(requireContext().applicationContext, account, collectionId)
            }
            .create()
    }

    companion object {
        private const val ARG_ACCOUNT = "account"
        private const val ARG_COLLECTION_ID = "collectionId"

        fun newInstance(account: Account, collectionId: Long) = DeleteCollectionFragment().apply {
            arguments = Bundle(2).apply {
                putParcelable(ARG_ACCOUNT, account)
                putLong(ARG_COLLECTION_ID, collectionId)
            }
        }

        private fun deleteCollection(context: Context, account: Account, collectionId: Long) =
            CoroutineScope(Dispatchers.IO).launch {
                val dao = AppDatabase.getInstance(context).collectionDao()
                // Nothing happens when the row is already gone.
                val collection = dao.get(collectionId) ?: return@launch
                try {
                    val request = Request.Builder().url(collection.url).delete().build()
                    HttpClient.create(AccountSettings(context, account).credentials()).newCall(request).execute().use {
                        // A 404 counts as success because the collection is already absent on the
                        // server. use closes the response.
                        if (!it.isSuccessful && it.code != 404) throw IOException("DELETE ${collection.url}: HTTP ${it.code}")
                    }
                    // The local row is deleted only after the server accepts the deletion, so a
                    // failed request leaves it listed.
                    dao.delete(collection)
                } catch (e: IOException) {
                    Logger.log.log(Level.SEVERE, "Couldn't delete collection", e)
                    // Toasts must be shown on the main thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(context, R.string.accounts_delete_collection_failed, Toast.LENGTH_LONG).show()
                    }
                }
            }
    }
}
