package at.sybetra.davdroid.model

import java.io.Serializable

/** Login of an account; [certificateAlias] names a client certificate instead of a password (not used yet). */
data class Credentials(
    val userName: String?,
    val password: String?,
    val certificateAlias: String?,
) : Serializable
