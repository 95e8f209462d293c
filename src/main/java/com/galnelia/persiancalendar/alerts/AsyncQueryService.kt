/*
 * Queues content-provider writes on one background looper that every instance shares, so callers
 * never block on the provider. Each public method wraps its write in a closure and hands it to
 * post. post delays the closure, runs it, and logs any failure.
 */
package com.galnelia.persiancalendar.alerts

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.util.Log

/**
 * Runs provider writes in order on one background thread, each after its delay. token and cookie
 * only mirror the callers' form; no result is reported back.
 */
class AsyncQueryService(context: Context?) {
    /**
     * This is null when the context is null. Every queued write then does nothing, and authority!!
     * is never evaluated.
     */
    private val resolver = context?.applicationContext?.contentResolver

    fun startBatch(
        token: Int, cookie: Any?, authority: String?,
        cpo: ArrayList<ContentProviderOperation>, delayMillis: Long
    ) = post(delayMillis) { resolver?.applyBatch(authority!!, cpo) }

    fun startUpdate(
        token: Int, cookie: Any?, uri: Uri, values: ContentValues,
        selection: String?, selectionArgs: Array<String>?, delayMillis: Long
    ) = post(delayMillis) { resolver?.update(uri, values, selection, selectionArgs) }

    /**
     * Tasks run on one thread in order of due time, not call order. An update posted with a 1000
     * ms delay runs after a batch posted just after it with 0 ms. runCatching stops a failing
     * write, such as a null authority, from throwing on the shared thread.
     */
    private fun post(delayMillis: Long, operation: () -> Unit) = handler.postDelayed({
        runCatching(operation).onFailure { Log.e("AsyncQueryService", "provider write failed", it) }
    }, delayMillis)

    companion object {
        // The handler is lazy, so its thread starts on the first post. Because it lives in the
        // companion, one thread serves all instances.
        private val handler by lazy {
            Handler(HandlerThread("AsyncQueryService").apply { start() }.looper)
        }
    }
}
