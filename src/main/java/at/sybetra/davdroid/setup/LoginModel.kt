/*
 * Mutable holder filled step by step; all its field types are Serializable, so the whole model can
 * be put into a Bundle.
 */
package at.sybetra.davdroid.setup

import at.sybetra.davdroid.model.Credentials
import java.io.Serializable
import java.net.URI

/** What the login screens collect and find: handed from detection to the account details. */
class LoginModel : Serializable {
    var baseURI: URI? = null
    var credentials: Credentials? = null
    var configuration: DavResourceFinder.Configuration? = null
}
