/*
 * Shows a themed circular spinner centred in a box that fills all the space it is offered.
 */
package co.belvirex.commonuicompose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import co.belvirex.commonuicompose.theme.BelvirexTheme

/**
 * A progress indicator centred over the whole space it is given.
 */
@Composable
fun LoadingStateStandard(modifier: Modifier = Modifier) {
    // fillMaxSize comes after the caller's modifier, so the box fills whatever room that modifier
    // leaves.
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = BelvirexTheme.colors.themeColors.primaryColor)
    }
}
