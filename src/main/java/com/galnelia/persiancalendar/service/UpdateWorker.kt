/*
 * Background WorkManager job that runs three app update steps in order. It reports success only
 * when none of them throws.
 */
package com.galnelia.persiancalendar.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galnelia.persiancalendar.utils.logException
import com.galnelia.persiancalendar.utils.setChangeDateWorker
import com.galnelia.persiancalendar.utils.update
import com.galnelia.persiancalendar.utils.updateStoredPreference
import kotlinx.coroutines.coroutineScope

class UpdateWorker(context: Context, workerParams: WorkerParameters) :
	CoroutineWorker(context, workerParams) {

	override suspend fun doWork(): Result {
		return coroutineScope {
			runCatching {
				applicationContext.setChangeDateWorker()
				applicationContext.updateStoredPreference()
				applicationContext.update(true)
				// An exception from any of the three calls skips the remaining steps, is logged,
				// and becomes Result.failure().
				Result.success()
			}.onFailure(logException).getOrDefault(Result.failure())
		}
	}
}
