/*
 * Parses a colour string with the platform parser and turns a rejection into null.
 */
package co.belvirex.commonandroid.extensions.strings

import android.graphics.Color

/**
 * The colour this string names ("#RRGGBB", "#AARRGGBB" or a colour name), or null if it names none.
 */
fun String.getAsColor(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
}
