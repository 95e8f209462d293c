/*
 * Shows sync accounts in a RecyclerView, one row per AccountInfo, with a progress bar that
 * reflects each account's sync status. As a ListAdapter it diffs each submitted list through
 * DIFF_CALLBACK, so rows are matched by account and redrawn only when the AccountInfo changes. A
 * row click hands that row's Account to itemClick, and binding a row whose status is neither
 * ACTIVE nor PENDING reports true through synced.
 */
package com.galnelia.persiancalendar.ui.sync.adapter

import android.accounts.Account
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import at.sybetra.davdroid.DavUtils
import com.galnelia.persiancalendar.databinding.ListItemAccountsBinding
import com.galnelia.persiancalendar.ui.sync.model.AccountInfo

class AccountAdapter(
    val activity: Activity,
    val itemClick: (Account) -> Unit,
    val synced: (Boolean) -> Unit
) : ListAdapter<AccountInfo, AccountAdapter.ViewHolder>(DIFF_CALLBACK) {

    class ViewHolder(val binding: ListItemAccountsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ListItemAccountsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Every branch sets the progress view's visibility because recycled holders keep whatever
     * state the previous row left on them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val item = currentList[position]
        // The listener captures the item bound at this moment, so a click reports the account
        // shown in the row.
        binding.root.setOnClickListener { itemClick(item.account) }
        when (item.status) {
            DavUtils.SyncStatus.ACTIVE -> {
                binding.progress.run {
                    alpha = 1.0f
                    isIndeterminate = true
                    visibility = View.VISIBLE
                }
            }
            // PENDING shows a faded, determinate bar filled to 100, so it reads as waiting rather
            // than running like the ACTIVE spinner.
            DavUtils.SyncStatus.PENDING -> {
                binding.progress.run {
                    alpha = 0.4f
                    isIndeterminate = false
                    progress = 100
                    visibility = View.VISIBLE
                }
            }
            else -> {
                // INVISIBLE rather than GONE keeps the bar's space, so the name does not shift
                // when the status changes; synced(true) runs on each such bind, so the callback
                // can fire many times per list.
                binding.progress.visibility = View.INVISIBLE
                synced(true)
            }
        }
        binding.accountName.text = item.account.name
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AccountInfo>() {
            // Identity is the Account alone, so a status change on the same account updates that
            // row in place instead of removing and inserting it.
            override fun areItemsTheSame(oldItem: AccountInfo, newItem: AccountInfo): Boolean {
                return oldItem.account == newItem.account
            }

            override fun areContentsTheSame(oldItem: AccountInfo, newItem: AccountInfo): Boolean {
                // Relies on AccountInfo's equals to decide whether the row must be rebound.
                return oldItem == newItem
            }
        }

    }

}
