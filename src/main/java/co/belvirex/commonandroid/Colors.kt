package co.belvirex.commonandroid

import androidx.core.graphics.ColorUtils

/**
 * True for a colour dark enough to need light text and icons on it.
 */
val Int.isDark: Boolean
    get() = ColorUtils.calculateLuminance(this) < 0.5
