/*
 * Pairs an account with its current sync status for the accounts list.
 */
package com.galnelia.persiancalendar.ui.sync.model

import android.accounts.Account
import at.sybetra.davdroid.DavUtils

data class AccountInfo(val account: Account, val status: DavUtils.SyncStatus)
