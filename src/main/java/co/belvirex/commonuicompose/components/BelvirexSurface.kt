/*
 * Wraps Material's Surface with the theme's accent background and primary text as the content
 * colour, so text and icons inside default to that colour.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * The background every screen and card draws on; children stack as in a Box.
 */
@Composable
fun BelvirexSurface(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = modifier,
        color = BelvirexTheme.colors.themeColors.accentColor,
        contentColor = BelvirexTheme.colors.textColors.primaryText,
        content = content
    )
}
