/*
 * Plain top-level wrappers that forward to the extension and property forms without adding
 * behaviour; getAppPrefs here also refreshes storedPrefs.
 */
package com.galnelia.persiancalendar.utils

import android.content.Context
import androidx.appcompat.widget.Toolbar
import io.github.persiancalendar.praytimes.Clock

// The callers use these in a second form; a separate file keeps the JVM signatures apart.

fun Context.getAppPrefs() = getAppPrefs(this)

fun getLanguage() = language

fun getTodayJdn() = todayJdn

fun toFormattedString(clock: Clock, forceIn12: Boolean) = clock.toFormattedString(forceIn12)

fun setupUpNavigation(toolbar: Toolbar) = toolbar.setupUpNavigation()
