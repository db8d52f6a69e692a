/*
 * Derives a log tag from an object's class name and logs errors, passing a null message as empty
 * text.
 */
package co.belvirex.commondomain.utils

import android.util.Log

object LogHelper {
    fun getTAG(owner: Any): String = owner.javaClass.simpleName

    fun logError(tag: String, message: String?, throwable: Throwable? = null) {
        Log.e(tag, message.orEmpty(), throwable)
    }
}
