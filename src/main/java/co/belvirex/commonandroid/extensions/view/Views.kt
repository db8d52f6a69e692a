/*
 * Wraps a click listener in a one-second throttle, kept in a timestamp captured for each call.
 */
package co.belvirex.commonandroid.extensions.view

import android.os.SystemClock
import android.view.View

private const val SAFE_CLICK_INTERVAL_MS = 1000L

/**
 * Like setOnClickListener, but a click within a second of the last one that acted is ignored, so a
 * double tap does not run the action twice.
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // E.g. for clicks at 1000, 1800 and 2100 ms, the second is ignored and the third runs,
        // since 1100 ms have passed.
        if (lastClickTime == 0L || now - lastClickTime >= SAFE_CLICK_INTERVAL_MS) {
            lastClickTime = now
            onSafeClick(it)
        }
    }
}
