/*
 * Supplies button defaults as getters that are read on each use. elevation and colours are
 * composable because the Material defaults they call must run in composition, while shape needs no
 * composition.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * The default shape, elevation and colours of [BelvirexDSLButton] and the buttons built on it.
 */
object BelvirexDSLButtonDefaults {
    val shape: Shape
        get() = BelvirexTheme.shapes.button

    val elevation: ButtonElevation
        @Composable get() = ButtonDefaults.buttonElevation()

    val colors: ButtonColors
        /**
         * Disabled buttons switch to the fixed outline and deactivated colours, rather than
         * dimming the enabled ones.
         */
        @Composable get() = ButtonDefaults.buttonColors(
            containerColor = BelvirexTheme.colors.themeColors.primaryColor,
            contentColor = BelvirexTheme.colors.themeColors.accentColor,
            disabledContainerColor = BelvirexTheme.colors.fixedColors.outline,
            disabledContentColor = BelvirexTheme.colors.fixedColors.deactivated
        )
}
