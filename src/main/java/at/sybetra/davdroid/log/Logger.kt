/*
 * Single shared java.util.logging logger that the other classes write to.
 */
package at.sybetra.davdroid.log

object Logger {
    val log: java.util.logging.Logger = java.util.logging.Logger.getLogger("davdroid")
}
