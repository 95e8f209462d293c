/*
 * Stores HttpUrl as its string form; null stays null, and an unparseable string reads back as
 * null.
 */
package at.sybetra.davdroid.model

import androidx.room.TypeConverter
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class Converters {
    @TypeConverter
    fun httpUrlToString(url: HttpUrl?): String? = url?.toString()

    @TypeConverter
    fun stringToHttpUrl(url: String?): HttpUrl? = url?.toHttpUrlOrNull()
}
